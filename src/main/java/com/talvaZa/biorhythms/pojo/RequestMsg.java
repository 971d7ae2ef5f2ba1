/*
 * Response envelope shaped like the news list holder, with a status code, an error value, a
 * message and a position string, but declaring a ResponseData field in place of a list.
 */
package com.talvaZa.biorhythms.pojo;

import androidx.annotation.Keep;

import model.ResponseData;

@Keep
public class RequestMsg {
    /**
     * code, error, msg and pos are each returned exactly as they were last set, with no checks or
     * conversion.
     */
    private int code;
    private ResponseData data;
    private int error;
    private String msg;
    private String pos;

    public ResponseData getData() {
        return null;
    }

    public int getCode() {
        return code;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getPos() {
        return pos;
    }

    public void setData(ResponseData data) {
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
