import java.nio.ByteBuffer;

public class BufferFactory {

	public static ByteBuffer allocate(int kind, int size) {
		return ByteBuffer.allocate(size);
	}
}
