/*
 * Generic response envelope with public fields, readable directly or through accessors. It
 * implements Serializable, so a populated instance serializes only if its data is serializable
 * too. Success is judged by checkParams from the status fields alone, so callers still need to
 * check data for null.
 */
package com.yr.corelib.bean;

import java.io.Serializable;

/**
 * 接口返回的通用外层：ret、code、msg 与数据 data。
 */
public class BaseResult<T> implements Serializable {

    public int ret;

    public int code;

    public String msg;

    public T data;

    public BaseResult() {
    }

    public BaseResult(int ret, int code, String msg, T data) {
        this.ret = ret;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * 请求成功：ret 或 code 为 200。只填了其中一个的结果（本地拼出的章节结果、只抄了 ret 的目录结果）
     * 也算成功；data 是否为空不在这里判断。
     */
    public boolean checkParams() {
        // For example, ret 0 with code 200 passes, while ret 500 with code 0 fails.
        return ret == 200 || code == 200;
    }

    /**
     * 外层状态，即 ret。
     */
    public int getStatus() {
        // getStatus reads ret, not code. ret has no setter and is written only through the public
        // field or the four-argument constructor.
        return ret;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
