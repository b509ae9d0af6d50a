public interface ValueSink {
    public void setValue(double value);
    public void setLabel(String label);
}
