/*
 * Handles tasks a thread pool refuses by running them directly on the thread that submitted them,
 * after logging the rejection; any exception the task throws goes to the application's logger
 * instead of reaching the submitter.
 */
package app.executor;

import com.talbevel.app.util.ApplicationUtil;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;

public class CallerRunsRejectionHandler implements RejectedExecutionHandler {
    private Logger logger;

    public void initLogger()
    {
        logger= Logger.getLogger(ApplicationUtil.class);
    }
    //Constructor
    public CallerRunsRejectionHandler(){}

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        initLogger();
        logger.info("Rejected Runnable Thread is  --> " + task.toString() + " is rejected");
        try {
            task.run();
        } catch (Exception e) {
           ApplicationUtil.loggerInfo(e);
        }
    }
}
