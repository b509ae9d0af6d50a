/**
 * Holds the chosen layer type, which setLayerType replaces.
 */
public class PlotSettings {

	protected LayerType layerType;

	public void setLayerType(LayerType type) {
		layerType = type;
	}
}
