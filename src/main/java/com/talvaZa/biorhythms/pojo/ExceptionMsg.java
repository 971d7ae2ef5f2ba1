/*
 * Wraps a Throwable and formats its message, its class and the file and line of its top stack
 * frame, recomputing each part on every getter call.
 */
package com.talvaZa.biorhythms.pojo;

/**
 * 实例化此类之前请准备一个Exception对象。
 * 参考 CrashApplication类构造函数。
 *
 */
public class ExceptionMsg {

    private String errorInfo;
    private String errorLocation;
    private String errorType;
    private Throwable exception;
    StackTraceElement stackTraceElement;

    /**
     * The throwable needs at least one stack frame; the no-argument constructor leaves both fields
     * null, so its getters cannot be used.
     */
    public ExceptionMsg(Throwable e) {
        exception = e;
        stackTraceElement = e.getStackTrace()[0];
    }

    public ExceptionMsg() {
    }

    public String getErrorInfo() {
        errorInfo = exception.getMessage();
        return errorInfo;
    }

    public String getErrorLocation() {
        //提供文件名和行数,已经够够的了。
        errorLocation = stackTraceElement.getFileName() + " " + stackTraceElement.getLineNumber();
        return errorLocation;
    }

    public String getErrorType() {
        // Class.toString adds a prefix, e.g. "class java.lang.NullPointerException".
        errorType = exception.getClass().toString();
        return errorType;
    }

    public String toString() {
        return "errorInfo: " + getErrorInfo() + " errorType: " + getErrorType() + " errorLocation: " + getErrorLocation();
    }
}
