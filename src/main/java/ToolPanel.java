public class ToolPanel extends GridFormPanel {

        public ToolPanel(PanelHost host) {
      super(0, null);
      this.host = host;
    }
    final PanelHost host;

}
