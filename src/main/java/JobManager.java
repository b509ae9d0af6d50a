/**
 * An empty interface; it declares no methods for implementers to supply.
 */
public interface JobManager {
}
