/**
 * Pairs a caption with an acceleration table and a velocity table that share one layout. For a
 * given row, valueColumn is read as a double and pointColumn as an int, from whichever table the
 * getter names.
 */
public class Axis {
	protected Caption caption;
	protected DataTable2 accelerationTable;
	protected DataTable2 velocityTable;
	protected int valueColumn;
	protected int pointColumn;

	public Axis(Caption caption, DataTable2 accelerationTable, DataTable2 velocityTable, int valueColumn, int pointColumn) {
		this.caption = caption;
		this.accelerationTable = accelerationTable;
		this.velocityTable = velocityTable;
		this.valueColumn = valueColumn;
		this.pointColumn = pointColumn;
	}

	public Caption getCaption() {
		return caption;
	}

	public double getAcceleration(int row) {
		return accelerationTable.getDouble(row, valueColumn);
	}

	public int getAccelerationPoint(int row) {
		return accelerationTable.getInt(row, pointColumn);
	}

	public double getVelocity(int row) {
		return velocityTable.getDouble(row, valueColumn);
	}

	public int getVelocityPoint(int row) {
		return velocityTable.getInt(row, pointColumn);
	}
}
