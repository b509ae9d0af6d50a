public class DataSet {
}
