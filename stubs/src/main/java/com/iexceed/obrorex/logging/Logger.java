// Stand-in for the framework's logger (the framework is not to be had): hands on to java.util.logging.
package com.iexceed.obrorex.logging;

import java.util.logging.Level;

public class Logger {

	private final java.util.logging.Logger gLogger;

	Logger(String pName) {
		gLogger = java.util.logging.Logger.getLogger(pName);
	}

	public void debug(Object pMsg) {
		gLogger.log(Level.FINE, String.valueOf(pMsg));
	}

	public void info(Object pMsg) {
		gLogger.log(Level.INFO, String.valueOf(pMsg));
	}

	public void warn(Object pMsg) {
		gLogger.log(Level.WARNING, String.valueOf(pMsg));
	}

	public void error(Object pMsg) {
		gLogger.log(Level.SEVERE, String.valueOf(pMsg));
	}

	public void error(Object pMsg, Throwable pError) {
		gLogger.log(Level.SEVERE, String.valueOf(pMsg), pError);
	}
}
