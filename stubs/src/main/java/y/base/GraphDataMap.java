// Part of the stand-in for yFiles' y.base node and edge maps (yFiles cannot be had here).
package y.base;

import java.util.IdentityHashMap;

/** Node or edge map of one graph, keyed by element identity. Unset keys read as null / 0 / false. */
class GraphDataMap implements NodeMap, EdgeMap {
	private final IdentityHashMap<Object, Object> values = new IdentityHashMap<Object, Object>();

	@Override
	public Object get(Object key) {
		return values.get(key);
	}

	@Override
	public int getInt(Object key) {
		Object v = values.get(key);
		return v == null ? 0 : ((Number) v).intValue();
	}

	@Override
	public double getDouble(Object key) {
		Object v = values.get(key);
		return v == null ? 0.0 : ((Number) v).doubleValue();
	}

	@Override
	public boolean getBool(Object key) {
		Object v = values.get(key);
		return v != null && (Boolean) v;
	}

	@Override
	public void set(Object key, Object value) {
		values.put(key, value);
	}

	@Override
	public void setInt(Object key, int value) {
		values.put(key, value);
	}

	@Override
	public void setDouble(Object key, double value) {
		values.put(key, value);
	}

	@Override
	public void setBool(Object key, boolean value) {
		values.put(key, value);
	}
}
