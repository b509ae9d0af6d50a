/*
 * Runs a chain of stages over a data set in order, each stage taking the previous stage's output.
 * prepare runs the chain over the project's traces and keeps the result, and setIndex picks which
 * output record a preview shows.
 */
import java.util.ArrayList;

public class DataFilter {

	protected Mode3 mode;
	protected ArrayList<BaseElement> stages = new ArrayList<BaseElement>();

	public DataFilter(Mode3 mode) {
		this.mode = mode;
	}

	public void add(BaseElement stage) {
		stages.add(stage);
	}

	public DataSet apply(DataSet data) throws Exception {
		for (BaseElement stage : stages) {
			stage.setPage(data);
			// A stage that gives no page passes its input on unchanged to the next stage.
			DataSet out = stage.getPage(0);
			if (out != null)
				data = out;
		}
		return data;
	}

	protected DataSet output;
	protected int index;

	// Runs the stages over the project's traces; the result is what a preview shows.
	public void prepare() {
		try {
			output = apply(AppContext.getInstance().getProject().getDataSet());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Chooses the record of the output that a preview shows.
	public void setIndex(int index) {
		this.index = index;
	}
}
