/*
 * Fits a normal distribution, either to sample data or to given parameters, and draws samples from
 * it restricted to [0, 1].
 */
package de.teltadex.algo.generator.util;

import java.util.Collection;
import java.util.Random;

public class GaussianEstimator {

	private double mean;
	private double variance;
	private double stddev;
	private Random random;

	public GaussianEstimator(Collection<Double> c) {
		this.mean = this.calculateMean(c);
		this.variance = this.calculateVariance(c, this.mean);
		this.stddev = Math.sqrt(this.variance);
		this.random = new Random();
	}
	
	public GaussianEstimator(double mean, double variance) {
		this.random = new Random();
		this.mean = mean;
		this.variance = variance;
		this.stddev = Math.sqrt(this.variance);
	}

	public double calculateMean(Collection<Double> c) {
		double sum = 0d;
		for(double x : c) {
			sum += x;
		}
		// An empty collection gives 0/0 = NaN.
		return sum/c.size();
	}

	public double calculateVariance(Collection<Double> c, double mean) {
		Double sum = 0d;
		for(double x : c) {
			sum += Math.pow(x-mean, 2);
		}
		// Divides by n, not n−1: for the samples 0 and 1 the mean is 0.5 and the variance 0.25.
		return sum / c.size();
	}

	// draws until the value lies within [0, 1]
	public synchronized double next() {
		double x = -1d;
		do { 
			x = stddev * random.nextGaussian() + mean;
		} while(x < 0.0d || x > 1.0d);
		return x;
	}
	
	
}
