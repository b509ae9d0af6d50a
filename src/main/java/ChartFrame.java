import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.JPanel;

public class ChartFrame extends JPanel implements ActionListener, ChangeListener2 {

	protected static final int RANGES = 20;

	protected ResultsPanel results;

	public ChartFrame() {
		super(new BorderLayout());
		try {
			results = new ResultsPanel(this, Color.white, this);
			DataTable3 table = AppContext.getInstance().getProject().getTable();
			for (int c = 0; c < table.getColumnCount(); c++)
				if (table.getColumnType(c) != ColumnType.Text)
					results.sourceCombo.addItem(table.getColumnName(c));
			results.sourceCombo.addActionListener(this);
			results.model.notifier.addListener(this);
			add(results, BorderLayout.CENTER);
			setPreferredSize(new Dimension(700, 400));
			count();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Counts the rows of the chosen column per distinct value (first choice) or in equal ranges of its values.
	public void count() {
		try {
			DataTable3 table = AppContext.getInstance().getProject().getTable();
			Object name = results.sourceCombo.getSelectedItem();
			int column = name == null ? -1 : table.getColumnIndex(name.toString());
			DataSeries2 series = null;
			if (column >= 0 && table.getRowCount() > 0) {
				series = new DataSeries2();
				if (results.radioFirst.isSelected()) {
					TreeMap<Double, Integer> counts = new TreeMap<Double, Integer>();
					for (long r = 0; r < table.getRowCount(); r++)
						counts.merge(table.getValue(r, column), 1, Integer::sum);
					series.counts = counts.values().stream().mapToInt(Integer::intValue).toArray();
				} else {
					double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
					for (long r = 0; r < table.getRowCount(); r++) {
						min = Math.min(min, table.getValue(r, column));
						max = Math.max(max, table.getValue(r, column));
					}
					series.counts = new int[RANGES];
					for (long r = 0; r < table.getRowCount(); r++)
						series.counts[max > min ? (int) Math.min(RANGES - 1, (table.getValue(r, column) - min) / (max - min) * RANGES) : 0]++;
				}
			}
			results.model.series = series;
			results.clearLabels();
			results.model.repaint();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getSource() == results.button)
				results.showPageStats(ComponentUtil.parseIntField(results.textField, 1, 1, Integer.MAX_VALUE) - 1);
			else
				count();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void onChanged(Object source, Object value) {
		try {
			results.showPageStats(results.model.selectedIndex);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
