package com.obmelor.util;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Class to delay the startup or execution of tasks. This class uses a
 * {@link ScheduledThreadPoolExecutor} to delay a task until a certain amount of
 * time has been passed.
 */
public class DelayedTaskScheduler
{
    public DelayedTaskScheduler()
    {
        // The executor's thread ends once it has been idle for a second, so idle schedulers hold no
        // thread and don't keep the JVM alive; the next schedule starts a new one.
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Creates an TaskScheduler instance that needs to have
     * {@link #schedule(long, TimeUnit)} called to schedule the task.
     * 
     * @param executeEventThreadTask
     *            If false, only the {@link #backgroundTask()} method will be
     *            called in the context of the {@link ScheduledThreadPoolExecutor}
     *            , if true, then {@link #eventThreadTask()} is called right
     *            after it.
     */
    public DelayedTaskScheduler(boolean executeEventThreadTask)
    {
        this();
        this.executeEventThreadTask = executeEventThreadTask;
    }

    /**
     * Creates an instance with the given delay that can be started with
     * {@link #reschedule()}.
     */
    public DelayedTaskScheduler(long delay, TimeUnit delay_unit)
    {
        this();
        this.delay = delay;
        this.delay_unit = delay_unit;
        was_scheduled = true;
    }

    /**
     * Creates an instance with the given delay that can be started with
     * {@link #reschedule()}, optionally calling {@link #eventThreadTask()}.
     */
    public DelayedTaskScheduler(long delay, TimeUnit delay_unit, boolean executeEventThreadTask)
    {
        this();
        this.delay = delay;
        this.delay_unit = delay_unit;
        this.executeEventThreadTask = executeEventThreadTask;
        was_scheduled = true;
    }

    /**
     * This method is called on the background thread of the scheduled
     * thread pool executor once the delay has passed.
     */
    public void backgroundTask()
    {

    }

    /**
     * Called after {@link #backgroundTask()} when executeEventThreadTask is
     * true. If not used, simply do not pass "true" to the constructor of this
     * class.
     */
    public void eventThreadTask()
    {

    }

    /**
     * Sets the schedule time.
     * @param the_delay
     * @param the_delay_unit
     */
    public synchronized void schedule(long the_delay, TimeUnit the_delay_unit)
    {
        this.delay = the_delay;
        this.delay_unit = the_delay_unit;

        if (!was_scheduled)
        {
            executor.remove(executorTask);
            executorFuture = executor.schedule(executorTask, delay, delay_unit);
            was_scheduled = true;
        }
        else
        {
            reschedule();
        }
    }

    public synchronized void reschedule()
    {
        if (!was_scheduled) 
        {
            throw new RuntimeException("schedule() must be called before reschedule() is called.");
        }

        last_reschedule = System.currentTimeMillis();
        if (executorFuture == null)
        {
            executorFuture = executor.schedule(executorTask, delay, delay_unit);
        }
        // check to see what kind of delay is left
        else if (executorFuture.getDelay(TimeUnit.MILLISECONDS) <= 0)
        {
            executor.remove(executorTask);
            executorFuture = executor.schedule(executorTask, delay, delay_unit);
        }
    }

    /** The scheduled task executor */
    ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    /** The execute method that will get called */
    Runnable executorTask = new Runnable()
    {
        @Override
        public void run()
        {
            // check to see if the "last delay" took place longer than the
            // total delay time
            if ((System.currentTimeMillis() - last_reschedule) < delay_unit.toMillis(delay))
            {
                // too early to schedule...
                reschedule();
            }
            else
            {
                // scheduled time is up, call method
                backgroundTask();
                if (executeEventThreadTask) eventThreadTask();

            }
        }
    };

    boolean was_scheduled = false;

    /** The time the last reschedule() was called, set when reschedule() is called */
    long last_reschedule;

    /** The scheduled future */
    ScheduledFuture< ? > executorFuture;

    /** Tells the delay before the task is started */
    long delay;

    /** Tells the unit of the delay */
    TimeUnit delay_unit;

    /** Tells whether or not the event thread task should be called; default is false */
    boolean executeEventThreadTask;

    public long getDelay()
    {
        return delay;
    }

    public void setDelay(long delay)
    {
        this.delay = delay;
    }

    public TimeUnit getDelay_unit()
    {
        return delay_unit;
    }

    public void setDelay_unit(TimeUnit delay_unit)
    {
        this.delay_unit = delay_unit;
    }

    public boolean isExecuteEventThreadTask()
    {
        return executeEventThreadTask;
    }

    public void setExecuteEventThreadTask(boolean executeEventThreadTask)
    {
        this.executeEventThreadTask = executeEventThreadTask;
    }

    public synchronized void cancel()
    {
        // The executor queues its own wrapper of executorTask, so the future is what cancels it.
        if (executorFuture != null) executorFuture.cancel(false);
        executorFuture = null;
    }

}
