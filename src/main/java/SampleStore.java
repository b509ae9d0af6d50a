public class SampleStore {
}
