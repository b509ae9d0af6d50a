/**
 * Callbacks for an event and for a close, each given the sending object.
 */
public interface EventHandler 
{
	public void onEvent(final Object sender);
	public void onClose(final Object sender);
}
