/*
 * Keeps a key-to-value map and a value-to-key map in step, so lookups work in both directions;
 * every update changes both maps in the same call.
 */
package de.teltadex.algo.generator.util;

import java.util.Collection;
import java.util.HashMap;

public class BidiHashMap<Key,Value> {
	public static <Key,Value> BidiHashMap<Key,Value> newInstance() {
		return new BidiHashMap<Key,Value>();
	}
	HashMap<Key,Value> forward;
	HashMap<Value,Key> reverse;
	public BidiHashMap() {
		forward = new HashMap<Key,Value>();
		reverse = new HashMap<Value,Key>();
	}
	public void put(Key k, Value v) {
		// The key's previous value is dropped from the reverse map first, so putting a key again
		// leaves no stale reverse entry for its old value.
		reverse.remove(forward.get(k));
		forward.remove(k);
		forward.put(k, v);
		reverse.put(v, k);		
	}	
	public void removeKey(Key k) {
		reverse.remove(forward.get(k));
		forward.remove(k);
	}	
	public Value getValue(Key k) {
		return forward.get(k);
	}
	public Key getKey(Value v) {
		return reverse.get(v);
	}	
	public Collection<Key> keySet() {
		return forward.keySet();
	}	
	public Collection<Value> valueSet() {
		return reverse.keySet();
	}
	public boolean containsKey(Key k) {
		return forward.containsKey(k);
	}
	public boolean containsValue(Value v) {
		return reverse.containsKey(v);
	}
	public String toString() {
		return forward.toString() + "\n" + reverse.toString();
	}
}
