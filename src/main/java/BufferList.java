import java.util.ArrayList;

/** Copies of the sample buffers handed to it. */
public class BufferList {

	protected ArrayList<float[]> buffers = new ArrayList<float[]>();

	public void add(float[] values) {
		buffers.add(values.clone());
	}
}
