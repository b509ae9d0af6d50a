/*
 * Tracks one named job: its state, progress percent and text, error, and timestamps. startDate and
 * endDate stay at the epoch until setState stamps them, and setError also marks the job as failed.
 */
import java.util.Date;

public class FileStore {
	public static int flowFlag;

	protected String name;
	protected JobState state = JobState.Pending;
	protected String statusText = "";
	protected Exception error;
	protected double percentComplete;
	protected Date createdDate = new Date();
	protected Date startDate = new Date(0);
	protected Date endDate = new Date(0);

	public FileStore(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public JobState getState() {
		return state;
	}

	public String getStatusText() {
		return statusText;
	}

	public Exception getError() {
		return error;
	}

	public double getPercentComplete() {
		return percentComplete;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Date getCurrentDate() {
		return new Date();
	}

	public void setState(JobState state) {
		this.state = state;
		// Entering Working restamps startDate each time, any state other than Working or Pending
		// stamps endDate, and returning to Pending stamps nothing.
		if (state == JobState.Working)
			startDate = new Date();
		else if (state != JobState.Pending)
			endDate = new Date();
	}

	public void setProgress(double percentComplete, String statusText) {
		// Both values are stored as given, with no range check on the percentage.
		this.percentComplete = percentComplete;
		this.statusText = statusText;
	}

	public void setError(Exception error) {
		this.error = error;
		setState(JobState.FinishedFailure);
	}
}
