package com.obmelor.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class watches the amount of memory being used periodically, and calls into the garbage collector
 * when usage passes a certain threshold.  
 * 
 * This is accomplished using a parent java.util.Timer.
 *
 */
public class GarbageCollectorControl
{
	/** The baseline of how much memory the system is using; taken when zero and reset to zero after each collection. */
	long baselineInUse = 0;
	
	/** 
	 * The percentage allotted over the baseline.  This is multiplied into the baselineInUse to
	 * create a ceiling on memory usage.  
	 * 
	 * If any call to setTolerance() passes a value less than 1.25 then this value is set to 1.25.
	 */
	float tolerance = 1.5f; 
	
	/** The interval in milliseconds between checks of the current usage against the usage ceiling (see tolerance).  */
	private long interval = 3000;
	
	private TimerTask timerTask = null;
	/** The timer calls into the garbage collector. */
	private Timer timer = null;  
	
	private static final GarbageCollectorControl instance = new GarbageCollectorControl();
	
	public static GarbageCollectorControl get() {return instance;}
	
	private GarbageCollectorControl() {}
	
	/**
	 * Starts the timer.
	 * 
	 * @param delay Determines the timer's initial delay.  This is handy if a lot of memory is
	 * 				used upon start-up, and you want to wait for things to 
	 * 				settle down before taking the baseline.
	 */
	public void start(long delay)
	{
		schedule(delay);
	}
	
	public void stop()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
	
	public void setInterval(long milliseconds)
	{
		if (milliseconds < 1000)
			milliseconds = 1000;
		
		interval = milliseconds;
		// Restarts the timer with the new period; the first check then comes one interval later.
		schedule(interval);
	}
	
	public void setTolerance(float tolerance)
	{
		if (tolerance < 1.25f)
			tolerance = 1.25f;
		
		this.tolerance = tolerance;
	}
	
	public float getCeilingInMegabytes()
	{
		// Returns 0 until the first tick sets a baseline.
		return (baselineInUse * tolerance)/1024f/1024f;
	}
	
	private void schedule(long delay)
	{
		// Cancels any running timer first, so repeated calls leave a single checking task.
		stop();
		
		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Runtime runtime = Runtime.getRuntime();
				long currentInUse = runtime.totalMemory() - runtime.freeMemory();
				
				// After start or a collection the baseline is zero, so this tick records current
				// usage and the check below cannot fire.
				if (baselineInUse == 0)
				{
					baselineInUse = currentInUse;
				}
				
				// With a 100 MB baseline and tolerance 1.5, collection runs above 150 MB; the
				// baseline is then cleared for re-measuring.
				if (currentInUse > baselineInUse * tolerance)
				{
					runtime.gc();
					baselineInUse = 0;
				}
			}
		};	// End timer task anonymous class.
		
		timer = new Timer();
		timer.schedule(timerTask, delay, interval);
	}
}
