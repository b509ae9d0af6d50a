import java.awt.BasicStroke;
import java.awt.Color;

public class CellState extends EventSource {

	public boolean active;
	public boolean enabled = true;
	public boolean visible = true;

	@Override
	public void draw(LinePainter painter) {
		try {
			if (!active || !enabled || !visible)
				return;
			painter.graphics.setColor(Color.ORANGE);
			painter.graphics.setStroke(new BasicStroke(3));
			painter.graphics.drawRect(1, 1, painter.viewport.width - 3, painter.viewport.height - 3);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
