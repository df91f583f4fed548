/*
 * One process-wide background thread; submitted Runnables run one at a time in submission order.
 */
package app.tool.core.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务; 单线程, 任务按提交顺序执行
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Shared by all callers, such as ImageCompressor and ZipTaskQueue, so a long task delays every
     * task queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
