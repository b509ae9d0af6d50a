/** The view settings of a plot: the type of its layers. */
public class PlotSettings {

	protected LayerType layerType;

	public void setLayerType(LayerType type) {
		layerType = type;
	}
}
