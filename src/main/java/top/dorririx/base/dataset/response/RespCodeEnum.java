/*
 * Lists response statuses, each pairing an integer code with a Chinese description. The groups are
 * 0 and 1 for success, 4xxxx for client input, 5xxxx for server errors, 9xxxx for app id and
 * decryption, and 1xxxx for token and account problems.
 */
package top.dorririx.base.dataset.response;

/**
 * @Description: 响应状态码定义
 */
public enum RespCodeEnum {
    NORMAL(0, "【成功】"),
    WARNING(1, "【成功】有警告"),
    SYS_ERROR(50000, "【系统异常】未预期错误"),
    BIZ_ERROR(50001, "【业务异常】业务处理失败"),
    ERROR_PARAM(40000, "【客户端输入异常】参数校验失败、格式错误、必填缺失等"),
    NOT_FOUND(40004, "资源不存在"),
    APP_ID_NULL(90001, "授权ID不能为空"),
    APP_ID_NON_EXISTENT(90002, "当前授权ID未被授权"),
    DECRYPT_ERROR(90003, "解密错误"),
    TOKEN_ERROR(10001, "TOKEN错误"),
    TOKEN_EXPIRE(10002, "TOKEN已过期"),
    TOKEN_NULL(10003, "TOKEN不能为空"),
    ACCOUNT_EXIST(10101, "账户已存在"),
    ACCOUNT_OR_PWD_ERROR(10201, "账户或密码错误");

    private final Integer code;
    private final String desc;

    RespCodeEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * valueOf matches the constant name exactly, so "NOT_FOUND" gives true and "not_found" gives
     * false. A null name throws NullPointerException, which is not caught here.
     */
    public static boolean hasEnum(String enumName) {
        try {
            RespCodeEnum.valueOf(enumName);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    public static RespCodeEnum getEnum(String enumName) {
        try {
            return RespCodeEnum.valueOf(enumName);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        // For example, NOT_FOUND prints as 40004 followed by a dot and its description.
        return code + "." + desc;
    }
}
