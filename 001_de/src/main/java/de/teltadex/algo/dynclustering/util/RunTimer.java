/*
 * Accumulates elapsed nanoseconds over start/stop pairs, and reset zeroes the total. read(unit)
 * converts the total by powers of ten, so 2,500,000 ns reads as 2.5 milliseconds. save stores the
 * current total under a key.
 */
package de.teltadex.algo.dynclustering.util;

import java.io.Serializable;
import java.util.HashMap;

public class RunTimer implements Serializable {

	long startTime;
	long elapsed = 0;
	
	public void start() {
		startTime = System.nanoTime();
	}
	
	/**
	 * Adds the time since the last start to the total and returns the total, so two stops after
	 * one start both count from that same start.
	 */
	public long stop() {
		long t = System.nanoTime() - startTime;
		elapsed += t;
		return elapsed;
	}
	
	public void reset() {
		elapsed = 0;
	}
	
	public long read() {
		return elapsed;
	}
	
	public double read(TimeUnit unit) {
		switch(unit) {
		case NanoSeconds:
			return elapsed;
		case MicroSeconds:
			return elapsed / Math.pow(10, 3);
		case MilliSeconds:
			return elapsed / Math.pow(10, 6);
		case Seconds:
			return elapsed / Math.pow(10, 9);
		case Minutes:
			return elapsed / (Math.pow(10, 9) * 60);
		}
		return elapsed;
	}

	public enum TimeUnit {NanoSeconds, MicroSeconds, MilliSeconds, Seconds, Minutes};
	
	/**
	 * map to save old values of this timer
	 */
	HashMap<Object, Long> saved = new HashMap<Object, Long>();
	
	public void save(Object key) {
		saved.put(key, elapsed);
	}
}
