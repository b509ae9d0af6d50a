import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class ChartsTestUtil {

	// Paints on the event thread, so that no paint of a shown window runs at the same time.
	static BufferedImage paint(JComponent c, int w, int h) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Runnable paint = () -> {
			c.setSize(w, h);
			Graphics2D g = image.createGraphics();
			c.paint(g);
			g.dispose();
		};
		if (SwingUtilities.isEventDispatchThread())
			paint.run();
		else
			try {
				SwingUtilities.invokeAndWait(paint);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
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

	// A SEG-Y file of the same traces: 3200 + 400 header bytes (sample count, format 5: IEEE floats), then the traces.
	static File segy(File dir, int n, int len) throws Exception {
		int size = 240 + 4 * len;
		ByteBuffer bytes = ByteBuffer.allocate(3600 + n * size);
		bytes.putShort(3216, (short) 4000); // 4 ms
		bytes.putShort(3220, (short) len);
		bytes.putShort(3224, (short) 5);
		for (int i = 0; i < n; i++)
			for (int j = 0; j < len; j++)
				bytes.putFloat(3600 + i * size + 240 + 4 * j, (i + 1) * (j - len / 2));
		File file = new File(dir, "traces.sgy");
		Files.write(file.toPath(), bytes.array());
		return file;
	}
}
