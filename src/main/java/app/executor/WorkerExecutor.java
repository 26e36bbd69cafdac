/*
 * Keeps one process-wide pool of six threads for background work, reached through getInstance.
 * execute rebuilds the pool if it was shut down and queues the task; only a high-priority call
 * swaps in a maximum-priority thread factory. stopNow shuts the pool down at once, and
 * checkPending starts idle core threads when tasks are waiting and logs the pool and its queue.
 * Log file setup happens in init, which the constructor calls before creating the pool.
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

public class WorkerExecutor {
    private static WorkerExecutor instance = null;
    private Logger logger;
    private CallerRunsRejectionHandler rejectionHandler;
    private ThreadFactory threadFactory;
    ThreadPoolExecutor executor;

    private WorkerExecutor() {
        init();
        int coreProcessors = Runtime.getRuntime().availableProcessors();
        this.rejectionHandler = new CallerRunsRejectionHandler();
        this.threadFactory = Executors.defaultThreadFactory();
        // Six core and six maximum threads on an unbounded queue, so extra tasks wait instead of
        // being refused while the pool is running.
        this.executor = new ThreadPoolExecutor(6, 6, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, rejectionHandler);
    }

    public static synchronized WorkerExecutor getInstance() {
        if (instance == null) {
            instance = new WorkerExecutor();
        }
        return instance;
    }

    public synchronized void execute(Runnable runnable, boolean isHighPriority) {
        // The rebuilt pool starts with the default thread factory, so any maximum-priority factory
        // set on the old pool is gone.
        if (executor.isShutdown() || executor.isTerminated()) {
            int coreProcessors = Runtime.getRuntime().availableProcessors();
            executor = new ThreadPoolExecutor(6, 6, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, rejectionHandler);
        }
        // A call that is not high priority keeps whatever factory is installed, so after one
        // high-priority call, threads created later still get maximum priority until the pool is
        // rebuilt.
        if (isHighPriority) {
            ThreadFactoryBuilder builder = new ThreadFactoryBuilder();
            builder.setNameFormat("DemoPool-Thread");
            builder.setDaemon(false);
            builder.setPriority(Thread.MAX_PRIORITY);
            ThreadFactory factory = builder.build();
            this.executor.setThreadFactory(factory);
        }
        this.executor.execute(runnable);
    }

    public void logExecutorState() {
        logger.warn(" worker Executor Pool " + this.executor + " ");
        logger.warn("worker thread details ==== " + this.executor.getQueue());
    }

    public void init() {
        LogConfig logFile = new LogConfig();
        logFile.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME);
        logFile.configureDefaults();
        logFile.applyConfiguration();
        logger = Logger.getLogger(ApplicationUtil.class);
    }

    public synchronized void stopNow() {
        this.executor.shutdownNow();
    }

    /**
     * Gives queued tasks their threads: when tasks wait in the queue, all core threads are started.
     */
    public synchronized void checkPending() {
        if (!this.executor.isShutdown() && !this.executor.getQueue().isEmpty()) {
            this.executor.prestartAllCoreThreads();
        }
        logExecutorState();
    }
}
