/*
 * Runs background tasks on one shared thread pool sized from the CPU count, with named threads and
 * an unbounded queue.
 */
package cn.draritro.component.tools.thread

import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object K3ThreadPoolUtils {
  private val cpuCount = Runtime.getRuntime().availableProcessors()
  /**
   * Clamped to 2..4 from cpuCount - 1: 8 cores gives 4, 2 cores gives 2.
   */
  private val corePoolSize = 2.coerceAtLeast((cpuCount - 1).coerceAtMost(4))
  private val maxPoolSize = cpuCount * 2 + 1
  /**
   * This queue never fills, so the pool queues extra work instead of growing past corePoolSize.
   */
  private val workQueue = LinkedBlockingDeque<Runnable>()
  private val threadFactory = object : ThreadFactory {
    private val threadNumber = AtomicInteger()
    override fun newThread(runnable: Runnable): Thread =
      Thread(runnable, "kkk_tools ${threadNumber.getAndIncrement()}")
  }
  private var executor = ThreadPoolExecutor(
    corePoolSize,
    maxPoolSize,
    30L,
    TimeUnit.SECONDS,
    workQueue,
    threadFactory)

  /**
   * 提交 runnable 到子线程执行
   * @param runnable 指定的command
   */
  @JvmStatic
  fun execute(runnable: Runnable?) {
    executor.execute(runnable)
  }

  /**
   * 删除 runnable
   * @param runnable 指定的command
   */
  @JvmStatic
  fun remove(runnable: Runnable?) {
    // Only a task still waiting in the queue is removed; a running one continues.
    executor.remove(runnable)
  }
  /**
   * 提交 future 到线程池执行
   * @param task 指定的FutureTask<*>
   */
  @JvmStatic
  fun execute(task: FutureTask<*>?) {
    executor.execute(task);
  }

  /**
   * 删除 future
   * @param task 指定的FutureTask<*>
   */
  @JvmStatic
  fun remove(task: FutureTask<*>) {
    // Cancels, interrupting if running; a queued cancelled task skips its body when dequeued.
    task.cancel(true)
  }




}
