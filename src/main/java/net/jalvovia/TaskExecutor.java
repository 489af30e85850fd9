/*
 * Runs HTTP tasks on one shared thread pool through two endless loops started in the constructor.
 * One loop moves tasks from pendingQueue into the pool. The other takes failed HttpTasks from
 * retryQueue once their delay has passed and reruns them while retries remain. Each loop keeps a
 * pool thread of its own, and tasks the pool rejects are put back on pendingQueue.
 */
package net.jalvovia;

import com.jasmine.ultra.reborn.utils.LogUtils2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用来生成线程池
 */
public final class TaskExecutor {
    /**
     * 阻塞队列用来缓存需要执行的请求
     */
    public LinkedBlockingDeque<Runnable> pendingQueue = new LinkedBlockingDeque<>();
    /**
     * 重试的缓存队列，定时晚点执行
     */
    public DelayQueue<HttpTask> retryQueue = new DelayQueue<>();
    /**
     * 线程池
     */
    public ThreadPoolExecutor executor;
    /**
     * 线程池拒绝任务时重新放回请求队列
     */
    public RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            enqueue(r);
        }
    };

    /**
     * 调度执行的逻辑
     */
    public Runnable dispatchLoop = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    Runnable task = pendingQueue.take();
                    executor.execute(task);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 重试的逻辑
     */
    public Runnable retryLoop = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    HttpTask task = retryQueue.take();
                    // With maxRetries 2, a failed task is rerun at attempts 0 and 1 and dropped on
                    // its third failure, so it runs at most 1 + maxRetries times. A value of 0 or
                    // less gives no rerun.
                    if (task.getMaxRetries() == 0) {
                        LogUtils2.d("重试机制", "不进行重试");
                        continue;
                    }
                    //如果未超过重试次数
                    if (task.getAttempts() < task.getMaxRetries()) {
                        executor.execute(task);
                        task.setAttempts(task.getAttempts() + 1);
                        LogUtils2.d("重试机制", "重试第：" + task.getAttempts() + "次");
                    } else {
                        LogUtils2.d("重试机制", "请求失败超过" + task.getMaxRetries() + "次，停止重试。");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 创建线程池并启动调度与重试逻辑
     */
    public TaskExecutor() {
        ThreadFactoryBuilder builder = new ThreadFactoryBuilder();
        builder.setDaemon(false);
        builder.setNameFormat("thread-pool-%d");
        builder.setPriority(Thread.NORM_PRIORITY);
        ThreadFactory factory = builder.build();
        // The pool has 3 core and 10 maximum threads with a 4-slot queue. After the two loop
        // threads, one more core thread starts, then up to 4 tasks wait, then extra threads start
        // up to 10. Beyond that the rejection handler re-queues the task.
        executor = new ThreadPoolExecutor(3, 10, 15,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(4), factory, rejectionHandler);
        executor.execute(dispatchLoop);
        executor.execute(retryLoop);
    }

    /**
     * 唯一对象
     */
    public static TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void enqueue(Runnable task) {
        if (task == null) {
            return;
        }
        try {
            pendingQueue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void scheduleRetry(HttpTask task) {
        if (task == null) {
            return;
        }
        // Each failure waits 3 seconds before the retry loop can take it.
        task.setDelay(3000);
        retryQueue.offer(task);
    }
}
