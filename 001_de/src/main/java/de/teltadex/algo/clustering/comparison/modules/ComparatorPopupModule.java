/*
 * Builds and shows a window that compares two chosen clusterings with every registered comparator,
 * grouped by comparator section. For each section `core` creates a read-only table model, and that
 * model computes all of its values once, when it is constructed, from `getChosenClustering(0)` and
 * `getChosenClustering(1)`. The tables are laid out in two side-by-side columns of four, inside
 * one scrollable frame. Changing the chosen clusterings afterwards does not update an open window.
 */
package de.teltadex.algo.clustering.comparison.modules;

import de.teltadex.algo.clustering.comparison.ComparatorRegistration;
import de.teltadex.algo.clustering.comparison.ComparatorRegistration.ComparatorTypes;
import de.teltadex.algo.clustering.visualization.FacadeModule;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class ComparatorPopupModule extends FacadeModule{

    public ComparatorPopupModule() {
        super("", "", "", 2, WEIGHTS_ASK, true, false);
    }

    /**
     * Table for one comparator section, where row 0 holds the section title and each later row
     * holds one comparator's name and its formatted value.
     */
    private class MyTableModel extends AbstractTableModel {

        private static final long serialVersionUID = -1091576109554578925L;

        private ComparatorTypes id;
        private String[][] values;
        
        
        /**
         * Fills `values` straight away, one row per factory in registry order, so every comparator
         * is run exactly once here and the table is a fixed snapshot from then on.
         */
        private MyTableModel(ComparatorTypes id) {
            this.id = id;
            
            double value = 0;
            long rounding = -727379968L;

            values = new String[ComparatorRegistration.getComparatorFactories(id).size()][2];
            
            for (int i = 0; i < ComparatorRegistration.getComparatorFactories(id).size(); i++) {
                values[i][0] = ComparatorRegistration.getComparatorFactories(id).get(i).toString();
                value = ComparatorRegistration.getComparatorFactories(id).get(i).getComparator(getChosenClustering(0), getChosenClustering(1)).getValue();
                values[i][1] = String.valueOf((double) Math.round(value * rounding) / rounding);
            }
        }
        

        @Override
        public String getColumnName(int col) {
            if (col == 0) {
                return "Comparator";
            }
            return "Value";
        }

        @Override
        public int getRowCount() {
            // The extra row is the title row at index 0, which is why `getValueAt` reads
            // `values[row - 1]` for every other row.
            return ComparatorRegistration.getComparatorFactories(id).size() + 1;
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Swing renders a cell string that starts with "<html>" as HTML, so the section name
            // shows bold and underlined. The cell beside it is left blank.
            if (row==0)
            if (col==0)
                return "<html><b><u>" + ComparatorRegistration.getSectionName(id) + "<u></b></html>";
            else
                return "";
            else
            return values[row - 1][col];
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Cells are never editable because the values are computed results, not input.
            return false;
        }
    }
    
    /**
     * Replaced with a new window each time `core` runs.
     */
    JFrame frame;

    @Override
    protected final void core() {
        frame = new JFrame("Comparators");
        // Closing this popup disposes only this window and leaves the rest of the application
        // running.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JPanel contentPane = new JPanel();
        JScrollPane scrollPane = new JScrollPane(contentPane);
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.X_AXIS));
        
        JPanel pane;
        JPanel pnl;
        
        JTable table;
        
        // Two columns of four tables use `ComparatorTypes` constants 0 to 7. Fewer than eight
        // constants makes `values()[i]` throw `ArrayIndexOutOfBoundsException`, and any ninth or
        // later constant is not shown.
        for (int k = 0; k < 2; k ++) {
            pane = new JPanel();
            pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

            for (int i = k * 4; i < 4 + k * 4; i++) {
                pnl = new JPanel();

                table = new JTable(new MyTableModel(ComparatorTypes.values()[i]));

                // `getColumn` looks columns up by header value, so these strings must match
                // `getColumnName`, or it throws `IllegalArgumentException`.
                table.getColumn("Comparator").setPreferredWidth(260);
                table.getColumn("Value").setPreferredWidth(160);
                
                table.doLayout();
                table.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
                // The table goes into a plain panel rather than its own scroll pane, so Swing
                // draws no column header, and the title row serves as the visible label.
                pnl.add(table);
                pane.add(pnl);
            }
            contentPane.add(pane);
        }
        frame.getContentPane().add(scrollPane);
        // `pack` sizes the frame to the preferred table widths set above before it is shown.
        frame.pack();
        frame.setVisible(true);
    }
    
    
    @Override
    protected String inputName(int i) {
        // Labels input i for display, so index 0 reads "Clustering #0".
        return "Clustering #" + i;
    }
    
}
