/*
 * Writes a 20 by 20 blue PNG to a temporary file and loads it into an ImagePanel. The image must
 * be painted at the centre of a 100 by 100 panel over a pale yellow background. Loading a path
 * that does not exist must throw nothing and leave only that background showing.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

public class ImagePanelTest {

	@Test
	public void showsFileImageCentred() throws Exception {
		BufferedImage blue = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = blue.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 20, 20);
		File file = File.createTempFile("image", ".png");
		ImageIO.write(blue, "png", file);
		ImagePanel panel = new ImagePanel();
		panel.loadImage(file.getPath());
		BufferedImage image = ChartsTestUtil.paint(panel, 100, 100);
		assertEquals(Color.BLUE, ChartsTestUtil.at(image, 50, 50));
		// Corner pixel (5, 5) lies outside the centred 20 by 20 image, from 40 to 59, so it shows
		// the background.
		assertEquals(new Color(255, 255, 200), ChartsTestUtil.at(image, 5, 5));
		panel.loadImage(file.getPath() + "-missing");
		assertEquals(new Color(255, 255, 200), ChartsTestUtil.at(ChartsTestUtil.paint(panel, 100, 100), 50, 50));
		file.delete();
	}
}
