/*
 * Keeps one process-wide pool of two threads, reached through getInstance, and hands it tasks with
 * a priority picked by two flags. Each execute call replaces the pool if it is shut down, installs
 * a new thread factory with the chosen priority, then queues the task on the unbounded queue. The
 * constructor points logging at a file under the app's internal storage before taking its logger,
 * and the rejection handler runs refused tasks on the submitting thread.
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

public class UiExecutor {
    private static UiExecutor instance = null;
    private CallerRunsRejectionHandler rejectionHandler;
    private ThreadFactory threadFactory;
    private ThreadPoolExecutor executor;
    private Logger logger;

    private UiExecutor() {
        init();
        rejectionHandler = new CallerRunsRejectionHandler();
        threadFactory = Executors.defaultThreadFactory();
        int coreProcessors = Runtime.getRuntime().availableProcessors();
        // With two core and two maximum threads, at most two tasks run at once and the rest wait
        // in the unbounded queue.
        executor = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory, rejectionHandler);

        LogConfig logFile = new LogConfig();
        logFile.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME);
        logFile.configureDefaults();
        logFile.applyConfiguration();
        logger = Logger.getLogger(ApplicationUtil.class);

    }

    public static synchronized UiExecutor getInstance() {
        if (instance == null)
            instance = new UiExecutor();

        return instance;


    }

    /**
     * Unlike the network and worker executors, this method is not synchronized, so the pool check,
     * factory swap and submit run without holding the instance lock.
     */
    public void execute(Runnable runnable, boolean isMediumPriority, boolean isHighPriority) {

        logger.warn(executor + " UI thread pool is ===  Before add Thread UI");
        if (executor.isShutdown() || executor.isTerminated()) {
            int coreProcessors = Runtime.getRuntime().availableProcessors();
            executor = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, rejectionHandler);

        }
        // High is checked first, so it wins when both flags are set; neither flag gives minimum
        // priority. Only threads created after this swap get the new priority.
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
        logger.warn(executor + " UI thread pool is ==== After adding thread UI");
    }

    public void init() {


    }

}
