public class Channel {

    public long [] samples;
    public int count;
    public int state;
    public long timestamp;
    public int index;
    final Tracker parent;

    public Channel (Tracker parent, int index) {
        this.parent = parent;
        this.count=0;
        this.state=0;
        this.timestamp=0;
        this.index = index;

    }
}
