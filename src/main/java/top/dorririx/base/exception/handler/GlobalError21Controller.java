/*
 * Serves the container's error path in place of Spring Boot's basic error controller, active when
 * use.springboot-version is 2.1 or unset. Requests that accept text/html get a view chosen by
 * status code; others get the error attributes as JSON, or, when use.unique-resp is true, those
 * attributes folded into a Resp map. The attributes come from a reflective call to the
 * two-argument getErrorAttributes, and whether they carry a stack trace follows the
 * include-stacktrace setting and the trace request parameter.
 */
package top.dorririx.base.exception.handler;

import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.web.ErrorProperties;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.servlet.error.AbstractErrorController;
import org.springframework.boot.autoconfigure.web.servlet.error.BasicErrorController;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

import top.dorririx.base.annotations.NoRespWrapper;
import top.dorririx.base.dataset.response.Resp;

@ConditionalOnProperty(name = "use.springboot-version", havingValue = "2.1", matchIfMissing = true)
@RestController
@NoRespWrapper
public class GlobalError21Controller extends BasicErrorController {

  private static final String ERROR_PATH = "/error";

  /**
   * When true, error() reshapes the attributes through Resp.error; when false it returns Spring's
   * attribute map unchanged.
   */
  @Value("${use.unique-resp:false}")
  private boolean enable;

  public GlobalError21Controller(ErrorAttributes errorAttributes, ServerProperties serverProperties) {
    super(errorAttributes, serverProperties.getError());
  }

  @Override
  public String getErrorPath() {
    return ERROR_PATH;
  }

  // 处理JSON/XML格式的错误响应
  @RequestMapping
  public ResponseEntity<Map<String, Object>> error(HttpServletRequest request) {
    HttpStatus status = getStatus(request);

    // 无内容的快速响应 (204)
    if (status == HttpStatus.NO_CONTENT) {
      // A 204 answer carries no body, so attributes are not even gathered.
      return new ResponseEntity<>(status);
    }

    boolean includeStackTrace = isIncludeStackTrace(request);

    // 获取错误属性（使用反射调用Spring Boot 2.1的方法签名）
    Map<String, Object> attr = getErrorAttributesCompat(request, includeStackTrace);

    // Missing attributes get fallbacks: no error gives "Unknown Error", no path an empty string,
    // no trace null; the HTTP status stays the one found by getStatus.
    if (enable) {
      // 启用时返回统一格式
      Resp<?> r = Resp.error(
          status.value(),
          attr.get("error") == null ? "Unknown Error" : String.valueOf(attr.get("error")),
          attr.get("path") == null ? "" : String.valueOf(attr.get("path")),
          attr.get("trace") == null ? null : String.valueOf(attr.get("trace"))
      );
      return new ResponseEntity<>(r.toMap(), status);
    }

    return new ResponseEntity<>(attr, status);
  }

  /**
   * Spring Boot 2.1兼容方法：使用反射调用getErrorAttributes
   * <p>
   * Spring Boot 2.1使用：getErrorAttributes(HttpServletRequest, boolean)
   * </p>
   */
  @SuppressWarnings("unchecked")
  private Map<String, Object> getErrorAttributesCompat(HttpServletRequest request, boolean includeStackTrace) {
    try {
      // Spring Boot 2.1: getErrorAttributes(HttpServletRequest, boolean), protected in
      // AbstractErrorController, so it is looked up as a declared method and made accessible.
      Method method = AbstractErrorController.class.getDeclaredMethod(
          "getErrorAttributes", HttpServletRequest.class, boolean.class);
      method.setAccessible(true);
      return (Map<String, Object>) method.invoke(this, request, includeStackTrace);
    } catch (Exception e) {
      // A missing method or a failed invocation is rethrown unchecked, so the error endpoint
      // itself fails instead of answering with partial data.
      throw new RuntimeException("Failed to invoke getErrorAttributes(HttpServletRequest, boolean) - required for Spring Boot 2.1", e);
    }
  }

  /**
   * Spring Boot 2.1兼容方法：判断是否包含堆栈跟踪
   * <p>
   * Spring Boot 2.1使用：getErrorProperties().isIncludeException()
   * </p>
   */
  private boolean isIncludeStackTrace(HttpServletRequest request) {
    // 仅在配置允许时从请求参数中获取trace参数
    String parameter = request.getParameter("trace");
    // The trace parameter counts only when include-stacktrace is ON_TRACE_PARAM or ALWAYS.
    // Otherwise ALWAYS gives a trace, NEVER none, and for ON_TRACE_PARAM the include-exception
    // property decides.
    if (parameter == null || !isTraceParamAllowed()) {
      // 回退到错误属性配置
      try {
        ErrorProperties.IncludeStacktrace include = getErrorProperties().getIncludeStacktrace();
        if (include != ErrorProperties.IncludeStacktrace.ON_TRACE_PARAM) {
          // ALWAYS reaches this branch only when no trace parameter was sent, so it yields true
          // here; NEVER always lands here and yields false, even for ?trace=true.
          return include == ErrorProperties.IncludeStacktrace.ALWAYS;
        }
        return getErrorProperties().isIncludeException();
      } catch (Exception e) {
        return false; // 默认不包含堆栈跟踪
      }
    }
    // Any value other than a case-insensitive "false" turns traces on: ?trace=, ?trace=yes and
    // ?trace=1 all give true, and even under ALWAYS ?trace=false turns them off.
    return !"false".equalsIgnoreCase(parameter);
  }

  /**
   * True only for ON_TRACE_PARAM and ALWAYS; a failure reading the properties counts as not
   * allowed.
   */
  private boolean isTraceParamAllowed() {
    try {
      ErrorProperties.IncludeStacktrace include = getErrorProperties().getIncludeStacktrace();
      return include == ErrorProperties.IncludeStacktrace.ON_TRACE_PARAM
          || include == ErrorProperties.IncludeStacktrace.ALWAYS;
    } catch (Exception e) {
      return false;
    }
  }

  public HttpStatus getStatus(HttpServletRequest request) {
    // The container sets this attribute when dispatching to the error path; a request without it
    // is treated as a server error.
    Integer statusCode = (Integer) request.getAttribute(RequestDispatcher.ERROR_STATUS_CODE);
    if (statusCode == null) {
      return HttpStatus.INTERNAL_SERVER_ERROR;
    }
    try {
      // valueOf throws for a code HttpStatus does not define, such as 599, and that code then
      // becomes 500.
      return HttpStatus.valueOf(statusCode);
    } catch (Exception ex) {
      return HttpStatus.INTERNAL_SERVER_ERROR;
    }
  }

  // 处理HTML错误页面，根据status_code返回对应的错误页面模板
  @RequestMapping(produces = "text/html")
  public ModelAndView errorHtml(HttpServletRequest request, HttpServletResponse response) {
    Integer statusCode = (Integer) request.getAttribute(RequestDispatcher.ERROR_STATUS_CODE);
    if (statusCode == null) {
      statusCode = 500;
    }
    ModelAndView mav = new ModelAndView();
    mav.addObject("statusCode", statusCode);

    // Only 401, 403 and 404 have their own templates; every other code, 400 included, renders
    // error/500, while the model still carries the real statusCode.
    if (statusCode == 401) {
      mav.setViewName("error/401");
    } else if (statusCode == 403) {
      mav.setViewName("error/403");
    } else if (statusCode == 404) {
      mav.setViewName("error/404");
    } else {
      mav.setViewName("error/500");
    }
    return mav;
  }
}
