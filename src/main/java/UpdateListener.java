/**
 * Callback that takes an entity, an index and an enabled flag.
 */
public interface UpdateListener {
   void onUpdate(Entity entity, int index, boolean enabled);
}
