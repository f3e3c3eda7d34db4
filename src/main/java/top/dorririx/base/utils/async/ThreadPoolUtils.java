/*
 * Runs tasks asynchronously on one shared static pool whose executor is wrapped by TtlExecutors,
 * so the submitting thread's TransmittableThreadLocal values are carried into each task.
 * runNewTask and runLegacyThread both submit to this single executor, and getEs hands the same
 * instance out directly. shutdownLogTask stops the pool for the whole JVM, and a shut-down
 * ThreadPoolExecutor cannot be restarted. After that point the CallerRunsPolicy discards new tasks
 * without running them.
 */
package top.dorririx.base.utils.async;

import com.alibaba.ttl.threadpool.TtlExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

import top.dorririx.base.exception.handler.ThreadUncaughtExceptionHandler;

/*
 * 当需要跟ttl 并行执行异步任务的时候使用
 **/

public class ThreadPoolUtils {
    private static final Logger log = LoggerFactory.getLogger(ThreadPoolUtils.class);
    /**
     * Every pool thread reports a task's uncaught exception to the shared handler. Being
     * non-daemon, idle threads keep the JVM alive until the pool is shut down.
     */
    private static final ThreadFactory LOG_THREAD_FACTORY = new CustomizableThreadFactory("默认线程"){
        @Override
        public Thread createThread(Runnable runnable) {
            Thread thread = super.createThread(runnable);
            thread.setUncaughtExceptionHandler(ThreadUncaughtExceptionHandler.INSTANCE);
            thread.setDaemon(false);
            return thread;
        }
    };
    /**
     * Core and maximum size are both 16 with zero keep-alive, so the pool stays at 16 threads and
     * up to 256 tasks wait in the queue. With all 16 threads busy and 256 tasks queued, the 273rd
     * task runs on the submitting thread, which slows the caller instead of dropping work.
     */
    private static final ExecutorService execServ = TtlExecutors.getTtlExecutorService(
            new ThreadPoolExecutor(16, 16, 0L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(256),
                    LOG_THREAD_FACTORY,
                    new ThreadPoolExecutor.CallerRunsPolicy()));


    public static ExecutorService getEs(){
        return execServ;
    }

    /**
     * 传递接口，任务发出后由线程池自己执行
     * @param run
     */
    public static void runNewTask(Runnable run){
        // Rejects null up front with a clear message rather than letting the executor fail on it.
        if (run == null){
            throw new IllegalArgumentException("Runnable cannot be null");
        }
        execServ.execute(run);
    }

    /**
     * 传递线程，由线程池执行该线程的run方法，线程本身不会被启动
     * @param thread 要执行的线程
     */
    public static void runLegacyThread(Thread thread){
        if (thread == null) throw new IllegalArgumentException("Thread cannot be null");
        // Submits the method reference so run() executes on a pool thread. The Thread object is
        // never started, so its own name, priority and daemon flag play no part.
        execServ.execute(thread::run);
    }

    /**
     * Shuts down in two phases. New tasks are refused, and queued and running tasks get up to 60
     * seconds to finish; shutdownNow then interrupts workers and drops queued tasks, followed by
     * another 60-second wait. The caller can therefore block for about 120 seconds.
     */
    public static void shutdownLogTask(){
        execServ.shutdown();
        try {
            if (!execServ.awaitTermination(60, TimeUnit.SECONDS)) {
                log.warn("ThreadPool did not terminate in the specified time, shutting down now");
                // 尝试强行停止所有正在执行的任务
                execServ.shutdownNow();
                // 再次等待一段时间，看是否能够终止
                if (!execServ.awaitTermination(60, TimeUnit.SECONDS)) {
                    log.error("ThreadPool did not terminate even after shutdownNow, possible resource leak");
                }
            }
        } catch (InterruptedException ie) {
            // 当前线程在等待过程中被中断
            log.error("Thread interrupted while waiting for termination",ie);
            // 重新尝试停止任务
            execServ.shutdownNow();
            // 保留中断状态
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 用于测试线程池的main方法
     * 它启动了2个正常任务和一个会触发异常的任务。
     * 正常任务执行后输出信息，而异常任务在执行时会抛出一个空指针异常。
     * 然后主线程休眠2秒钟，让提交的任务有时间执行，最后关闭线程池。
     * @param args
     */


    public static void main(String[] args) {
        // 定义第一个和第二个正常任务
        for (int i = 0; i < 2; i++) {
            // Copies the loop variable into an effectively final local so the lambda can capture
            // it.
            int finalI = i;
            Runnable normalTask = () -> {
                log.info("正常任务 {} 执行中，线程：{}", finalI, Thread.currentThread().getName());
                try {
                    Thread.sleep(500); // 模拟耗时任务
                } catch (InterruptedException e) {
                    log.error("正常任务 {} 被中断", finalI,e);
                }
                log.info("正常任务 {} 执行完成", finalI);
            };
            runNewTask(normalTask);
        }

        // 定义会出现空指针的任务
        Runnable exceptionTask = () -> {
            log.info("异常任务执行中，线程：{}", Thread.currentThread().getName());
            String nullStr = null;
            // The NullPointerException escapes the task and reaches the thread's
            // uncaught-exception handler. The pool then replaces the dead worker.
            nullStr.length(); // 这里会触发空指针异常
        };
        runNewTask(exceptionTask);
        try {
            // Two seconds leaves room for both 500 ms tasks and the failing task to run before
            // shutdown begins.
            Thread.sleep(2000); // 休眠以便任务执行
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }// 关闭线程池
        shutdownLogTask();

    }

}
