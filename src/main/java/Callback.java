/**
 * Receives one Event through handle, for code that reacts to events.
 */
public interface Callback { public void handle(Event e); }
