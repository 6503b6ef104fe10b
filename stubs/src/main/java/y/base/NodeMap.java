// Stand-in for the yFiles interface y.base.NodeMap (yFiles cannot be had here); written from the project's calls.
package y.base;

/** Data per node of one graph, made by {@link Graph#createNodeMap()}. Unset nodes read as null / 0 / false. */
public interface NodeMap extends DataProvider, DataAcceptor {
}
