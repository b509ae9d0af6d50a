import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GridFormPanel extends JPanel {

    protected GridBagLayout layout = new GridBagLayout();
    protected int padding = 2;

    public GridFormPanel(int padding, String title) {
        super();
        try {
            if (GlobalState.level==0) {
                this.padding = Math.max (0, padding);

                if (title != null) {
                    setBorder(BorderFactory.createTitledBorder(title));
                } else {
                    setBorder(BorderFactory.createRaisedBevelBorder());
                }
            } else {
                setBorder(BorderFactory.createRaisedBevelBorder());
            }
            setLayout(layout);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
    
    public GridFormPanel(int padding) {
        try {
            this.padding = Math.max (0, padding);
            setLayout(layout);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }


    // Add label at given row, col with no weight, in only 1 grid square

    public JLabel addLabel(String label, int row, int col) throws Exception {
        try {
            return addLabel(label, row, col, 0, 0, 1, 1);
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    // Add label at given row, col, weighty, weightx (but filling GRID_CELL)
    //

    public JLabel addLabel(String label, int row, int column,
            double weighty, double weightx, int gridheight, int gridwidth) throws Exception {
        try {
            JLabel labelControl = new JLabel(label);
            addComponent(labelControl, row, column, weighty, weightx, gridheight, gridwidth);
            return labelControl;
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    // Add label with the given horizontal alignment at given row, col, in only 1 grid square
    //

    public JLabel addLabel(String label, int row, int column, int gridheight, int alignment) throws Exception {
        int level = GlobalState.level;
        JLabel labelControl;
        try {
            labelControl = new JLabel(label, alignment);
            addComponent(labelControl, row, column, 0, 0, 1, 1);
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
        if (ErrorLog.flag) {
            GlobalState.level = level + 1;
        }

        return labelControl;
    }


    public JTextField addTextField(String text, int row, int column,
            double weighty, double weightx, int gridheight, int gridwidth) throws Exception {
        try {
            JTextField textControl = new JTextField (text);
            addComponent (textControl, row, column, weighty, weightx, gridheight, gridwidth);
            return textControl;
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    // Add button at given row, col, that fills GRID_CELL

    public JButton addButton(String text, ActionListener listener, int row, int col) throws Exception {
        try {
            JButton button = new JButton(text);
            if (GlobalState.level==0) {
                if (listener != null) {
                    button.addActionListener(listener);
                }
                addComponent(button, row, col);
            }
            return button;
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }


    public void addComponent(Component c, int row, int column) throws Exception {
        try {
            addComponent(c, row, column, 0, 0, 1, 1);
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    // Add components to this Panel along a row

    public void addRow(int row, Component c0, Component c1) {
        try {
            addComponent(c0, row, 0, 0, 0);
            addComponent(c1, row, 1, 0, 9);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    public void addRow(int row, Component c0, Component c1, Component c2) {
        try {
            addComponent(c0, row, 0, 0, 0);
            addComponent(c1, row, 1, 0, 9);
            addComponent(c2, row, 2, 0, 9);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    public void addRow(int row, Component c0, Component c1, Component c2, int w0, int w1, int w2) {
        try {
            addComponent(c0, row, 0, 0, w0);
            addComponent(c1, row, 1, 0, w1);
            addComponent(c2, row, 2, 0, w2);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    public void addRow(int row, Component c0, Component c1, Component c2, Component c3) {
        try {
            addComponent(c0, row, 0, 0, 9);
            addComponent(c1, row, 1, 0, 9);
            addComponent(c2, row, 2, 0, 9);
            addComponent(c3, row, 3, 0, 9);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    public void addRow(int row, Component c0, Component c1, Component c2, Component c3, int w0, int w1, int w2, int w3) {
        try {
            addComponent(c0, row, 0, 0, w0);
            addComponent(c1, row, 1, 0, w1);
            addComponent(c2, row, 2, 0, w2);
            addComponent(c3, row, 3, 0, w3);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
    public void addRow(
        int row,
        Component c0,
        Component c1,
        Component c2,
        Component c3,
        Component c4,
        int w0,
        int w1,
        int w2,
        int w3,
        int w4) {

        try {
            addComponent(c0,row,0,0,w0);
            addComponent(c1,row,1,0,w1);
            addComponent(c2,row,2,0,w2);
            addComponent(c3,row,3,0,w3);
            addComponent(c4,row,4,0,w4);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
    
    public void addCell(Component c, int row, int col, double weighty, double weightx) throws Exception {
        addComponent(c, row, col, weighty, weightx);
    }

    // Add components to this Panel at given row, col, with weighty, weightx filling CELL

    public void addComponent(Component c, int row, int col, double weighty, double weightx) throws Exception {
        try {
            addComponent(c, row, col, weighty, weightx, 1, 1);
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    // Add components to this Panel at given row, col, with weighty, weightx filling CELL

    public void addComponent(Component c, int row, int col,
            double weighty, double weightx, int gridheight, int gridwidth) throws Exception {
        int level = GlobalState.level;
        try {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.weightx = Math.max (weightx, 0); 
            constraints.weighty = Math.max (weighty, 0);
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.gridheight = Math.max (gridheight, 1);
            constraints.gridwidth = Math.max (gridwidth, 1);
            int max = Math.max (padding, 0);
            constraints.insets = new Insets(max,max,max,max);
            layout.setConstraints(c, constraints);
            add(c);
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
        if (level != 0) {
            ErrorLog.flag = !ErrorLog.flag;
        }

    }

}
