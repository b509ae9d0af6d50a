/**
 * Wraps a ChunkOwner as an Action and forwards update and draw to it; draw passes this action's x,
 * y, size, alpha and angle, and is skipped for negative alpha unless flowFlag is set.
 */
public class DelegatingTask extends Action {

	public DelegatingTask(ChunkOwner delegate) {
		super();
		try {
			this.delegate = delegate;
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void update() throws Exception {
		try {
			delegate.update();
		} catch (Exception ex) {
			ErrorLog.log(ex);
			throw ex;
		}
	}

	@Override
	public void draw() throws Exception {
		try {
			if (flowFlag || !(alpha < 0.0f)) {
				delegate.draw(x, y, width, height, alpha, (float) angle);
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
			throw ex;
		}
	}

	protected ChunkOwner delegate;
}
