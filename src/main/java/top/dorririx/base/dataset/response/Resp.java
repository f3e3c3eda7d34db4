/*
 * Generic response envelope that pairs a status code and message with a payload and an optional
 * exception text. The private constructor stamps a creation timestamp, so instances come only from
 * the static factories. Those factories take code and message from RespCodeEnum (NORMAL, WARNING,
 * BIZ_ERROR) or from the caller. Every setter returns this, which lets the factories chain them.
 */
package top.dorririx.base.dataset.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: 统一响应数据结构
 */
public class Resp<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set once per instance from the current instant, in epoch milliseconds.
     */
    private final long nonce;
    private Integer code;
    private String msg;
    private T data;

    /**
     * Jackson leaves ex out of the JSON only when it is null; an empty string is still written.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private String ex;

    private Resp() {
        this.nonce = System.currentTimeMillis();
    }

    public static <T> Resp<T> success() {
        return new Resp<T>().setCode(RespCodeEnum.NORMAL.getCode()).setMsg(RespCodeEnum.NORMAL.getDesc());
    }


    public static <T> Resp<T> success(T data) {
        return new Resp<T>().setCode(RespCodeEnum.NORMAL.getCode()).setMsg(RespCodeEnum.NORMAL.getDesc()).setData(data);
    }

    public static <T> Resp<T> warn(String msg, T data) {
        // A null msg falls back to the WARNING description, so warn never produces a null message.
        return new Resp<T>().setCode(RespCodeEnum.WARNING.getCode()).setMsg(msg == null ? RespCodeEnum.WARNING.getDesc() : msg).setData(data);
    }

    public static <T> Resp<T> error(String msg) {
        // Unlike warn, a null msg is stored as null here.
        return new Resp<T>().setCode(RespCodeEnum.BIZ_ERROR.getCode()).setMsg(msg);
    }

    public static <T> Resp<T> error(Integer code, String msg) {
        return new Resp<T>().setCode(code).setMsg(msg);
    }

    public static <T> Resp<T> error(Integer code, String msg, T data) {
        return new Resp<T>().setCode(code).setMsg(msg).setData(data);
    }

    public static <T> Resp<T> error(Integer code, String msg, T data, String ex) {
        return new Resp<T>().setCode(code).setMsg(msg).setData(data).setEx(ex);
    }

    /**
     * 响应生成时的时间戳
     *
     * @return 响应时间戳
     */
    public long getNonce() {
        return this.nonce;
    }

    public Integer getCode() {
        return code;
    }

    public Resp<T> setCode(Integer code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public Resp<T> setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public T getData() {
        return data;
    }

    public Resp<T> setData(T data) {
        this.data = data;
        return this;
    }

    public String getEx() {
        return ex;
    }

    public Resp<T> setEx(String ex) {
        this.ex = ex;
        return this;
    }

    /**
     * Builds an insertion-ordered map of code, msg and data, in that order, and leaves out nonce.
     * The ex key is added only when ex is non-blank: "  " is dropped, while " x" is kept
     * untrimmed.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", this.code);
        map.put("msg", this.msg);
        map.put("data", this.data);
        if (this.ex != null && !this.ex.trim().isEmpty()) {
            map.put("ex", ex);
        }
        return map;
    }

    @Override
    public String toString() {
        return "Resp{" +
                "nonce=" + nonce +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", ex='" + ex + '\'' +
                '}';
    }
}
