package de.teltadex.algo.generator.standalone.graph.journaling;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Journal of graph operations: one op code (GraphOperation codes, 1-based) per operation and
 * all int arguments concatenated in op order.
 */
public class GraphJournal implements Iterable<GraphOperation> {
	public ArrayList<Byte> opCodes = new ArrayList<Byte>();
	public ArrayList<Integer> arguments = new ArrayList<Integer>();

	/** arguments per op type, in GraphOperation.OpType order */
	private static final int[] ARGS = {2, 1, 2, 2, 2, 2, 0};

	public Iterator<GraphOperation> iterator() {
		return new Iterator<GraphOperation>() {
			int op = 0;
			int arg = 0;

			public boolean hasNext() {
				return op < opCodes.size();
			}

			public GraphOperation next() {
				byte code = opCodes.get(op++);
				// Codes are 1-based, so code 3 reads ARGS[2] = 2 ints; code 0 throws
				// ArrayIndexOutOfBoundsException.
				switch (ARGS[code - 1]) {
				case 0:
					return new GraphOperation(code);
				case 1:
					return new GraphOperation(code, arguments.get(arg++));
				// Every two-argument type lands here, so arg advances by 2.
				default:
					arg += 2;
					return new GraphOperation(code, arguments.get(arg - 2), arguments.get(arg - 1));
				}
			}
		};
	}
}
