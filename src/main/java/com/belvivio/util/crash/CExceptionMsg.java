/*
 * Pulls the message, class and top stack frame from a throwable to fill a crash record's error
 * fields; each getter recomputes its value when called.
 */
package com.belvivio.util.crash;

class CExceptionMsg {
	
	private Throwable exception;
	
	private String errorInfo;//错误信息
	
	private String errorLocation;//程序中哪一行出错
	
	private String errorType;//错误类型
	
	StackTraceElement stackTraceElement;

	public CExceptionMsg(Throwable ex)
	{
		exception = ex;
		// Needs a non-null throwable with at least one stack frame, otherwise this line throws.
		stackTraceElement = ex.getStackTrace()[0];
	}
	
	public CExceptionMsg()
	{
		
	}
	
	public String getErrorInfo()
	{
		errorInfo = exception.getMessage();
		return errorInfo;
	}
	
	public String getErrorLocation() {
		errorLocation = stackTraceElement.getFileName() + " "
                         + stackTraceElement.getLineNumber();
		return errorLocation;
	}
	
	public String getErrorType() {
		// Class.toString prefixes the kind, giving for example "class
		// java.lang.NullPointerException".
		errorType = exception.getClass().toString();
		return errorType;
	}
	
	@Override
	public String toString()
	{
		return "errorInfo: " + getErrorInfo() + " " + "errorType: " + getErrorType() + " " +
                 "errorLocation: " + getErrorLocation();
	}
	
}
