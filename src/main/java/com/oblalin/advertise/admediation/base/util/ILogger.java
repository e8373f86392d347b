/*
 * Logging contract with debug, error, error-with-throwable and warning calls, implemented by
 * LogcatLogger.
 */
package com.oblalin.advertise.admediation.base.util;

public interface ILogger {

    void d(String log);

    void e(String log);

    void e(String log, Throwable t);

    void w(String log);

}
