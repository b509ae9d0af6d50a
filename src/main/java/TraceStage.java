/** The trace stage of a DataFilter pipeline: passes the data set on unchanged. */
public class TraceStage extends BaseElement {
}
