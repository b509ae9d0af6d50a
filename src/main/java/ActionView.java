/**
 * Declares no state or behaviour beyond what Object gives.
 */
public class ActionView {
}
