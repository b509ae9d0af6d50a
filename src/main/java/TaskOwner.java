/**
 * An empty marker interface that declares no methods.
 */
public interface TaskOwner {
}
