import java.util.ArrayList;

public class BufferList {

	protected ArrayList<float[]> buffers = new ArrayList<float[]>();

	public void add(float[] values) {
		buffers.add(values.clone());
	}
}
