/**
 * A view that exposes its table model.
 */
public interface ContentView {

	TableModel getModel();
}
