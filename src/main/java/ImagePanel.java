/*
 * Shows one BufferedImage over a light yellow background, centred on each axis where it is smaller
 * than the panel. The image is read from a file by loadImage or passed in by setImage.
 * paintComponent reads the image field on each repaint. Errors go to ErrorLog rather than being
 * thrown.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class ImagePanel extends JPanel {
	protected BufferedImage image;
	protected Color background = new Color(255, 255, 200);

	public ImagePanel() {
	}

	public void loadImage(String path) {
		try {
			// The old image is dropped first, so a missing or unreadable file leaves the field
			// null instead of keeping the previous picture.
			image = null;
			File file = new File(path);
			boolean flag = Viewport.flag;
			if (flag) {
				return;
			}

			try {
				if (file.exists()) {
					image = ImageIO.read(file);
				}
			} catch (Exception e) {
				throw e;
			}

			repaint();
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	public void setImage(BufferedImage newImage) {
		try {
			image = newImage;
			repaint();
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	public void clearImage() {
		try {
			image = null;
			repaint();
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	public void paintComponent(Graphics graphics) {
		boolean flag = Viewport.flag;

		try {
			Graphics2D g2 = (Graphics2D) graphics;
			int width = getSize().width;
			int height = getSize().height;
			g2.setColor(background);
			// The background covers the whole panel before the image is drawn, so the margins
			// around a centred image show the background colour.
			g2.fillRect(0, 0, width, height);
			if (image != null) {
				try {
					if (flag) {
						return;
					}

					// centre the image along each axis where it is smaller than the panel
					int left;
					// For a 300-pixel panel and a 100-pixel image, left is (300 - 100) / 2 = 100;
					// a wider image starts at 0 and is clipped on the right.
					if (width > image.getWidth()) {
						left = (width - image.getWidth()) / 2;
					} else {
						left = 0;
					}

					int top;
					if (height > image.getHeight()) {
						top = (height - image.getHeight()) / 2;
					} else {
						top = 0;
					}

					g2.drawImage(image, left, top, null);
				} catch (Exception e) {
					throw e;
				}
			}
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}
}
