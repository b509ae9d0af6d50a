/**
 * Kinds of program events that EventBus.post delivers, such as TraceTableReloaded.
 */
public enum Event2 {
	PickColumnAdded, PicksChanged, ProfileSemblanceRecomputed, HvaComputed, TraceTableReloaded
}
