/** A settings page: refresh on new data, validate, apply to its object, load from it. */
public interface Configurable {

	Editor getEditor();

	boolean isInputValid();

	void onDataChanged();

	void applyValues();

	void reload();
}
