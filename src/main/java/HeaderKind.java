/**
 * Lists header kinds with their column counts; key(k) forms setting names such as Coords0 and
 * Coords1.
 */
public enum HeaderKind {
	Coords(2), FFID(1), FFIDPointNumber(1);

	public final int columns;

	HeaderKind(int columns) {
		this.columns = columns;
	}

	// the setting that names the k-th column of the kind
	public String key(int k) {
		return name() + k;
	}
}
