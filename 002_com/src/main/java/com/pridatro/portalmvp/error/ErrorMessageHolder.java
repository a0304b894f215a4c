/*
 * Lazily created singleton that holds one error message string, which starts out empty.
 */
package com.pridatro.portalmvp.error;

public class ErrorMessageHolder {
	private static String message = "";
	private static ErrorMessageHolder instance = null;

	private ErrorMessageHolder() {
	}

	public static synchronized ErrorMessageHolder getInstance() {
		if (instance == null) {
			instance = new ErrorMessageHolder();
		}
		return instance;
	}

	public void setMessage(String message) {
		// The message field is static, so one value is shared by the whole class.
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

}
