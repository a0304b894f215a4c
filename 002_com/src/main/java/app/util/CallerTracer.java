/*
 * Returns the class name found at a fixed depth of the current thread's stack trace, used as a log
 * tag.
 */
package app.util;

public class CallerTracer {
	public static String getCallerClassName()
	{
		StackTraceElement[] info = Thread.currentThread().getStackTrace();
		return info[3].getClassName();
	}
}
