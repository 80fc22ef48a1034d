/*
 * Rescales each draw of the base generator from [0,1) to start at min and span max minus min. The
 * long, int and float overrides truncate that scaled double, so min 2.0 and max 5.0 give ints 2, 3
 * or 4.
 */
package com.obmelor.util.rand;

import java.util.Random;

/**
 * Generates random numbers using Uniform distribution.
 */
public class RandomUniform extends Random
{
	private static final long serialVersionUID = 6675435526051134570L;

	private double min;
	private double interval;

	public RandomUniform() { this(0.0, 1.0); }

	public RandomUniform(long initialSeed) { this(0.0, 1.0, initialSeed); }
	
	public RandomUniform(double min, double max, long initialSeed)
	{
		this(min, max);
		setSeed(initialSeed);
	}
	
	public RandomUniform(double min, double max)
	{
		this.min = min;
		interval = max - min;
	}
	
	public void setRange(double min, double max)
	{
		this.min = min;
		interval = max - min;
	}
	
	public long nextLong()
	{
		return (long) (min + interval*super.nextDouble());
	}
	
	public int nextInt()
	{
		return (int) (min + interval*super.nextDouble());
	}
	
	public float nextFloat()
	{
		return (float) (min + interval*super.nextDouble());
	}
	
	public double nextDouble()
	{
		// Must call super.nextDouble, because this override would scale the value a second time.
		return min + interval*super.nextDouble();
	}
}
