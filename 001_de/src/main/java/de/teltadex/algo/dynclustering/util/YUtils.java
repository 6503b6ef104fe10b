package de.teltadex.algo.dynclustering.util;

import de.teltadex.algo.util.GYCursor;

import java.util.ArrayList;

import y.base.Node;
import y.base.NodeCursor;
import y.base.YCursor;

public class YUtils {
	
	/**
	 * Transforms a {@link NodeCursor} to an array of {@link Node}s.
	 */
	public static Node[] nodeCursor2Array(NodeCursor nodeCursor) {
		// The array is sized from size() before the loop, so the cursor must begin at its first
		// element, or the trailing slots stay null.
		Node[] nodes = new Node[nodeCursor.size()];
		
		int i = 0;
		for(NodeCursor nc = nodeCursor; nc.ok(); nc.next()) {
			nodes[i] = nc.node();
			i++;
		}
		
		return nodes;
	}
	
	/**
	 * Transforms a {@link NodeCursor} to an {@link ArrayList} of {@link Node}s.
	 */
	public static ArrayList<Node> nodeCursor2ArrayList(NodeCursor nodeCursor) {
		ArrayList<Node> nodes = new ArrayList<Node>();
		
		// Both helpers advance the given cursor to its end, so the caller cannot reuse it without
		// moving it back.
		for(NodeCursor nc = nodeCursor; nc.ok(); nc.next()) {
			// This reads the passed cursor, which is the same object as nc, so it still walks
			// forward step by step.
			nodes.add(nodeCursor.node());
		}
		
		return nodes;
	} 

	/**
	 * Transforms an {@link GYCursor} to an {@link ArrayList} of its elements.
	 */
	public static <T> ArrayList<T> gYCursor2ArrayList(GYCursor<T> gyCursor) {
		ArrayList<T> elements = new ArrayList<T>();
		
		for(GYCursor<T> gc = gyCursor; gc.ok(); gc.next()) {
			T current = gc.current();
			elements.add(current);
		}
		
		return elements;
	} 

	
	/**
	 * Transforms an {@link YCursor} to an {@link ArrayList} of {@link Object}s.
	 * Note, prefer using {@link #gYCursor2ArrayList(GYCursor)} as that one
	 * is typed.
	 */
	public static ArrayList<Object> yCursor2ArrayList(YCursor yCursor) {
		ArrayList<Object> elements = new ArrayList<Object>();
		
		for(YCursor yc = yCursor; yc.ok(); yc.next()) {
			elements.add(yc.current());
		}
		
		return elements;
	} 

	

}
