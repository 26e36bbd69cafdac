/*
 * Keeps one process-wide pool of six threads for network work, reached through getInstance, and
 * feeds it tasks with a priority chosen by two flags. Each execute call first replaces the pool if
 * it has been shut down, then installs a fresh thread factory with the chosen priority, then
 * queues the task. The constructor points logging at a file under the app's internal storage
 * before taking its logger. stopNow ends the pool, and the next execute builds a new one.
 * checkPending and logExecutorState inspect the pool and log it.
 */
package app.executor;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import app.logging.LogConfig;

public class NetworkExecutor {
    private static NetworkExecutor instance = null;
    private CallerRunsRejectionHandler rejectionHandler;
    private ThreadFactory threadFactory;
    private ThreadPoolExecutor executor;
    private Logger logger;

    private NetworkExecutor() {
        init();
        rejectionHandler = new CallerRunsRejectionHandler();
        threadFactory = Executors.defaultThreadFactory();
        int coreProcessors = Runtime.getRuntime().availableProcessors();
        // Core and maximum size are both six, so the pool never grows past six threads, and the
        // unbounded queue makes extra tasks wait rather than be refused while the pool runs.
        executor = new ThreadPoolExecutor(6, 6, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory, rejectionHandler);

        LogConfig logFile = new LogConfig();
        logFile.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME);
        logFile.configureDefaults();
        logFile.applyConfiguration();
        logger = Logger.getLogger(ApplicationUtil.class);

    }

    public static synchronized NetworkExecutor getInstance() {
        if (instance == null)
            instance = new NetworkExecutor();

        return instance;
    }

    public synchronized void execute(Runnable runnable, boolean isMediumPriority, boolean isHighPriority) {
        logger.warn(executor + " thread pool is ===  Before add Thread");
        // A shut-down pool cannot accept tasks, so a new one with the same settings takes its
        // place before the task is submitted.
        if (executor.isShutdown() || executor.isTerminated()) {
            int coreProcessors = Runtime.getRuntime().availableProcessors();
            executor = new ThreadPoolExecutor(6, 6, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, rejectionHandler);

        }

        // High is checked first, so it wins when both flags are set; neither flag gives minimum
        // priority. A pool's thread factory only affects threads it creates afterwards, so threads
        // that already exist keep their priority.
        if (isHighPriority) {
            ThreadFactoryBuilder builder = new ThreadFactoryBuilder();
            builder.setNameFormat("DemoPool-Thread");
            builder.setDaemon(false);
            builder.setPriority(Thread.MAX_PRIORITY);
            ThreadFactory factory = builder.build();
            executor.setThreadFactory(factory);

        } else if (isMediumPriority) {
            ThreadFactoryBuilder builder = new ThreadFactoryBuilder();
            builder.setNameFormat("DemoPool-Thread");
            builder.setDaemon(false);
            builder.setPriority(Thread.NORM_PRIORITY);
            ThreadFactory factory = builder.build();
            executor.setThreadFactory(factory);

        } else {
            ThreadFactoryBuilder builder = new ThreadFactoryBuilder();
            builder.setNameFormat("DemoPool-Thread");
            builder.setDaemon(false);
            builder.setPriority(Thread.MIN_PRIORITY);
            ThreadFactory factory = builder.build();
            executor.setThreadFactory(factory);
        }

        executor.execute(runnable);
        logger.warn(executor + " thread pool is ==== After adding thread");
    }

    public void logExecutorState() {
        logger.warn(" Network executor pool  " + executor + " ");
        logger.warn("network thread details ==== " + executor.getQueue());
    }

    public synchronized void stopNow() {
        // Interrupts running tasks and drops queued ones, since the list shutdownNow returns is
        // discarded; execute later rebuilds the pool.
        this.executor.shutdownNow();
    }

    public void init() {


    }

    /**
     * Gives queued tasks their threads: when tasks wait in the queue, all core threads are started.
     */
    public synchronized void checkPending() {
        if (!executor.isShutdown() && !executor.getQueue().isEmpty()) {
            executor.prestartAllCoreThreads();
        }
        logExecutorState();
    }
}
