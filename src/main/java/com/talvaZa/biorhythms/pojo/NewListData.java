/*
 * Response holder pairing a list of News items with a status code, an error value, a message and a
 * position string. Each field is a plain mutable property with no validation.
 */
package com.talvaZa.biorhythms.pojo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NewListData {
    private int code;
    /**
     * Null until setData is called; nothing here substitutes an empty list.
     */
    private List<News> data;
    private int error;
    private String msg;
    private String pos;

    public int getCode() {
        return code;
    }

    public List<News> getData() {
        return data;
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

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<News> data) {
        this.data = data;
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
