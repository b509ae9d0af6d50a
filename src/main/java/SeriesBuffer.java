/*
 * Declares state without behavior: a grid origin, step and size, two maps of series items, a
 * ten-slot float array, an entry list and a data set.
 */
import java.util.ArrayList;

public class SeriesBuffer
{
	protected int magic = 2770071;
	protected double minX, minY, step;
	protected int width, height;
	
	protected IndexMap<SeriesItem> namedItems = new IndexMap<SeriesItem>();
	protected IndexMap<SeriesItem> pendingItems = new IndexMap<SeriesItem>();
	
	protected float[] values = new float[10];
	
	protected ArrayList<SeriesEntry> entries = new ArrayList<SeriesEntry>();
	
	protected DataSet dataSet = new DataSet();
	
}
