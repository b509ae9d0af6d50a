public class WorkspaceView {
}
