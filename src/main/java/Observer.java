/**
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
public interface Observer {
}
