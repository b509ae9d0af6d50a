/** Fields of the 400-byte SEG-Y binary file header, with their byte offset in it. */
public enum SegyHeaderField {
	JobID(0), LineNumber(4), ReelNumber(8), EnsembleTraceCount(12), EnsembleTraceCountAuxiliary(14),
	SampleIntervalMicro(16), SampleIntervalMicroOriginal(18), SamplesPerTrace(20), SamplesPerTraceOriginal(22),
	FormatCode(24), TracesPerEnsembleExpected(26), Units(54);

	/**
	 * Counted from the start of the 400-byte binary header, so the file position is 3200 more;
	 * SegyReader.open reads offsets 16, 20 and 24 the same way.
	 */
	public final int ByteOffset;

	SegyHeaderField(int byteOffset) {
		ByteOffset = byteOffset;
	}
}
