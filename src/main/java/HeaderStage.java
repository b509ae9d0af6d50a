/** The header stage of a DataFilter pipeline: passes the data set on unchanged. */
public class HeaderStage extends BaseElement {
}
