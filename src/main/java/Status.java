/**
 * States a task passes through; TaskJob sets Running, then Done or Failed.
 */
public enum Status {
	Pending, Running, Done, Failed
}
