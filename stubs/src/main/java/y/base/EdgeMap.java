// Stand-in for the yFiles interface y.base.EdgeMap (yFiles cannot be had here); written from the project's calls.
package y.base;

/** Data per edge of one graph, made by {@link Graph#createEdgeMap()}. Unset edges read as null / 0 / false. */
public interface EdgeMap extends DataProvider, DataAcceptor {
}
