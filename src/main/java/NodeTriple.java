/*
 * Holds three nodes.
 */
public class NodeTriple {
    public Node primary = null;
    public Node secondary = null;
    public Node tertiary = null;
        
    public NodeTriple(Node primary, Node secondary, Node tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Drops all three references; the object stays usable and can be refilled by assigning its
     * public fields.
     */
    public void clear() {
        this.primary = null;
        this.secondary = null;
        this.tertiary = null;
    }    
}
