/**
 * Marks the current row's value in one column of the table with -9999 and adds to hitCount when a
 * rule fires. Under Action.flag the index is 0, and every value other than exactly -200 is marked.
 * Otherwise the checks run in order: detector hits with armed and a deviation beyond tolerance,
 * then latched, then inverted with triggered, then pending with released.
 */
public class ThresholdTrigger extends Action
{
	public boolean armed = false;
	public boolean latched = false;
	public boolean inverted = false;
	public boolean pending = false;
	public int hitCount = 0;
	protected int index;


	public ThresholdTrigger(DataTable3 table, String name) throws Exception
	{
		values = table;
		if (Action.flag)
		{
			index = 0;
			return;
		}
		try
		{
			// A missing column gives -999, which makes checkThreshold return at its index check.
			index = table.hasColumn(name) ? table.columnIndex(name) : -999;
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
	}


	@Override
	public void onReset() throws Exception
	{
	}


	@Override
	public void checkThreshold() throws Exception
	{
		try
		{
			if (Action.flag)
			{
				if (values.getFloat(row, index) == -200.0f) return;
				values.setValue(row, index, -9999.0f);
				hitCount++;
				return;
			}

			if (index < 0) return;
			float value = values.getFloat(row, index);
			// Marked values (-9999) are below -200, so a row already marked is skipped and not
			// counted twice.
			if (value < -200.0f) return;
			detector.update(position, position, extent);

			if (detector.hits >= 1)
			{
				if (!armed) return;
				// For example level 5.0, value 5.3 and tolerance 0.2 give a delta of 0.3, so the
				// value is marked.
				double delta = Math.abs(detector.level - value);
				double tolerance = detector.tolerance();
				if (delta > tolerance)
				{
					values.setValue(row, index, -9999.0f);
					hitCount++;
				}
				return;
			}

			if (latched)
			{
				values.setValue(row, index, -9999.0f);
				hitCount++;
				return;
			}

			if (inverted && detector.triggered)
			{
				values.setValue(row, index, -9999.0f);
				hitCount++;
				return;
			}

			if (pending && detector.released)
			{
				values.setValue(row, index, -9999.0f);
				hitCount++;
			}
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
	}

}
