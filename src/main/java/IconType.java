/**
 * Wraps a single public string field, Bitmap, which the constructor sets.
 */
public class IconType {

	public String Bitmap;

	public IconType(String bitmap) {
		Bitmap = bitmap;
	}
}
