/**
 * Groups one Holder's view-related state: raw data sets for the left, right and combined data,
 * left and right filters, a path buffer and mouse handlers. The constructor creates each of these
 * fresh, sets lastValue to -9999 and leaves view and session null.
 */
public class StateHolder
{
    protected StateHolder(Holder parent)
    {
        owner = parent;
        lastValue = -9999;
        leftRawData = new DataSet();
        rightRawData = new DataSet();
        allRawData = new DataSet();
        m_leftFilteredData = new Filter();
        // The right filter is built with the flag true, while the left one uses the default
        // constructor.
        m_rightFilteredData = new Filter(true);
        m_xyRawData = new PathBuffer();
        // The left-click and middle-click handlers differ only in the number passed to them, 1 or
        // 2.
        leftClick = new MouseClickHandler(1);
        mouseTracker = new MouseCoordinateTracker();
        middleClick = new MouseClickHandler(2);
    }

    public int lastValue;
    final Holder owner;
    
    public DataSet leftRawData;
    public DataSet rightRawData;
    public DataSet allRawData;
    public Filter m_leftFilteredData;
    public Filter m_rightFilteredData;
    public PathBuffer m_xyRawData;
    public MouseClickHandler leftClick;
    public MouseCoordinateTracker mouseTracker;
    public MouseClickHandler middleClick;
    public Marker view;
    public DataFilter session;
}
