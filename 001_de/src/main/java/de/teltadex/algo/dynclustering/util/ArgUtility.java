/*
 * Looks up options in a stored argument array by prefix: an argument matches a key when it starts
 * with optPrefix followed by the key. The typed getters split the first match on kvSeparator and
 * parse the piece after the first separator. For example, with optPrefix "--" and kvSeparator "=",
 * the argument "--k=5" makes getInteger("k") return 5. The list getters then drop the value's
 * first and last characters and split the rest on listSeparator. args, optPrefix, kvSeparator and
 * listSeparator must be set through the setters before any lookup, and addFlag and addKeyValue do
 * nothing.
 */
package de.teltadex.algo.dynclustering.util;

import java.util.ArrayList;

public class ArgUtility {
public enum Multiplicity {One, ZeroOne, ZeroN, OneN};
public enum DataType {SINGLE, LIST};

 String optPrefix;
 String kvSeparator;
 String listPrefix;
 String listSeparator;
 String listSuffix;


String[] args;

public ArgUtility() {

}

public String getOptPrefix() {
	return optPrefix;
}

public void setOptPrefix(String optPrefix) {
	this.optPrefix = optPrefix;
}

public String getKvSeparator() {
	return kvSeparator;
}

public void setKvSeparator(String kvSeparator) {
	this.kvSeparator = kvSeparator;
}

public String getListPrefix() {
	return listPrefix;
}

public void setListPrefix(String listPrefix) {
	this.listPrefix = listPrefix;
}

public String getListSeparator() {
	return listSeparator;
}

public void setListSeparator(String listSeparator) {
	this.listSeparator = listSeparator;
}

public String getListSuffix() {
	return listSuffix;
}

public void setListSuffix(String listSuffix) {
	this.listSuffix = listSuffix;
}

public String[] getArgs() {
	return args;
}

public void setArgs(String[] args) {
	this.args = args;
}

public void addFlag(String key) {
	
}

public void addKeyValue(String key, String separator, DataType type) {
	
}

/**
 * True when any argument starts with optPrefix plus key, so a key-value argument also counts as a
 * flag.
 */
public Boolean hasFlag(String key) {
	if(searchArgs(key) != null) return true;
	return false;
}

/**
 * Returns null when no argument matches the prefix.
 */
public Integer getInteger(String key) {
	String kv = searchArgs(key);
	if(kv == null) {return null;}
	// String.split treats kvSeparator as a regular expression, and element 1 is only the text
	// between the first and second separator.
	String value = kv.split(kvSeparator)[1];
	return Integer.parseInt(value);
}

public Long getLong(String key) {
	String value = searchArgs(key).split(kvSeparator)[1];
	return Long.parseLong(value);
}

public Float getFloat(String key) {
	String value = searchArgs(key).split(kvSeparator)[1];
	return Float.parseFloat(value);
}



public Double getDouble(String key) {
	String value = searchArgs(key).split(kvSeparator)[1];
	return Double.parseDouble(value);
}

public String getString(String key) {
	String s = searchArgs(key);
	String kv[] = s.split(kvSeparator);
	return kv[1];
}

public ArrayList<Integer> getIntegerList(String key) {
	String s = searchArgs(key);
	String[] kv = s.split(kvSeparator);
	String[] elements = parseList(kv[1]);
	ArrayList<Integer> result = new ArrayList<Integer>();
	for(String e : elements) {
		result.add(Integer.parseInt(e));
	}
	return result;
}

public ArrayList<Double> getDoubleList(String key) {
	String s = searchArgs(key);
	String[] kv = s.split(kvSeparator);
	String[] elements = parseList(kv[1]);
	ArrayList<Double> result = new ArrayList<Double>();
	for(String e : elements) {
		result.add(Double.parseDouble(e));
	}
	return result;
}

public ArrayList<String> getStringList(String key) {
	String s = searchArgs(key);
	String[] kv = s.split(kvSeparator);
	String[] elements = parseList(kv[1]);
	ArrayList<String> result = new ArrayList<String>();
	for(String e : elements) {
		result.add(e);
	}
	return result;
}

// strips the enclosing list delimiters and splits the elements
private String[] parseList(String s) {
	// For example, "[1,2,3]" with listSeparator "," becomes "1,2,3" and then {"1","2","3"}. The
	// outer characters are dropped whatever they are.
	s = s.substring(1, s.length() - 1);
	return s.split(listSeparator);
}

/**
 * Scans args in order and returns the first argument that starts with the prefix, or null if none
 * does.
 */
private String searchArgs(String key) {
	String prefix = optPrefix + key;
	for(String s : args) {
		if(s.startsWith(prefix)) return s;
	}
	return null;
}
}
