package top.dorririx.base.dataset.wrapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.lang3.StringUtils;

import top.dorririx.base.utils.context.HttpServletUtils;

/**
 * 自定义HTTP请求包装类，提供增强的请求内容处理能力
 * <p>
 * 功能特性：
 * <ul>
 *   <li>支持重复读取请求内容（通过内容缓存）</li>
 *   <li>提供请求头动态扩展能力</li>
 *   <li>支持请求参数的读写操作</li>
 *   <li>保留原始请求数据副本</li>
 *   <li>使用Charset对象替代字符串编码参数</li>
 * </ul>
 * </p>
 * <p>
 * 使用场景：
 * <ul>
 *   <li>请求日志记录（需多次读取请求内容）</li>
 *   <li>请求内容修改（如参数过滤、内容替换）</li>
 *   <li>请求头扩展（添加自定义请求头）</li>
 *   <li>请求预处理（如参数校验前的内容修改）</li>
 * </ul>
 * </p>
 *
 */
public class WrapperRequest extends HttpServletRequestWrapper {

  /**
   * 原始请求对象（不可变）
   */
  private final HttpServletRequest original;

  /**
   * 原始请求内容备份
   */
  private final byte[] originalContentData;

  /**
   * 当前请求内容（可被修改）
   */
  private byte[] contentData;

  /**
   * 请求参数映射（初始为原始请求参数的副本）
   */
  private Map<String, String[]> parameters;

  /**
   * 扩展请求头存储（用于动态添加请求头）
   */
  private final Map<String, String> extendHeaders = new HashMap<>();

  /**
   * 构造包装请求对象
   *
   * @param request 原始HTTP请求
   * @throws IllegalArgumentException 如果request为null
   */
  public WrapperRequest(HttpServletRequest request) {
    // Java requires the super call first, so it runs before the null check below.
    super(request);
    if (request == null) {
      throw new IllegalArgumentException("HttpServletRequest 不能为 null");
    }
    this.original = request;

    // 初始化参数映射（复制原始请求参数）
    // Copied before the body is read: the fields of a form-encoded POST are parsed from the body,
    // which the container then counts as used, so such a request caches an empty body.
    this.parameters = new HashMap<>(request.getParameterMap());

    // 缓存原始请求内容
    this.originalContentData = HttpServletUtils.getRequestBodyBytes(request);
    // Separate arrays, so changing the current content never changes the original backup.
    this.contentData = originalContentData.clone(); // 深拷贝
  }

  // region ========== 原始数据访问 ==========

  /**
   * 获取原始请求对象
   *
   * @return 原始HttpServletRequest实例
   */
  public HttpServletRequest getOriginalRequest() {
    return original;
  }

  /**
   * 获取原始请求内容字节数组
   *
   * @return 原始请求内容的副本
   */
  public byte[] getOriginalContentData() {
    // A copy, so callers cannot alter the backup.
    return originalContentData.clone(); // 返回副本防止非法修改
  }

  /**
   * 获取原始请求内容字符串（使用原始请求编码）
   *
   * @return 原始内容字符串
   */
  public String getOriginalContentDataString() {
    // Decodes with the request's declared charset, unlike getContentDataString, which always uses
    // UTF-8.
    return new String(getOriginalContentData(), getEncoding());
  }

  /**
   * 获取当前请求内容字符串（使用UTF-8编码）
   *
   * @return 当前内容字符串，如果当前内容为null则返回空字符串
   */
  public String getContentDataString() {
    return new String(getContentData(), StandardCharsets.UTF_8);
  }
    /**
     * 获取当前请求内容字节数组
     *
     * @return 当前请求内容的副本，如果内容为null则返回空数组
     */
    public byte[] getContentData() {
        // Returns a fresh copy, and never null.
        return contentData == null ? new byte[0] : contentData.clone();
    }

  /**
   * 设置当前请求内容
   *
   * @param contentData 请求内容字节数组
   */
  public void setContentData(byte[] contentData) {
    // Null is stored as an empty array, so content length then reads 0 and readers see an empty
    // body.
    this.contentData = contentData == null ? new byte[0] : contentData.clone();
  }

  // endregion

  // region ========== 请求参数操作 ==========

  /**
   * 设置请求参数（完全替换）
   *
   * @param params 新的参数映射（null时清空所有参数）
   */
  public void setParameter(Map<String, String[]> params) {
    // Clears and refills the same map, so views from getParameterMap see the new entries. The
    // arrays are shared with the caller's map.
    this.parameters.clear();
    if (params != null) {
      this.parameters.putAll(params);
    }
  }

  /**
   * 设置单个请求参数
   *
   * @param name  参数名称
   * @param value 参数值
   */
  public void setParameter(String name, String value) {
    // Replaces all existing values for the name with one value. A null value is stored as a
    // one-element array, so getParameter returns null.
    this.parameters.put(name, new String[]{value});
  }

  /**
   * 获取请求参数映射（只读视图）
   *
   * @return 不可修改的参数映射
   */
  @Override
  public Map<String, String[]> getParameterMap() {
    // Read-only but live: later setParameter calls show through this view.
    return Collections.unmodifiableMap(parameters);
  }

  /**
   * 获取单个请求参数值
   *
   * @param name 参数名称
   * @return 参数值，不存在时返回null
   */
  @Override
  public String getParameter(String name) {
    String[] values = parameters.get(name);
    if (values != null && values.length > 0) {
      return values[0];
    }
    return null;
  }

