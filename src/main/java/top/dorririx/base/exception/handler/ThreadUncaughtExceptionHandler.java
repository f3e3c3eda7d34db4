package top.dorririx.base.exception.handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程未捕获异常处理器
 * <p>
 * 单例模式设计，全局唯一实例，线程安全，无状态类。
 *
 */
public class ThreadUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

  // SLF4J 日志记录器
  private static final Logger log = LoggerFactory.getLogger(ThreadUncaughtExceptionHandler.class);

  // 全局唯一实例（饿汉式单例）
  public static final ThreadUncaughtExceptionHandler INSTANCE = new ThreadUncaughtExceptionHandler();

  // 私有构造函数（防止外部实例化）
  private ThreadUncaughtExceptionHandler() {
    // 无初始化逻辑
  }

  /**
   * 处理线程未捕获异常
   *
   * @param t 发生异常的线程实例
   * @param e 未捕获的异常对象
   * @implNote 当前实现直接记录日志
   */
  @Override
  public void uncaughtException(Thread t, Throwable e) {
    // 记录线程基本信息和异常堆栈（含线程ID、名称、状态、优先级）
    log.error("线程 [{}] (ID: {}, 状态: {}, 优先级: {}) 发生未捕获异常",
        t.getName(),
        t.getId(),
        // 线程状态（如 RUNNABLE, BLOCKED 等）
        t.getState(),
        // 线程优先级（1-10）
        t.getPriority(),
        e
    );
  }
}
