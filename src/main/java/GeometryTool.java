/**
 * Declares a geometry import tab that passes the workspace, its description text and
 * ImportMode.Geometry up to ProfileTabs. Its title, label and description come from a string table
 * that is built once in a static block, and isAvailable always returns true.
 */
public class GeometryTool extends ProfileTabs implements Labeled
{
    private static final String[] strings;

    // the strings are kept XOR-encoded and decoded once when the class loads
    static
    {
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for(int k = 0; k < chars.length; k++)
            {
                // The key depends on the character index modulo 5, so index 6 uses the same key as
                // index 1.
                int key;
                switch(k % 5)
                {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 112;
                    break;
                }
                chars[k] = (char)(chars[k] ^ key);
            }
            // Interning makes each decoded string the pooled instance for its content.
            strings[n] = new String(chars).intern();
        }
    }

    @Override
    public String getTitle()
    {
        return strings[0];
    }

    @Override
    public String getLabel()
    {
        return strings[2];
    }

    @Override
    public String getDescription()
    {
        return strings[1];
    }

    @Override
    public boolean isAvailable()
    {
        return true;
    }

    public GeometryTool()
    {
        // The second argument is the same string that getDescription returns.
        super(AppContext.getInstance().getWorkspace(), strings[1], ImportMode.Geometry);
    }
}