  @Override
  public String[] getParameterValues(String name) {
    // Returns the stored array itself, so changing its elements changes what this wrapper reports.
    return parameters.get(name);
  }

  @Override
  public Enumeration<String> getParameterNames() {
    // Enumerates the live key set. Changing parameters while enumerating can throw
    // ConcurrentModificationException.
    return Collections.enumeration(parameters.keySet());
  }

  // endregion

  // region ========== 请求头操作 ==========

  /**
   * 添加或覆盖请求头
   *
   * @param name  请求头名称
   * @param value 请求头值
   */
  public void addHeader(String name, String value) {
    // Names are matched exactly as given, including case. A later call with the same name
    // overwrites the earlier one.
    this.extendHeaders.put(name, value);
  }

  @Override
  public String getHeader(String name) {
    // 优先返回扩展请求头
    if (extendHeaders.containsKey(name)) {
      // containsKey rather than a null check: an extended header mapped to null still hides the
      // original and yields null.
      return extendHeaders.get(name);
    }
    return super.getHeader(name);
  }

  @Override
  public Enumeration<String> getHeaderNames() {
    // 合并原始请求头和扩展请求头
    List<String> names = Collections.list(super.getHeaderNames());
    for (String name : extendHeaders.keySet()) {
      // Skips names already present so the enumeration holds no duplicates. The comparison is
      // case-sensitive.
      if (!names.contains(name)) {
        names.add(name);
      }
    }
    return Collections.enumeration(names);
  }

  @Override
  public Enumeration<String> getHeaders(String name) {
    if (extendHeaders.containsKey(name)) {
      // An extended header replaces all original values of that name with its single value.
      return Collections.enumeration(Collections.singletonList(extendHeaders.get(name)));
    }
    return super.getHeaders(name);
  }

  // endregion

  // region ========== 请求内容处理 ==========

  @Override
  public int getContentLength() {
    // Reports the current content, not the original, so it matches what getInputStream delivers
    // after setContentData.
    return contentData == null ? -1 : contentData.length;
  }

  @Override
  public long getContentLengthLong() {
    return contentData == null ? -1 : contentData.length;
  }

  /**
   * 获取字符缓冲输入流（基于当前内容）
   *
   * @return BufferedReader实例
   * @throws IOException 如果发生I/O错误
   */
  public BufferedReader getReader() throws IOException {
    // Decodes with the request charset, falling back to UTF-8 the same way as getEncoding.
    return new BufferedReader(new InputStreamReader(getInputStream(), getEncoding()));
  }

  /**
   * 获取字节输入流（基于当前内容）
   *
   * @return ServletInputStream实例
   * @throws IOException 如果发生I/O错误
   */
  public ServletInputStream getInputStream() throws IOException {
    // Each call builds a new stream over a new copy, so the body can be read any number of times.
    // Closing one stream does not affect the others.
    ByteArrayInputStream bais = new ByteArrayInputStream(getContentData());

    // 使用原子标志确保线程安全
    final AtomicBoolean closed = new AtomicBoolean(false);

    return new ServletInputStream() {
      @Override
      public int read() throws IOException {
        if (closed.get()) {
          throw new IOException("Stream already closed");
        }
        return bais.read();
      }

      @Override
      public boolean isFinished() {
        // Finished once closed or once every cached byte has been read.
        return closed.get() || bais.available() == 0;
      }

      @Override
      public boolean isReady() {
        // Always ready because all data is already in memory.
        return true;
      }

      @Override
      public void setReadListener(ReadListener readListener) {
        if (readListener == null) {
          throw new IllegalArgumentException("ReadListener 不能为 null");
        }
        // Async reading is refused for every listener: null gives IllegalArgumentException,
        // anything else UnsupportedOperationException.
        throw new UnsupportedOperationException("异步读取不支持");
      }

      @Override
      public int available() throws IOException {
        if (closed.get()) {
          return 0; // 关闭后返回0
        }
        return bais.available();
      }

      @Override
      public void close() throws IOException {
        // 确保只关闭一次
        if (closed.compareAndSet(false, true)) {
          try {
            bais.close();
          } finally {
            super.close();
          }
        }
      }
    };
  }

  /**
   * 获取请求内容编码
   *
   * @return Charset对象，永远不会为null
   */
  private Charset getEncoding() {
    String encoding = original.getCharacterEncoding();
    // Null or empty encoding falls back to UTF-8.
    if (StringUtils.isEmpty(encoding)) {
      return StandardCharsets.UTF_8;
    }

    try {
      return Charset.forName(encoding);
    } catch (Exception e) {
      return StandardCharsets.UTF_8; // 无效编码回退到UTF-8
    }
  }

  // endregion

  // region ========== 工具方法 ==========

  /**
   * 检查请求是否为multipart/form-data类型
   *
   * @return 是multipart请求返回true
   */
  public boolean isMultipart() {
    String contentType = original.getContentType();
    // Null-safe: a request without a content type is not multipart.
    return StringUtils.startsWithIgnoreCase(contentType, "multipart/");
  }

  /**
   * 获取原始请求内容长度
   *
   * @return 原始内容字节长度
   */
  public int getOriginalContentLength() {
    // Always the original length, unaffected by setContentData.
    return originalContentData.length;
  }

  /**
   * 获取当前请求内容长度
   *
   * @return 当前内容字节长度
   */
  public int getCurrentContentLength() {
    return contentData == null ? 0 : contentData.length;
  }
  // endregion
}
