// Stand-in for the yFiles interface y.base.DataProvider (yFiles cannot be had here); written from the project's calls.
package y.base;

/** Read access to data associated with keys. */
public interface DataProvider {
	Object get(Object dataHolder);

	int getInt(Object dataHolder);

	double getDouble(Object dataHolder);

	boolean getBool(Object dataHolder);
}
