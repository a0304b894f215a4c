/*
 * Supplies a single OkHttp ConnectionPool allowing 5 idle connections kept alive for 2 minutes,
 * shared by all callers.
 */
package com.core.sysopt.adaptive;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class NetOptimizer {

	private static final ConnectionPool sConnectionPool;
	static {
		sConnectionPool = new ConnectionPool(5, 2, TimeUnit.MINUTES);
	}

	public synchronized static ConnectionPool getConnectionPool(){
		return sConnectionPool;
	}
}
