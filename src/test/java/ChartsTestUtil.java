import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class ChartsTestUtil {

	static BufferedImage paint(JComponent c, int w, int h) {
		c.setSize(w, h);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}

	static Color at(BufferedImage image, int x, int y) {
		return new Color(image.getRGB(x, y));
	}

	static int count(BufferedImage image, Color color, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if (image.getRGB(x, y) == color.getRGB())
					n++;
		return n;
	}

	// Loads traces i = 0..n-1 of samples v(j) = (i + 1) * (j - len / 2) into the program's data set.
	static DataSet loadTraces(int n, int len) {
		DataSet data = AppContext.getInstance().getProject().getDataSet();
		data.clear(true);
		for (int i = 0; i < n; i++) {
			float[] v = new float[len];
			for (int j = 0; j < len; j++)
				v[j] = (i + 1) * (j - len / 2);
			data.addSample().getSlice().setData(v, len);
		}
		return data;
	}
}
