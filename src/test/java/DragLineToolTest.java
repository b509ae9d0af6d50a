/*
 * Drives DragLineTool with synthetic press, drag and release inputs over a one-sample data set,
 * then paints it onto a small image to check the drawn line. The range must be set from data
 * first, since with an empty data set a press does not start a drag.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

public class DragLineToolTest {

	/**
	 * Always wraps a left-button MOUSE_PRESSED event on a throwaway panel. Only input.state tells
	 * the tool whether this is a press, a drag or a release.
	 */
	static InputState input(EventType type, double x, double y) {
		InputState input = new InputState();
		input.state = type;
		input.pressX = x;
		input.pressY = y;
		input.mouseEvent = new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1);
		return input;
	}

	@Test
	public void dragsLineFromFirstRecordToMouse() {
		DataSet data = new DataSet();
		int column = data.getSchema().indexOf("", "", ColumnType.Double);
		// The single sample holds 1, which later becomes the line's startX.
		data.addSample().getValues().set(column, 1);
		DragLineTool tool = new DragLineTool();
		int[] notices = new int[1];
		tool.addListener((source, argument) -> notices[0]++);
		tool.setRange(data, "");
		tool.onMouseEvent(input(EventType.MousePressed, 3, 3));
		tool.onMouseEvent(input(EventType.MouseDragged, 8, 8));
		assertTrue(tool.consumed);
		LinePainter painter = new LinePainter();
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		painter.graphics = image.createGraphics();
		painter.viewport = new Viewport();
		tool.draw(painter);
		// Pixel (5,5) is painted blue, while (5,12), off the line, keeps the image's black
		// background.
		assertEquals(Color.BLUE, ChartsTestUtil.at(image, 5, 5));
		assertEquals(Color.BLACK, ChartsTestUtil.at(image, 5, 12));
		tool.onMouseEvent(input(EventType.MouseReleased, 9, 7));
		// On release, startX is the sample's 1 and endX is the release x of 9. Over the whole
		// gesture the tool fires two notices.
		assertEquals(1, tool.startX);
		assertEquals(9, tool.endX);
		assertTrue(tool.dragEnded && !tool.pressed && !tool.consumed);
		assertEquals(2, notices[0]);
	}

	@Test
	public void emptyDataSetLeavesToolIdle() {
		DragLineTool tool = new DragLineTool();
		tool.setRange(new DataSet(), "");
		tool.onMouseEvent(input(EventType.MousePressed, 3, 3));
		assertFalse(tool.pressed);
	}
}
