/*
 * Consumes an object.
 */
public interface ObjectConsumer {
    void accept(Object object);
}
