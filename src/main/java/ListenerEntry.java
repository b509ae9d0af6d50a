/**
 * Pairs a target object with an integer order.
 */
public class ListenerEntry {

	public Object target;
	public int order;
}
