/**
 * Setters for a shown value and its name, unit, description and hint, plus refresh.
 */
public interface Presenter 
{
	public void setValue(double v);
	public void setName(String name);
	public void setUnit(String unit);
	public void setDescription(String desc);
	public void setHint(String desc);
	public void refresh();
}
