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
        m_rightFilteredData = new Filter(true);
        m_xyRawData = new PathBuffer();
        pool1 = new MouseClickHandler(1);
        cache = new MouseCoordinateTracker();
        pool2 = new MouseClickHandler(2);
    }

    public int lastValue;
    final Holder owner;
    
    public DataSet leftRawData;
    public DataSet rightRawData;
    public DataSet allRawData;
    public Filter m_leftFilteredData;
    public Filter m_rightFilteredData;
    public PathBuffer m_xyRawData;
    public MouseClickHandler pool1;
    public MouseCoordinateTracker cache;
    public MouseClickHandler pool2;
    public Marker view;
    public DataFilter session;
}
