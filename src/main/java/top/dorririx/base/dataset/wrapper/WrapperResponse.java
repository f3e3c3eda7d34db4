/*
 * Captures a response body in memory instead of sending it: the servlet output stream and the
 * print writer both end in one ByteArrayOutputStream, and nothing written through them reaches the
 * wrapped response. A caller reads the captured bytes with getResponseData, which flushes the
 * writer first, and must write them to the real response itself. Content type and length set here
 * go to the wrapped response and are also kept, so they can be read back; when no length was set,
 * the buffer size stands in.
 */
package top.dorririx.base.dataset.wrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.commons.lang3.StringUtils;

/**
 * 自定义HTTP响应包装类，用于捕获和重写HTTP响应内容
 * <p>
 * 功能特性：
 * <ul>
 *   <li>缓存完整的响应输出流</li>
 *   <li>提供响应内容的灵活访问方式（字节/字符串）</li>
 *   <li>支持内容类型和长度的动态管理</li>
 * </ul>
 * </p>
 *
 */
public class WrapperResponse extends HttpServletResponseWrapper {

  private final ByteArrayOutputStream bytesOS;
  private final PrintWriter pWriter;
  private final ServletOutputStream servletOS;
  private String originalContentType;
  private int contentLength = -1;
  private long contentLengthLong = -1;

  /**
   * 创建包装响应对象
   *
   * @param resp 原始HTTP响应
   * @throws IOException 如果初始化输出流失败
   */
  public WrapperResponse(HttpServletResponse resp) throws IOException {
    super(resp);
    this.bytesOS = new ByteArrayOutputStream();
    // The writer always encodes as UTF-8 whatever charset the content type names, and its
    // characters reach bytesOS only when it is flushed.
    this.pWriter = new PrintWriter(new OutputStreamWriter(bytesOS,StandardCharsets.UTF_8));
    this.servletOS = new WrappedOutputStream(bytesOS);
  }

  /**
   * 获取响应输出流
   *
   * @return 包装过的ServletOutputStream实例
   * @throws IOException 如果获取输出流失败
   */
  @Override
  public ServletOutputStream getOutputStream() throws IOException {
    return servletOS;
  }

  /**
   * 获取PrintWriter字符输出流
   *
   * @return 包装过的PrintWriter实例
   * @throws IOException 如果获取Writer失败
   */
  @Override
  public PrintWriter getWriter() throws IOException {
    return pWriter;
  }

  /**
   * 设置响应内容长度
   *
   * @param len 内容长度（字节）
   */
  @Override
  public void setContentLength(int len) {
    super.setContentLength(len);
    this.contentLength = len;
    this.contentLengthLong = len;
  }

  /**
   * 设置响应内容长度（long类型版本）
   *
   * @param len 内容长度（字节）
   */
  @Override
  public void setContentLengthLong(long len) {
    super.setContentLengthLong(len);
    this.contentLengthLong = len;
    // The int copy is clamped: a length of 3,000,000,000 stays exact in contentLengthLong while
    // contentLength becomes 2147483647.
    this.contentLength = (int) Math.min(len, Integer.MAX_VALUE);
  }

  /**
   * 强制刷新输出缓冲区
   *
   * @throws IOException 如果刷新失败
   */
  @Override
  public void flushBuffer() throws IOException {
    if (servletOS != null) {
      // WrappedOutputStream writes straight into bytesOS, so only the writer flush below moves
      // pending bytes.
      servletOS.flush();
    }
    if (pWriter != null) {
      pWriter.flush();
    }
  }

  /**
   * 重置响应缓冲区（清空已缓存的数据）
   */
  @Override
  public void reset() {
    super.reset();
    // Only the captured bytes and cached metadata are cleared; the same stream and writer objects
    // stay in use.
    bytesOS.reset();
    originalContentType = null;
    contentLength = -1;
    contentLengthLong = -1;
  }

  /**
   * 获取缓存的响应内容字节数组
   *
   * @return 响应内容的字节数组
   * @throws IOException 如果访问响应数据失败
   */
  public byte[] getResponseData() throws IOException {
    // Flushing first puts text still held by the writer into the buffer; without it a body written
    // through getWriter could come back short or empty.
    flushBuffer();
    return bytesOS.toByteArray();
  }

  /**
   * 获取UTF-8编码的响应内容字符串
   *
   * @return 响应内容字符串
   * @throws IOException 如果访问响应数据失败
   */
  public String getResponseDataString() throws IOException {
    return new String(getResponseData(), StandardCharsets.UTF_8);
  }

  /**
   * 设置响应内容类型
   *
   * @param type 内容类型（如"application/json"）
   */
  @Override
  public void setContentType(String type) {
    super.setContentType(type);
    this.originalContentType = type;
  }

  /**
   * 获取内容类型
   *
   * @return 设置的内容类型（如果未设置则返回原始响应的内容类型）
   */
  @Override
  public String getContentType() {
    return StringUtils.isEmpty(originalContentType) ? super.getContentType() : originalContentType;
  }

  /**
   * 获取内容长度
   *
   * @return 响应内容的字节长度
   */
  public int getContentLength() {
    // -1 means no length was set, including after reset or an explicit setContentLength(-1); the
    // buffer size is used then, read without flushing the writer.
    if (contentLength != -1) {
      return contentLength;
    }
    return bytesOS.size();
  }

  /**
   * 获取内容长度（long类型版本）
   *
   * @return 响应内容的字节长度
   */
  public long getContentLengthLong() {
    if (contentLengthLong != -1) {
      return contentLengthLong;
    }
    return bytesOS.size();
  }

  /**
   * 内部类：包装ServletOutputStream以实现响应内容捕获
   */
  private static class WrappedOutputStream extends ServletOutputStream {

    final ByteArrayOutputStream bos;

    public WrappedOutputStream(ByteArrayOutputStream outputStream) {
      this.bos = outputStream;
    }

    @Override
    public void write(int b) throws IOException {
      bos.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
      // A null array is ignored rather than throwing; write(byte[], int, int) is inherited and
      // feeds bytes one at a time through write(int).
      if (b != null) {
        bos.write(b, 0, b.length);
      }
    }

    @Override
    public boolean isReady() {
      return true;
    }

    /**
     * No listener is stored or called; with isReady returning true unconditionally, a non-blocking
     * writer never has to wait.
     */
    @Override
    public void setWriteListener(WriteListener writeListener) {
      // 不实现异步IO
    }
  }
}
