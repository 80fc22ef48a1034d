package com.obmelor.util.rand;

import java.util.Random;

/**
 * Generates random numbers using LogNormal distribution.
 */
public class RandomLogNormal extends Random
{
	private static final long serialVersionUID = -2036143530282936835L;

	/** Mean Value */
	protected double Mu;
	/** Standart Deviation */
	protected double Sigma;

	/**
	 * LogNormal with Mu=0 and Sigma=1
	 */
	public RandomLogNormal() { Mu = 0; Sigma = 1; setSeed(System.currentTimeMillis()); }

	/**
	 * Default constructor with condition parameters
	 * @param seed The seed value
	 * @param Mu Mean
	 * @param Sigma Standard Deviation
	 */
	public RandomLogNormal(double Mu, double Sigma, long seed)
	{
		// Converts the requested mean and standard deviation of the result into those of the
		// underlying normal; Sigma goes first because the new Mu uses it. Mu must be positive.
		// E.g. Mu=1, Sigma=1 give Sigma about 0.833 and Mu about -0.347.
		Sigma = Math.sqrt( Math.log( Sigma*Sigma/(Mu*Mu) + 1 ) );
		Mu    = Math.log(Mu) - 0.5*Sigma*Sigma;

		this.Mu    = Mu;
		this.Sigma = Sigma;

		setSeed(seed);
	}

	public RandomLogNormal(double Mu, double Sigma)
	{
		this(Mu, Sigma, System.currentTimeMillis());
	}

	public double next()
	{
		double x, y, s, r;
		do
		{
			x = nextDouble();
			y = 2*nextDouble() - 1;
			x *= x;  y *= y;
			s = x+y;
		} while (s>1);
		r = Math.sqrt(-2*Math.log(nextDouble())) / s;
		return Math.exp(Mu + (x-y)*r*Sigma);
	}
}
