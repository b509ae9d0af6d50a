/**
 * Callback interface that receives a Table and an event-type string.
 */
public interface ChangeListener
{
    public void onValueChanged(final Table obj, final String eventType);
    
}
