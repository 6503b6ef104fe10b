package de.teltadex.algo.clustering.index.modules;

import de.teltadex.algo.clustering.index.IndexRegistration;
import de.teltadex.algo.clustering.visualization.FacadeModule;
import de.teltadex.algo.util.ColorProvider;
import de.teltadex.algo.util.HTMLString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import y.option.OptionHandler;

/**
 * Executes all available indices and prints them in a table in a new Window.
 */
public class IndexPopupModule extends FacadeModule
{
	/** the number of clusterings */
	private static final int CLUSTERINGS = 6;
	private JFrame popupWindow;
	
	public IndexPopupModule ()
	{
		super ("Evaluate Indizes",
			   "Jane Doe", "",
			   CLUSTERINGS, WEIGHTS_USE, true, 1);
	}
	
	
	@Override
	protected final void core ()
	{
		popupWindow=new JFrame("Indizes");
		// Each run opens a new window; disposing on close releases it without ending the
		// application.
		popupWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE );
	
		MyTableModel myTableModel = new MyTableModel ();
		JTable table = new JTable (myTableModel);
		
		// adjust column width
		table.getColumn("Index").setPreferredWidth(300);
		// Column 0 was sized above; every clustering column gets the same narrower width.
		for(int i = 1; i < table.getColumnCount(); i++)
		{
			table.getColumn(table.getColumnName(i)).setPreferredWidth(130);			
		}
		table.doLayout();
			
		// create the panel around the table
		JPanel panel = new JPanel ();
		panel.setLayout (new BoxLayout(panel, BoxLayout.Y_AXIS));
		// The header is added by hand because the panel, not the table, sits in the scroll pane,
		// which would otherwise not show it.
		panel.add(table.getTableHeader());	// column header
		panel.add(table);					// main table

