/*
 * Static logging facade: each call forwards to one shared ILogger, which starts as a LogcatLogger
 * and can be replaced through setLogger.
 */
package com.oblalin.advertise.admediation.base.util;

/**
 * 输出日志的统一接口，替代Log
 */
public class AdMediationLogUtil {

    private static ILogger logger = new LogcatLogger();

    /**
     * Passing null makes every later logging call throw NullPointerException.
     */
    public static void setLogger(ILogger logger) {
        AdMediationLogUtil.logger = logger;
    }

    public static void d(String log) {
        logger.d(log);
    }

    public static void e(String log) {
        logger.e(log);
    }

    public static void e(String log, Throwable t) {
        logger.e(log, t);
    }

    public static void w(String log) {
        logger.w(log);
    }

}
