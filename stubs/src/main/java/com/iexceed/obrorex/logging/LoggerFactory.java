// Stand-in for the framework's logger factory (the framework is not to be had).
package com.iexceed.obrorex.logging;

public class LoggerFactory {

	private static final LoggerFactory INSTANCE = new LoggerFactory();

	public static LoggerFactory getLoggerFactory() {
		return INSTANCE;
	}

	public Logger getLogger(String pName) {
		return new Logger(pName);
	}

	public Logger getFrameWorksLogger(String pName, String pClassName) {
		return new Logger(pName);
	}
}
