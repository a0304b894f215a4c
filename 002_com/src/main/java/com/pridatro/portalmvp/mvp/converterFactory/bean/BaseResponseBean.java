package com.pridatro.portalmvp.mvp.converterFactory.bean;

/**
 * Plain holder for a response's return code and error message. Nothing is checked here, so either
 * field is null until it is set.
 */
public class BaseResponseBean {

	private String errorMessage;
	private String returnCode;

	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * @return the returnCode
	 */
	public String getReturnCode() {
		return returnCode;
	}
	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	/**
	 * @param returnCode the returnCode to set
	 */
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

}
