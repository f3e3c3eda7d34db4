package top.dorririx.base.exception;

/**
 * 专用异常包装类，用于将捕获的异常包装并无修改地重新抛出
 * 该类的核心目的是充当一个中间容器，传递原始异常而不添加额外信息
 *
 */
public class PassthroughException extends RuntimeException {

  /**
   * 构造一个新的PassthroughException实例
   *
   * @param cause 需要包装和传递的原始异常对象
   */
  public PassthroughException(Throwable cause) {
    // The message becomes cause.toString(). The stack trace of this wrapper stays empty, so read
    // the cause's trace instead.
    super(cause);
  }

  /**
   * 重写填充堆栈跟踪方法以提高性能
   * <p>关键设计决策：</p>
   * <ul>
   *   <li>完全跳过堆栈跟踪的生成以提高性能</li>
   *   <li>此类设计用于传输原始异常，而非创建包含新堆栈信息的异常</li>
   *   <li>防止在重新抛出过程中重复生成堆栈信息</li>
   * </ul>
   *
   * @return 返回当前异常实例，不填充新的堆栈跟踪
   */
  @Override
  public synchronized Throwable fillInStackTrace() {
    // 返回当前对象而不生成新的堆栈跟踪
    // 在异常处理和重新抛出场景中提高性能
    return this;
  }
}
