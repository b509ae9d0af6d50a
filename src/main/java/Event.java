public class Event {
}
