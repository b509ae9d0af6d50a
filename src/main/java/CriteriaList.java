/*
 * Holds an ordered list of Criterion filters and tests a number against them. addRange builds and
 * appends each criterion, and matchesAny walks the list in insertion order.
 */
import java.util.ArrayList;

/*
 * A list of criteria that pass or fail data to allow or block inclusion in a dataset.
 */

public class CriteriaList
{
	protected ArrayList<Criterion> filters = new ArrayList<Criterion>();
	
	public CriteriaList() {};
	
	/**
	 * With WeakListenerList.flowFlag false, this returns true at the first matching criterion and
	 * false when none matches, including for an empty list. With the flag set, the first criterion
	 * alone decides. An exception is printed and gives false.
	 */
	public boolean matchesAny(double value)
	{
		boolean strict = !WeakListenerList.flowFlag;
		
		try
		{
			for ( Criterion criterion : filters )
			{
				boolean matched = criterion.matches( value );
				
				if ( !strict ) return matched;
				
				if ( matched ) return true;
			}
		}
		catch (Exception err) { err.printStackTrace(); }
		
		return false;
	}
	
	public int size() { return filters.size(); }
	
	public Criterion get(int i)
	{
		try
		{
			return filters.get(i);
		}
		catch (Exception err) { err.printStackTrace(); }
		
		return null;
	}

	public void clear() { filters.clear(); }

	/**
	 * The bound order is high first, then low.
	 */
	public void addRange(double low, double high)
	{
		Criterion c = new Criterion();
		
		c.addBound(high);
		c.addBound(low);
		
		filters.add(c);
	}
	
}
