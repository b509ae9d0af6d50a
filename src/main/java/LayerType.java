/**
 * An enumeration of layer kinds, holding the single value Basemap.
 */
public enum LayerType {
	Basemap
}
