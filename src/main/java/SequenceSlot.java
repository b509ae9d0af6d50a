public class SequenceSlot {

    public SequenceChangeType state;
    public Object value;
    public boolean selected;
    public boolean hasValue;
    public boolean pending;
    public boolean readOnly;

    final Sequencer sequencer;
    
    public SequenceSlot(Sequencer owner) {

        this.sequencer = owner;
        state =SequenceChangeType.SequenceModified;
        value = null;
    }
}
