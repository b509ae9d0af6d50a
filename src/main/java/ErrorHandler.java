/**
 * Implementers receive exceptions through logError and decide how to record them.
 */
public interface ErrorHandler {

	void logError(Exception error);
}
