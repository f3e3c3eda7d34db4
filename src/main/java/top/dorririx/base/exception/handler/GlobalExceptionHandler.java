/*
 * Turns exceptions from Spring MVC handlers into Resp bodies when use.unique-exception is true;
 * when it is false every handler rethrows, leaving the exception to the rest of Spring's handling.
 * Framework exceptions routed through ResponseEntityExceptionHandler keep their HTTP status and
 * get the ERROR_PARAM code, GeneralException carries its own code, and anything else gets
 * SYS_ERROR. With use.trace-debug on, the two exception-handler methods attach a stack trace,
 * encrypted with the configured key unless use.trace-enc is false.
 */
package top.dorririx.base.exception.handler;

import javax.servlet.RequestDispatcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.Nullable;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

import top.dorririx.base.crypto.AesUtils;
import top.dorririx.base.dataset.response.Resp;
import top.dorririx.base.dataset.response.RespCodeEnum;
import top.dorririx.base.exception.GeneralException;
import top.dorririx.base.exception.PassthroughException;
import top.dorririx.base.exception.utils.Exception3Util;

/**
 * 全局异常处理器
 * <p>
 * 职责：
 * <ul>
 *   <li>统一处理所有业务异常和系统异常</li>
 *   <li>支持返回（可加密的）堆栈信息用于调试</li>
 *   <li>处理参数校验异常</li>
 *   <li>支持统一响应格式</li>
 * </ul>
 * <p>
 * 使用场景：
 * <ul>
 *   <li>全局异常统一处理</li>
 *   <li>参数校验异常处理</li>
 *   <li>调试信息加密返回</li>
 * </ul>
 *
 *
 * @see ResponseEntityExceptionHandler
 */
@Order(Ordered.HIGHEST_PRECEDENCE + 10000)
@RestControllerAdvice
public class GlobalExceptionHandler extends ResponseEntityExceptionHandler {

  private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

  @Value("${use.unique-exception:false}")
  private boolean enable;

  @Value("${use.trace-debug:false}")
  private boolean traceDebug;

  @Value("${use.trace-enc:true}")
  private boolean traceEnc;

  /**
   * Key passed to AesUtils.encrypt for the trace; it is used only when both traceDebug and
   * traceEnc are true.
   */
  @Value("${use.trace-enc-key:TRACE_ENC_KEY_PLACEHOLDER}")
  private String traceEncKey;

  /**
   * 处理 Spring MVC 内置异常（如参数校验错误、HTTP 方法不支持等）
   */
  @Override
  protected ResponseEntity<Object> handleExceptionInternal(Exception ex, @Nullable Object body,
      HttpHeaders headers, HttpStatus status, WebRequest request) {

    // PassthroughException wraps the framework exception because this override declares no checked
    // throw; it skips building its own stack trace.
    if (!enable) {
      // 如果统一异常处理未开启，重抛异常
      throw new PassthroughException(ex);
    }

    // 记录详细错误日志（保留完整堆栈供问题定位）
    log.error("【全局拦截客户端输入异常】", ex);

    if (HttpStatus.INTERNAL_SERVER_ERROR.equals(status)) {
      // A 500 puts the exception in request scope under the servlet error-exception attribute,
      // keeping it visible to code that reads that attribute later in the request.
      request.setAttribute(RequestDispatcher.ERROR_EXCEPTION, ex, RequestAttributes.SCOPE_REQUEST);
    }

    Resp<String> resp = Resp.error(
        RespCodeEnum.ERROR_PARAM.getCode(),
        RespCodeEnum.ERROR_PARAM.getDesc(),
        ex.getMessage());
    return new ResponseEntity<>(resp, headers, status);
  }


  /**
   * 统一处理业务异常 (GeneralException 及其子类)
   */
  @ExceptionHandler(value = GeneralException.class)
  public Resp<Object> handleGeneralException(GeneralException ex) throws GeneralException {
    if (!enable) {
      // 如果统一异常处理未开启，重抛异常
      throw ex;
    }

    // 业务异常不记录详细日志，直接返回响应码

    // 获取并处理trace信息（用于响应中返回给调用方）
    String debugInfo = null;
    if (traceDebug) {
      try {
        // Any failure building or encrypting the trace leaves debugInfo null, so the business
        // response is still returned.
        debugInfo = traceEnc
            ? AesUtils.encrypt(Exception3Util.getSmartStackTrace(ex), traceEncKey)
            : Exception3Util.getSmartStackTrace(ex);
      } catch (Exception ignored) {
        // 加密失败时忽略
      }
    }

    // 返回包含错误码的响应
    return Resp.error(ex.getCode(), ex.getMessage(), null, debugInfo);
  }

  /**
   * 统一处理系统异常（包括RuntimeException和其他Exception）
   */
  @ExceptionHandler(value = Exception.class)
  public Resp<Object> handleException(Exception ex) throws Exception {
    // GeneralException does not reach here: Spring picks the most specific @ExceptionHandler, so
    // this catches only other exceptions.
    if (!enable) {
      // 如果统一异常处理未开启，重抛异常
      throw ex;
    }

    // 记录完整的异常日志（包括堆栈）
    log.error("【全局拦截系统异常】未预期错误", ex);

    // 获取并处理trace信息（用于响应中返回给调用方）
    String debugInfo = null;
    if (traceDebug) {
      try {
        debugInfo = traceEnc
            ? AesUtils.encrypt(Exception3Util.getSmartStackTrace(ex), traceEncKey)
            : Exception3Util.getSmartStackTrace(ex);
      } catch (Exception ignored) {
        // 加密失败时忽略
      }
    }

    // Unlike the handler above, the exception's own message goes in the second argument and the
    // SYS_ERROR description in the third.
    return Resp.error(
        RespCodeEnum.SYS_ERROR.getCode(),
        ex.getMessage(),
        RespCodeEnum.SYS_ERROR.getDesc(),
        debugInfo);
  }
}
