/*
 * Keeps a current value and running statistics over every value it takes: count, sum, sum of
 * squares, min and max. Each setter or arithmetic call stores its result as a new sample, and the
 * getters derive the mean, variance and standard deviation from these totals.
 */
package com.obmelor.util;

public final class Accumulator {

  private double	value;
  private double	num;
  private double	sum;
  private double  soq;
  private double	max;
  private double  min;
  private boolean assigned;

  private double  assignTheValue(double v) {
    value = v;
    num++;
    // Sum and sum of squares stop at Double.MAX_VALUE instead of growing to infinity.
    sum = ((Double.MAX_VALUE - sum) > value) ? (sum + value) : Double.MAX_VALUE;
    soq = ((Double.MAX_VALUE - soq) > (value*value)) ?
      (soq + (value*value)) : Double.MAX_VALUE;
	// assigned is false until the first value arrives, so min and max are seeded from real data
	// and not from 0.
	if (!assigned) {
	  max = min = value;
           assigned = true;
	}
	else {
	  if (value > max)
        max = value;
      if (value < min)
        min = value;
	}
    return v;
  }

  public void reset() {
    assigned = false;
    // Clearing assigned lets the next sample seed min and max again.
    value = num = sum = soq = max = min = 0.0;
  }

  public long   getNumber() { return (long) num; }
  public double	getSum() { return sum; }
  public double	getMean() { return (num == 0) ? 0.0 : (sum / num); }
  public double	getSumOfSquares() { return soq; }
  public double getMeanSquare() { return (num == 0) ? 0.0 :(soq / num); }
  /**
   * Variance is the mean square minus the squared mean; samples 1 and 3 give 5 − 4 = 1.
   */
  public double	getVariance() { return Math.abs(getMeanSquare() - (getMean()*getMean())); }
  public double	getStandardDeviation() { return Math.sqrt(getVariance()); }
  public double	getMax() { return max; }
  public double	getMin() { return min; }

  public double getValue() { return value; }

  public double setValue(double v) { return assignTheValue(v); }

  public double add(double v) {
    // The result is recorded as a new sample, so setValue(2) then add(3) counts both 2 and 5.
    return assignTheValue(value + v);
  }

  public double subtract(double v) {
    return assignTheValue(value - v);
  }

  public double multiply(double v) {
    return assignTheValue(value * v);
  }

  public double divide(double v) {
    if (v == 0.0) throw new RuntimeException("Attempt to divide by zero.");
    return assignTheValue(value / v);
  }

  @Override
  public String toString() {return String.valueOf(value);}


}
