/*
 * Decodes one graph journal entry from a byte opcode and up to two int arguments; arguments a
 * constructor does not take stay 0, and no constructor sets arg2.
 */
package de.teltadex.algo.generator.standalone.graph.journaling;

/**
 * Represents a single Graph Operation to be saved or loaded.
 */
public class GraphOperation {
    public OpType type;
    public int arg0;
    public int arg1;
    public int arg2;

    public enum OpType {CreateNode, RemoveNode, CreateEdge, RemoveEdge, SetCluster, SetRefCluster, NextStep}

    public GraphOperation(byte opCode, int arg0, int arg1) {
        // Opcodes are one-based: 1 gives CreateNode and 7 gives NextStep, while 0 or anything
        // above 7 throws ArrayIndexOutOfBoundsException.
        this.type = GraphOperation.OpType.values()[opCode - 1];
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    public GraphOperation(byte opCode, int arg0) {
        this.type = GraphOperation.OpType.values()[opCode - 1];
        this.arg0 = arg0;
    }

    public GraphOperation(byte opCode) {
        this.type = GraphOperation.OpType.values()[opCode - 1];
    }
}
