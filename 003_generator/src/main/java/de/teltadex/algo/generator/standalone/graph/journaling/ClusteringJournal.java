/*
 * Decodes a clustering journal held in three parallel lists: the iterator reads op codes in order
 * and, for every code other than NextStep, takes the next three ints from intArgs, while
 * doubleArgs is left for callers to read directly.
 */
package de.teltadex.algo.generator.standalone.graph.journaling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Journal of clustering operations: one op code (ClusteringOperation codes, 0-based) per operation;
 * NextStep takes no argument, every other operation three ints.
 */
public class ClusteringJournal implements Iterable<ClusteringOperation>, Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<Byte> opCodes = new ArrayList<Byte>();
	public ArrayList<Integer> intArgs = new ArrayList<Integer>();
	public ArrayList<Double> doubleArgs = new ArrayList<Double>();

	public Iterator<ClusteringOperation> iterator() {
		return new Iterator<ClusteringOperation>() {
			int op = 0;
			int arg = 0;

			public boolean hasNext() {
				return op < opCodes.size();
			}

			public ClusteringOperation next() {
				byte code = opCodes.get(op++);
				if (ClusteringOperation.OpType.values()[code] == ClusteringOperation.OpType.NextStep) {
					return new ClusteringOperation(code);
				}
				// Advancing arg first makes arg-3 to arg-1 this op's triple, so the second op with
				// arguments reads intArgs 3 to 5.
				arg += 3;
				return new ClusteringOperation(code, intArgs.get(arg - 3), intArgs.get(arg - 2), intArgs.get(arg - 1));
			}
		};
	}
}
