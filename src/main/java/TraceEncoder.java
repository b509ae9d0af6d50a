/** Writes trace samples as SEG-Y format 1: 4-byte IBM floating point, big-endian. */
public class TraceEncoder {

	/**
	 * target must hold 4 * count bytes; sample i fills bytes 4i to 4i + 3, most significant byte
	 * first.
	 */
	public static void encode(byte[] target, float[] values, int count) {
		for (int i = 0; i < count; i++) {
			int bits = toIbm(values[i]);
			for (int b = 0; b < 4; b++)
				target[4 * i + b] = (byte) (bits >>> (24 - 8 * b));
		}
	}

	/**
	 * The magnitude is scaled into [1/16, 1) by powers of 16: 1.0 becomes 0.0625 with exponent 65,
	 * which encodes as 0x41100000.
	 */
	protected static int toIbm(float value) {
		double v = Math.abs((double) value);
		if (v == 0 || Double.isNaN(v))
			return 0;
		int exponent = 64;
		while (v >= 1) {
			v /= 16;
			exponent++;
		}
		while (v < 0.0625) {
			v *= 16;
			exponent--;
		}
		int fraction = (int) Math.round(v * 0x1000000);
		// Rounding up to a full 24-bit fraction is renormalized to 1/16 with the next exponent.
		if (fraction == 0x1000000) {
			fraction = 0x100000;
			exponent++;
		}
		// Too large a magnitude saturates at the largest magnitude with its sign, and too small a
		// one becomes zero.
		if (exponent > 127)
			return (value < 0 ? 0x80000000 : 0) | 0x7fffffff;
		if (exponent < 0)
			return 0;
		return (value < 0 ? 0x80000000 : 0) | (exponent << 24) | fraction;
	}
}
