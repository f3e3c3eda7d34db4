package top.dorririx.base.exception;

import top.dorririx.base.dataset.response.RespCodeEnum;

/**
 * 通用业务异常
 * <p>
 * 核心特性：
 * - 业务错误码：自动关联 {@link RespCodeEnum}，提供额外的错误码和错误消息
 * <p>
 * 使用场景：
 * - 可预见的业务异常（如参数校验失败、资源未找到）
 *
 * @see RespCodeEnum
 */
public class GeneralException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * 业务错误码
     */
    private final Integer code;

    /**
     * 使用默认错误码构造异常
     *
     * @param message 错误消息
     */
    public GeneralException(String message) {
        // Defaults to the BIZ_ERROR code.
        this(RespCodeEnum.BIZ_ERROR.getCode(), message);
    }

    /**
     * 自定义错误码构造异常
     *
     * @param code    自定义错误码（为null时使用默认业务错误码）
     * @param message 错误消息
     */
    public GeneralException(Integer code, String message) {
        super(message);
        // After construction code is never null.
        this.code = code != null ? code : RespCodeEnum.BIZ_ERROR.getCode();
    }

    /**
     * 使用 {@link RespCodeEnum} 构造异常
     *
     * @param respCodeEnum 业务错误码枚举（包含默认错误码和消息）
     */
    public GeneralException(RespCodeEnum respCodeEnum) {
        // respCodeEnum must be non-null: getDesc is called on it before the delegate runs.
        this(respCodeEnum, respCodeEnum.getDesc());
    }

    /**
     * 使用枚举 + 自定义消息构造异常
     *
     * @param respCodeEnum 业务错误码枚举
     * @param message      覆盖默认消息的内容
     */
    public GeneralException(RespCodeEnum respCodeEnum, String message) {
        super(message);
        // The code comes from the enum, and the message may differ from the enum's description.
        this.code = respCodeEnum.getCode();
    }

    public Integer getCode() {
        return code;
    }

}
