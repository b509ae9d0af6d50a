/**
 * Holds a raw and a result data set for its owning ImageExporter.
 */
public class ExportView {

	public DataSet raw = new DataSet();

	public DataSet result = new DataSet();

	final ImageExporter owner;

	public ExportView(ImageExporter owner) {
		this.owner = owner;
	}
}
