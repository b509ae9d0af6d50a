/*
 * Creates the single main window and starts the application. main() runs on the event thread: it
 * reads the settings XML if present, opens a file named by the first argument, then builds the
 * window through getInstance(), hands a shared menu bar to each menu class in turn and shows the
 * frame. The settings path comes from the settings.file system property, or defaults to
 * settings.xml in the working directory, and save() writes to the same place. The path helpers all
 * resolve to that directory with a trailing separator.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MainFrame extends JFrame {

  public MainFrame() {
    try 
    {mainPanel = new DesktopPane();
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    // The size is fixed, then the window is centred on the screen, because the reference component
    // is null.
    this.setSize(1100, 950);
    this.setLocationRelativeTo(null);
    this.setTitle(labels[1]);
    this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);}
    catch (Exception exc) {ErrorLog.report(exc);}
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> {
      try
      {java.io.File settings = new java.io.File(System.getProperty("settings.file", new java.io.File(dataDirectory(), "settings.xml").getPath()));
      if (settings.exists())
        AppContext.getInstance().getSettings().read(javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(settings).getDocumentElement());}
      catch (Exception exc) {ErrorLog.report(exc);}
      try
      {if (args.length > 0)
        AppContext.getInstance().open(new java.io.File(args[0]));
      MainFrame frame = getInstance();
      JMenuBar menuBar = new JMenuBar();
      frame.setJMenuBar(menuBar);
      // Each menu class is given the same bar in turn; the frame is shown only after all of them.
      new AppMenu(menuBar);
      new MainMenu(menuBar);
      new SimulationMenu(menuBar);
      new BenchmarkMenu(menuBar);
      new ApplicationMenuController(menuBar);
      new MenuBarBuilder(menuBar);
      new MenuHandler(menuBar);
      new ToolMenu(menuBar);
      new ToolMenu2(menuBar);
      frame.setVisible(true);}
      catch (Exception exc) {ErrorLog.report(exc);}
    });
  }

  /**
   * Synchronized, so concurrent first calls create one frame.
   */
  public static synchronized MainFrame getInstance() {
    if (instance == null)
      instance = new MainFrame();
    return instance;
  }

  public ActionDispatcher getDispatcher() {
    return dispatcher;
  }

  public DesktopPane getDesktop() {
    return mainPanel;
  }

  public void refresh() {
    repaint();
  }

  // Writes the settings to the settings file: -Dsettings.file, else settings.xml in the data directory.
  public void save() {
    try {
      AppContext.getInstance().getSettings().save(System.getProperty("settings.file", new java.io.File(dataDirectory(), "settings.xml").getPath()));
    } catch (Exception exc) {ErrorLog.report(exc);}
  }

  public static String dataDirectory() {
    return AppContext.getInstance().getWorkingDirectory();
  }

  // Where each kind of result file goes: the data directory.
  public static String staticsPrefix() {
    return dataDirectory() + java.io.File.separator;
  }

  public static String avoPrefix() {
    return staticsPrefix();
  }

  public static String velocityPrefix() {
    return staticsPrefix();
  }

  public static String geometryPrefix() {
    return staticsPrefix();
  }

  public static String residualPrefix() {
    return staticsPrefix();
  }

  protected DesktopPane mainPanel;
  /**
   * Field initializers run before the constructor body, so the dispatcher exists while the
   * constructor runs.
   */
  protected ActionDispatcher dispatcher = new ActionDispatcher(this);
  public String mode;
  public static boolean showStatus;
  private static MainFrame instance;
 private static final String[] labels;

  // captions are stored XOR-encoded with a five-value key
  static {
    String[] encoded = {"", ""};
    labels = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        switch (pos % 5) {
          case 0: key = 75; break;
          case 1: key = 62; break;
          case 2: key = 120; break;
          case 3: key = 82; break;
          default: key = 17; break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      labels[index] = new String(chars).intern();
    }
  }
}
