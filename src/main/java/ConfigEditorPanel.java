/*
 * Editor panel for a SurfaceProfile. Two tables show the profile's inputTable and outputTable. A
 * combo of DepthType descriptions switches a CardLayout between a depth card, holding the offset
 * and spacing fields, and an elevation card, holding the thickness field. The card names are the
 * same Description strings the combo holds, so itemStateChanged can show a card straight from the
 * selected item. applyValues copies the combo index and text fields back into the profile,
 * saveSettings calls it before a range check, and onDataChanged and reload rebuild the table
 * models from the profile's current tables.
 */
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ConfigEditorPanel extends FormBuilder implements ItemListener, ActionListener, Configurable {
	protected SurfaceProfile config;
	protected JPanel cardPanel;
	protected CardLayout cardLayout;
	protected JTable leftTable;
	protected JTable rightTable;
	protected JTextField radiusField;
	protected JTextField offsetField;
	protected JTextField spacingField;
	protected JTextField thicknessField;
	protected JComboBox<String> typeCombo;
	protected FormBuilder depthPanel;
	protected FormBuilder elevationPanel;
	/**
	 * Labels and initial texts, indexed 0 to 9 and filled once by the static initializer.
	 */
	private static final String[] texts;

	public ConfigEditorPanel(SurfaceProfile profile) {
		super(Orientation.Vertical, 0, null);
		int mode = ChartContext.mode;

		try {
			cardPanel = new JPanel();
			cardLayout = new CardLayout();
			leftTable = new JTable();
			rightTable = new JTable();
			// offsetField, spacingField and thicknessField are reassigned below to the fields
			// created on the cards, and those are the ones applyValues reads.
			offsetField = new JTextField(texts[1]);
			spacingField = new JTextField("");
			thicknessField = new JTextField(texts[5]);
			// config must be set before the table models below read its tables.
			config = profile;
			addComponent(new JLabel(texts[9]), 0);
			leftTable.setShowGrid(true);
			leftTable.setGridColor(Color.LIGHT_GRAY);
			leftTable.setModel(new TableModel(config.inputTable));
			JScrollPane scrollPane = new JScrollPane(leftTable);
			addComponent(scrollPane, 11);
			addComponent(new JLabel(texts[8]), 0);
			rightTable.setShowGrid(true);
			rightTable.setGridColor(Color.LIGHT_GRAY);
			rightTable.setModel(new TableModel(config.outputTable));
			scrollPane = new JScrollPane(rightTable);
			addComponent(scrollPane, 11);
			cardPanel.setLayout(cardLayout);
			depthPanel = new FormBuilder(Orientation.Vertical, 0, null);
			elevationPanel = new FormBuilder(Orientation.Vertical, 0, null);

			offsetField = depthPanel.addTextField(texts[3], texts[1], null);
			spacingField = depthPanel.addTextField(texts[2], "", null);
			depthPanel.addGap(10);
			// The thickness field goes on the elevation card; offset and spacing go on the depth
			// card.
			thicknessField = elevationPanel.addTextField(texts[7], "", null);
			elevationPanel.addGap(10);
			addSpacer(14);
			typeCombo = addComboBox(texts[4], this);

			// with the mode flag set, only the first type is added and the card setup is skipped
			setup: {
				// Items are added in enum declaration order, so a combo index equals the position
				// applyValues uses in DepthType.values().
				DepthType[] types = DepthType.values();
				int count = types.length;
				int index = 0;

				while (index < count) {
					DepthType type = types[index];

					try {
						typeCombo.addItem(type.Description);
					} catch (Exception e) {
						throw e;
					}

					++index;
					if (mode != 0) {
						break setup;
					}
				}

				typeCombo.setSelectedIndex(0);
				// A combo entry whose Description matches neither card name leaves the current
				// card showing, because CardLayout.show ignores unknown names.
				cardPanel.add(elevationPanel, DepthType.FixedElevation.Description);
				cardPanel.add(depthPanel, DepthType.FixedDepth.Description);
				addComponent(cardPanel, 10);
				radiusField = addTextField(texts[6], texts[5], null);
				addSpacer(14);
			}

			AppContext.getInstance().refresh();
			cardLayout.show(cardPanel, (String) typeCombo.getSelectedItem());
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	public void onDataChanged() {
		try {
			// Only the input table is rebuilt here; reload rebuilds both tables.
			leftTable.setModel(new TableModel(config.inputTable));
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	public void actionPerformed(ActionEvent event) {
	}

	protected void saveSettings() {
		try {
			applyValues();
			// applyValues catches and reports its own errors, so checkRange still runs after a
			// failed parse.
			BuildFlags2.checkRange(config.nameField, -888.0D, 888.0D);
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	public Editor getEditor() {
		return null;
	}

	public boolean isInputValid() {
		return true;
	}

	public void itemStateChanged(ItemEvent event) {
		try {
			// A combo change fires a deselected and then a selected event; both show the card for
			// the current selection, so the second call repeats the first.
			cardLayout.show(cardPanel, (String) typeCombo.getSelectedItem());
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	public void applyValues() {
		try {
			// With no selection the index is -1, the array lookup throws, and the catch reports it
			// before any profile field is changed.
			int selected = typeCombo.getSelectedIndex();
			config.depthType = DepthType.values()[selected];
			// All five assignments share one try, so a failed parse leaves that field and every
			// one after it unchanged.
			config.referenceLength = ComponentUtil.parseDoubleField(radiusField, 200.0D, 10.0D, 999999.0D);
			config.baseValue = ComponentUtil.parseDoubleField(offsetField, 200.0D, -999999.0D, 999999.0D);
			config.spanValue = ComponentUtil.parseDoubleField(spacingField, 0.0D, 0.0D, 999999.0D);
			config.fixedLevel = ComponentUtil.parseDoubleField(thicknessField, 0.0D, -999999.0D, 999999.0D);
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	public void reload() {
		try {
			leftTable.setModel(new TableModel(config.inputTable));
			rightTable.setModel(new TableModel(config.outputTable));
			// Sorts the returned list in place by natural order; elements that are not mutually
			// comparable throw, and the catch reports it.
			Collections.sort(BuildFlags2.getList(texts[0]));
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	static {
		// The loop fills the ten slots in order: the first pass (state -1) writes slot 0, each
		// later case writes the slot chosen by the pass before and advances index and state by
		// one, and case 8 writes slot 9, so the loop runs exactly ten times.
		String[] decoded = new String[10];
		int index = 0;
		String encoded = "";
		int state = -1;

		decode: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;

			for (int pos = 0; length > pos; ++pos) {
				char value = chars[pos];
				int key;
				// Each character is XORed with a key chosen by its position modulo 5, so the key
				// sequence repeats every five characters.
				switch (pos % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 38;
				}

				chars[pos] = (char) (value ^ key);
			}

			String text = (new String(chars)).intern();
			switch (current) {
			case 0:
				decoded[index] = text;
				index = 2;
				encoded = "";
				state = 1;
				break;
			case 1:
				decoded[index] = text;
				index = 3;
				encoded = "";
				state = 2;
				break;
			case 2:
				decoded[index] = text;
				index = 4;
				encoded = "";
				state = 3;
				break;
			case 3:
				decoded[index] = text;
				index = 5;
				encoded = "";
				state = 4;
				break;
			case 4:
				decoded[index] = text;
				index = 6;
				encoded = "";
				state = 5;
				break;
			case 5:
				decoded[index] = text;
				index = 7;
				encoded = "";
				state = 6;
				break;
			case 6:
				decoded[index] = text;
				index = 8;
				encoded = "";
				state = 7;
				break;
			case 7:
				decoded[index] = text;
				index = 9;
				encoded = "";
				state = 8;
				break;
			case 8:
				decoded[index] = text;
				// texts is assigned only here, once all ten slots are set, because a static final
				// field must be assigned exactly once.
				texts = decoded;
				break decode;
			default:
				decoded[index] = text;
				index = 1;
				encoded = "";
				state = 0;
			}
		}
	}
}