		// make it scrollable, if there are too many indizes
		JScrollPane pane = new JScrollPane(panel);
		popupWindow.getContentPane ().add (pane, BorderLayout.CENTER);
		popupWindow.pack ();
		popupWindow.setVisible (true);
		
	}

	private class MyTableModel extends AbstractTableModel 
	{
		private static final long serialVersionUID = -1091576109554578925L;
		/** rows that are reserved for other information */
		private static final int HEADER_STATICTICS = 1;
		/** string-field to store the table values */
		private String tableEntries[][];
		/** set to true, if the first chosen clustering is weighted */
		private boolean weighted;
		
		private MyTableModel()
		{
			super();
			
			// test if we have weighted clusterings
			weighted = getChosenClustering (validVis().getFirst()).getInterpretation().isWeighted();
			
			// initialize the table
			tableEntries = new String[getRowCount()][getColumnCount()];
			
			// first row: the number of clusters of each clustering
			for(int j=0; j<validVis().size(); j++)
			{
				// The label cell is rewritten on each pass but only needs setting once; the row is
				// filled as long as at least one clustering is chosen.
				tableEntries[0][0] = HTMLString.bold("clusters");
				tableEntries[0][j+1] = "" + getChosenClustering(validVis().get(j)).size();
			}
			
			for(int index = 0; index < IndexRegistration.getIndizes().size(); index++)
			{
				// searching for min and max
				// first for weighted values
				int indexRow = getIndexRow(index);

				// store first the name of the index
				tableEntries[indexRow][0] = IndexRegistration.getIndizes().get(index).toString();
								
				// label of the second row
				if (weighted)
					tableEntries[indexRow+1][0] = "....unweighted";
							
				// minimum and maximum values
				// first row: weighted values
				// second row (if necessary): unweighted values
				double[][] extrema = new double[weighted ? 2 : 1][2];
				for (double[] ds : extrema)
				{
					// Start min high and max low so the first value replaces both; -MAX_VALUE is
					// used because Double.MIN_VALUE is positive.
					ds[0] = Double.MAX_VALUE;
					ds[1] = - Double.MAX_VALUE;
				}
				
				// contains the index of the clustering with the best index value
				// is empty at the beginning
				List<Integer> maxValueIndices = new Vector<Integer>();
				List<Integer> maxUnweightedValueIndices = new Vector<Integer>();

				// searching the maximas and minimas
				for (int j = 0; j < validVis().size(); j++)	
				{
					double value =
						IndexRegistration.getIndizes().get(index).getIndex(getChosenClustering(validVis().get(j))).getValue();
					
					// Ties with the current maximum are collected, so several clusterings can
					// share the best value; a strictly larger value restarts the list.
					if (value > extrema[0][1])
					{
						extrema[0][1] = value;
						maxValueIndices.clear();
						maxValueIndices.add(j);
					}
					else if (value == extrema[0][1])
					{
						maxValueIndices.add (j);
					}
					extrema[0][0] = Math.min (value, extrema[0][0]);
					
					if(weighted)
					{
						value =
							IndexRegistration.getIndizes().get(index).getIndex(getChosenClustering(validVis().get(j))).
							getUnweightedValue();

						if (value > extrema[1][1])
						{
							extrema[1][1] = value;
							maxUnweightedValueIndices.clear();
							maxUnweightedValueIndices.add(j);
						}
						else if (value == extrema[1][1])
						{
							maxUnweightedValueIndices.add (j);
						}
						extrema[1][0] = Math.min (value, extrema[1][0]);
					}
				}
											
				// prepare the strings and color for a "pretty print"
				for (int j=0; j<validVis().size(); j++)			
				{

					double value = 
						IndexRegistration.getIndizes().get(index).getIndex(getChosenClustering(validVis().get(j))).getValue();
					String text = String.format ("%+1.8f", value);
					// The colour is interpolated between this index's own minimum and maximum, so
					// colours compare only within one row.
					Color valueColor = ColorProvider.interpolateHSV (
							ColorProvider.ColorScale.values () [getOptionHandler ().getEnum ("color scale")],
							extrema[0][0],
							extrema[0][1],
							value);
						
					// Every entry equal to the maximum is drawn bold, so ties are all highlighted.
					tableEntries[indexRow][j+1] = (
							value == extrema[0][1] ?
									HTMLString.boldColor (text, valueColor) : HTMLString.color (text, valueColor));

					if(weighted) // fill in the entries for unweighted values
					{
						value = IndexRegistration.getIndizes().get(index).getIndex(getChosenClustering(validVis().get(j))).
						getUnweightedValue();
						text = String.format ("%+1.8f", value);
						valueColor = ColorProvider.interpolateHSV (
								ColorProvider.ColorScale.values () [getOptionHandler ().getEnum ("color scale")],
								extrema[1][0],
								extrema[1][1],
								value);
						
						tableEntries[indexRow + 1][j+1] = (
								value == extrema[1][1] ?
										HTMLString.boldColor (text, valueColor) : HTMLString.color (text, valueColor));
						}
				}
				
			}

		}
		
		/**
		 * Collects the indices of all chosen clusterings into a list
		 * 
		 * @return a list with the indices
		 */
		private LinkedList<Integer> validVis()
		{
			LinkedList<Integer>indices = new LinkedList<Integer>();
			// Only the first CLUSTERINGS slots are checked; slots holding "No Input" are left out,
			// so column order follows slot order.
			for (int i=0; i<CLUSTERINGS; i++)
			{
				if (!getChosenVisualizations () [i].equals ("No Input"))
				{
					indices.addLast (new Integer (i));
				}
			}
			
			return indices;
		}
		
		/**
		 * Computes the first row of an index
		 * This depends on the number of additional rows per index.
		 * 
		 * @param indexNumber 	number of the index in the index list
		 * @return 				the row number of the first row of the index, in the table
		 */
		private int getIndexRow(int indexNumber)
		{
			// Rows 0 and 1 are reserved, so with weighted clusterings index 0 starts at row 2,
			// index 1 at row 4; without weighting index 3 starts at row 5.
			return ((weighted ? 2 : 1) * indexNumber + HEADER_STATICTICS + 1);
		}
		/**
		 * Headers of columns
		 */
		@Override
		public String getColumnName(int col) 
		{
			if(col==0)
				return "Index";
			else
			return "" + getChosenVisualizations() [validVis().get(col-1)];
		}
		
		/**
		 * Number of rows
		 * This depends on the number of additional rows per index.
		 */
		public int getRowCount() 
		{ 
			// Must agree with getIndexRow: with 3 indices and weighting this gives 2*3+1+1 = 8
			// rows, the last index using rows 6 and 7.
			return ((weighted ? 2 : 1) * IndexRegistration.getIndizes().size() + HEADER_STATICTICS + 1); 
		}
		
		/**
		 * Number of columns.
		 */
		public int getColumnCount() 
		{ 
			// One column per chosen clustering plus the leading "Index" column; validVis is
			// recomputed on every call.
			return validVis().size()+1; 
		}
		
		/**
		 * Value of cells.
		 */
		public Object getValueAt(int row, int col) 
		{
			return tableEntries[row][col];
		}
		
		/**
		 * Sets the cells not editable.
		 */
		@Override
		public boolean isCellEditable(int row, int col)
		{ 
			return false; 
		}
	}
	
	@Override
	public OptionHandler createOptionHandler() {
		OptionHandler op = super.createOptionHandler();
		// The default of 0 selects the first colour scale; core reads this option by the same
		// name.
		op.addEnum ("color scale", ColorProvider.ColorScale.values (), 0);
		return op;
	}
}
