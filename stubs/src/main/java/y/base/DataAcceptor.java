// Stand-in for the yFiles interface y.base.DataAcceptor (yFiles cannot be had here); written from the project's calls.
package y.base;

/** Write access to data associated with keys. */
public interface DataAcceptor {
	void set(Object dataHolder, Object value);

	void setInt(Object dataHolder, int value);

	void setDouble(Object dataHolder, double value);

	void setBool(Object dataHolder, boolean value);
}
