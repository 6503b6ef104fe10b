/*
 * Decodes one clustering journal entry: a byte opcode picks the operation kind, and up to three
 * int arguments are kept as public fields.
 */
package de.teltadex.algo.generator.standalone.graph.journaling;

/**
 * Equivalent structure to GraphOpertion, but for Clustering operations
 */
public class ClusteringOperation {
    public OpType type;
    public int arg0;
    public int arg1;
    public int arg2;

    public enum OpType {NextStep, Merge, Split, MergeDone, SplitDone}

    public ClusteringOperation(byte opCode) {
        // The opcode is a zero-based enum index, so 0 gives NextStep and 4 gives SplitDone; any
        // other byte throws ArrayIndexOutOfBoundsException.
        this.type = ClusteringOperation.OpType.values()[opCode];
    }

    public ClusteringOperation(byte opCode, int arg0, int arg1, int arg2) {
        this.type = ClusteringOperation.OpType.values()[opCode];
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
}
