/**
 * Contract for an editable component: its editor, input validation, a data-change hook, and
 * applying and reloading values.
 */
public interface Configurable {

	Editor getEditor();

	boolean isInputValid();

	void onDataChanged();

	void applyValues();

	void reload();
}
