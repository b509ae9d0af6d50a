public class ChannelContainer {
}
