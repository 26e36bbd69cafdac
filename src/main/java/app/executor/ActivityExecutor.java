package app.executor;

import com.talbevel.app.util.ApplicationUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.logging.AppLogger;

/**
 * Process-wide single instance over a fixed pool of two threads.
 */
public class ActivityExecutor {
    private static ActivityExecutor instance = null;
    private AppLogger eventLog;
    private ExecutorService executor;

    // Constructor
    private ActivityExecutor() {
        initEventLog();
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * Get instance of the ActivityExecutor.
     */
    public static synchronized ActivityExecutor getInstance() {
        if (instance == null)
            instance = new ActivityExecutor();

        return instance;
    }

    /**
     * Executes the runnable on the executor.
     *
     * @param runnable a runnable to execute.
     */
    public synchronized void execute(Runnable runnable) {
        // A shut-down pool is replaced by a new two-thread pool so execute keeps working after
        // stop. The replacement is logged with the current Unix time.
        if (executor != null && executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newFixedThreadPool(2);
            eventLog.logValue("Created Thread Pool Again" , " === "+ApplicationUtil.getCurrentUnixTime());
        }
        if (executor != null) {
            executor.execute(runnable);
            eventLog.logValue("Activity Thread  ", "" + runnable.getClass().getName());
        }
    }

    /**
     * Init the event logger.
     */
    public void initEventLog() {
        eventLog = new AppLogger().getInstance();
    }

    /**
     * @return always {@code false}.
     */
    public synchronized boolean isBusy() {
        return false;

    }


    /**
     * Shuts down the executor if it is not already shut down.
     */
    public synchronized void stop() {
        // Queued tasks still finish; the next execute call creates a new pool.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }


}
