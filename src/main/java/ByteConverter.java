public class ByteConverter {

	// Writes the first n values as 4-byte big-endian IEEE floats.
	public static void fromFloats(byte[] out, float[] values, int n) {
		for (int i = 0; i < n; i++) {
			int bits = Float.floatToIntBits(values[i]);
			out[4 * i] = (byte) (bits >>> 24);
			out[4 * i + 1] = (byte) (bits >>> 16);
			out[4 * i + 2] = (byte) (bits >>> 8);
			out[4 * i + 3] = (byte) bits;
		}
	}
}
