package com.obmelor.util.rand;

import java.util.Random;

/**
 * Generates random numbers using Exponential distribution.
 */
public class RandomExponential extends Random
{
	private static final long serialVersionUID = 6268956423415840718L;

	/** Mean Value */
	protected double Mu;
	/** Standart Deviation */
	protected double Sigma;

	/**
	 * Exponential with Mu=1
	 */
	public RandomExponential() { this(1.0); }

	/**
	 * Default constructor with condition parameters
	 * @param seed The seed value
	 * @param Mu Mean (1/Lambda)
	 */
	public RandomExponential(double Mu, long seed)
	{
		this.Mu = Mu;
		setSeed(seed);
	}

	public RandomExponential(double Mu)
	{
		this(Mu, System.currentTimeMillis());
	}

	public double next()
	{
		// Inverse-transform sampling: with Mu=2 and a uniform draw of 0.5 the result is 2*ln 2,
		// about 1.386. A draw of 0 gives positive infinity.
		return -Mu*Math.log(nextDouble());
	}
}
