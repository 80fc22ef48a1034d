package com.obmelor.util.rand;

import java.util.Random;

/**
 * Generates random numbers using Normal (Gauss) distribution.
 */
public class RandomNormal extends Random
{
	private static final long serialVersionUID = 1218776153772836073L;

	/** Mean Value */
	private double Mu;
	/** Standart Deviation */
	private double Sigma;

	/**
	 * Default Normal distribution with Mu=0 and Sigma=1
	 */
	public RandomNormal() { this(0,1,System.currentTimeMillis()); }

	/**
	 * Parametrable constructor
	 * @param Mu Mean
	 * @param Sigma Standard Deviation
	 */
	public RandomNormal(double Mu, double Sigma, long seed)
	{
		this.Mu = Mu; this.Sigma = Sigma;
		setSeed(seed);
	}

	public RandomNormal(double Mu, double Sigma)
	{
		this(Mu, Sigma, System.currentTimeMillis());
	}
	public double next()
	{
		double x, y, s, r;
		// Redraws until the pair (x, y) lies in the unit circle; the result is then scaled by
		// Sigma and shifted by Mu.
		do
		{
			x = nextDouble();
			y = 2*nextDouble() - 1;
			x *= x;  y *= y;
			s = x+y;
		} while (s>1);
		r = Math.sqrt(-2*Math.log(nextDouble())) / s;
		return Mu + (x-y)*r*Sigma;
	}
}
