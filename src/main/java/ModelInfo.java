/**
 * Public-field holder for a model's identifying text, settings and version.
 */
public class ModelInfo {
  public String name;
  public String label;
  public String filePath;
  public ModelSettings settings;
  public int version;

  public static boolean verbose = false;
  
}
