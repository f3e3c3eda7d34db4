/*
 * Spring MVC response advice that, when use.unique-resp is true, wraps controller return values in
 * a successful Resp. supports filters out methods or classes marked NoRespWrapper, and methods
 * whose declared return type is already a Resp. For the rest, beforeBodyWrite passes file
 * responses through by content type and writes String bodies itself as JSON. It wraps every other
 * body. The Order value ranks it just ahead of advices at lowest precedence.
 */
package top.dorririx.base.dataset.response.uniqueResp;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.MethodParameter;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

import top.dorririx.base.annotations.NoRespWrapper;
import top.dorririx.base.dataset.response.Resp;
import top.dorririx.base.files.enums.FileContentTypeEnum;

/**
 * 统一响应处理
 */
@Order(Ordered.LOWEST_PRECEDENCE - 10000)
@RestControllerAdvice
@SuppressWarnings("all")
public class UniqueRespBodyAdvice implements ResponseBodyAdvice {
    private static final Logger log = LoggerFactory.getLogger(UniqueRespBodyAdvice.class);

    /**
     * Defaults to false when the property is absent, which turns the advice off entirely.
     */
    @Value("${use.unique-resp:false}")
    private boolean enable;


    public boolean supports(MethodParameter methodParameter, Class converterType) {
        // 功能开关：配置为 false 则完全跳过，不做任何包装
        if (!enable) {
            return false;
        }
        if (methodParameter.hasMethodAnnotation(NoRespWrapper.class)) {
            return false;
        }
        Class<?> declaringClass = methodParameter.getContainingClass();
        if (declaringClass != null && declaringClass.isAnnotationPresent(NoRespWrapper.class)) {
            return false;
        }

        // Checks only the declared type. A method declared as Object that returns a Resp at
        // runtime still passes here; the instanceof check in beforeBodyWrite then catches it.
        Class<?> returnType = methodParameter.getMethod().getReturnType();
        // 如果返回类型已经是 Resp，则不再包装
        return returnType == null || !Resp.class.isAssignableFrom(returnType);
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter methodParameter, MediaType mediaType, Class converterType, ServerHttpRequest serverHttpRequest, ServerHttpResponse serverHttpResponse) {
        // The cast requires a servlet-based response, or it throws ClassCastException. The checks
        // below use startsWith, so a content type with a suffix such as a charset still matches
        // and is returned unwrapped.
        String contentType = ((ServletServerHttpResponse) serverHttpResponse).getServletResponse().getContentType();
        if (!StringUtils.isEmpty(contentType) && (contentType.startsWith("application/octet-stream")
                || contentType.startsWith(FileContentTypeEnum.PDF.getContentType())
                || contentType.startsWith(FileContentTypeEnum.XLSX.getContentType())
                || contentType.startsWith(FileContentTypeEnum.DOCX.getContentType())
                || contentType.startsWith(FileContentTypeEnum.PPTX.getContentType())
                || contentType.startsWith(FileContentTypeEnum.XLS.getContentType())
                || contentType.startsWith(FileContentTypeEnum.DOC.getContentType())
                || contentType.startsWith(FileContentTypeEnum.PPT.getContentType()))) {   //文件返回
            return body;
        }
        // 特殊处理：body 为 String 且由 StringHttpMessageConverter 输出时，无法直接返回 Resp 对象，需手动包装并写入响应
        if (body instanceof String && StringHttpMessageConverter.class.equals(converterType)) {
            try {
                // 手动序列化为 JSON 字符串并写入响应
                Resp<String> wrapped = Resp.success((String) body);
                // A new ObjectMapper is built on each call, so the application's configured
                // Jackson settings do not apply to this JSON.
                ObjectMapper mapper = new ObjectMapper();
                String json = mapper.writeValueAsString(wrapped);
                // Set before getBody(), because opening the body stream writes the headers and
                // later changes are not sent.
                serverHttpResponse.getHeaders().setContentType(MediaType.APPLICATION_JSON);
                OutputStream out = serverHttpResponse.getBody();
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                log.error("统一响应封装，JSON 序列化失败:{}", e.getMessage());
                throw new RuntimeException("统一响应封装，JSON 序列化失败", e);
            }
            // 已手动写入响应，返回 null 让 Spring 跳过自动序列化
            return null;
        }
        // Catches bodies that are a Resp at runtime although the declared return type was not, so
        // they are not wrapped twice.
        if (body instanceof Resp) {
            return body;
        }
        // A null body also becomes Resp.success(null), that is, code 0 with null data.
        return Resp.success(body);
    }
}
