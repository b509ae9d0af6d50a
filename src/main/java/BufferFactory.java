import java.nio.ByteBuffer;

/** Heap byte buffers (array-backed, big-endian file order); the kind names the caller's buffer. */
public class BufferFactory {

	public static ByteBuffer allocate(int kind, int size) {
		return ByteBuffer.allocate(size);
	}
}
