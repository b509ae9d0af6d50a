public class Buffer {
	protected int size;

	public Buffer(int size) {
		this.size = size;
	}
}
