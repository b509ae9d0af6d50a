/**
 * The states of a job: pending, working, or finished with success, failure or halt.
 */
public enum JobState {
	Pending, Working, FinishedSuccess, FinishedFailure, FinishedHalted
}
