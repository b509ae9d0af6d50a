import java.util.ArrayList;

public class NamedList {

    public String name = "";
    public String value = "";
    public ArrayList <String> items =  new ArrayList <String> ();

    public NamedList (String name, String value) {
        this.name = name;
        this.value = value;
    }

}
