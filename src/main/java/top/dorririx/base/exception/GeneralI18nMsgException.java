package top.dorririx.base.exception;

import org.apache.commons.lang3.StringUtils;

import top.dorririx.base.dataset.response.RespCodeEnum;
import top.dorririx.base.utils.basic.MessageI18nUtils;

/**
 * 支持国际化消息的通用异常
 *
 */
public class GeneralI18nMsgException extends GeneralException {

  private static final long serialVersionUID = 1L;

  /**
   * 基于响应码枚举创建异常
   *
   * @param respCodeEnum 响应码枚举（自动提取错误码）
   * @param msgCode      国际化消息 Key
   * @param args         消息参数（可选）
   */
  public GeneralI18nMsgException(RespCodeEnum respCodeEnum, String msgCode, Object... args) {
    // The message must be resolved in a static method because no instance state exists before
    // super runs.
    super(respCodeEnum, resolveMessage(msgCode, args));
  }

  /**
   * 基于自定义错误码创建异常
   *
   * @param code    自定义错误码
   * @param msgCode 国际化消息 Key
   * @param args    消息参数（可选）
   */
  public GeneralI18nMsgException(Integer code, String msgCode, Object... args) {
    // A null code falls back to BIZ_ERROR.
    super(resolveCode(code), resolveMessage(msgCode, args));
  }

  /**
   * 基于默认业务错误码创建异常
   *
   * @param msgCode 国际化消息 Key
   * @param args    消息参数（可选）
   */
  public GeneralI18nMsgException(String msgCode, Object... args) {
    this(RespCodeEnum.BIZ_ERROR, msgCode, args);
  }

  /**
   * 解析错误码（默认值：业务错误码）
   *
   * @param code 输入错误码（可能为 null）
   * @return 有效错误码
   */
  private static Integer resolveCode(Integer code) {
    return code != null ? code : RespCodeEnum.BIZ_ERROR.getCode();
  }

  /**
   * 解析国际化消息
   *
   * @param msgCode 消息 Key
   * @param args    消息参数
   * @return 格式化后的消息内容
   */
  private static String resolveMessage(String msgCode, Object[] args) {
    // Building the exception never fails on lookup. A blank key gives "[I18N_KEY_NOT_PROVIDED]". A
    // failed or blank lookup of key "a.b" gives "[I18N_ERROR:a.b]".
    if (StringUtils.isNotBlank(msgCode)) {
      try {
        String msg = MessageI18nUtils.message(msgCode, args);
        if (StringUtils.isNotBlank(msg)) {
          return msg;
        }
      } catch (Exception ignored) {
        // 解析失败时返回错误标记
      }
      return "[I18N_ERROR:" + msgCode + "]";
    }
    return "[I18N_KEY_NOT_PROVIDED]";
  }

}
