/*
 * Gates Android log output behind one shared static level. Each of error, warn, info and debug
 * prints only when the current level's ordinal is at least that of its own level, so the constant
 * order in LogLevel decides what appears. The level starts at LOG_LEVEL_DEBUG, and setLevel
 * changes it for every caller at once.
 */
package com.adcolony.pubservices;

import android.util.Log;

class Logger {
    static AdColonyPubServices.LogLevel level = AdColonyPubServices.LogLevel.LOG_LEVEL_DEBUG;

    static void setLevel(AdColonyPubServices.LogLevel loglevel)
    {
        level = loglevel;
    }

    static AdColonyPubServices.LogLevel getLevel() { return level; }

    static void error(String tag, String message) {

        if (getLevel().ordinal() >= AdColonyPubServices.LogLevel.LOG_LEVEL_ERROR.ordinal())
            Log.e(tag, message);
    }

    static void warn(String tag, String message) {

        if (getLevel().ordinal() >= AdColonyPubServices.LogLevel.LOG_LEVEL_WARN.ordinal())
            Log.w(tag, message);
    }

    static void info(String tag, String message) {

        if (getLevel().ordinal() >= AdColonyPubServices.LogLevel.LOG_LEVEL_INFO.ordinal())
            Log.i(tag, message);
    }

    static void debug(String tag, String message) {

        if (getLevel().ordinal() >= AdColonyPubServices.LogLevel.LOG_LEVEL_DEBUG.ordinal())
            Log.d(tag, message);
    }

    static void verbose(String tag, String message) {
    }

    protected static void logException(Exception e) {
        // Goes through error, so nothing is printed when the level check for LOG_LEVEL_ERROR
        // fails.
        error("AdColonyPubServices", Log.getStackTraceString(e));
    }

    protected static void logStackTrace()
    {
        StackTraceElement[] fullStackTrace = Thread.currentThread().getStackTrace();

        int len = fullStackTrace.length;

        // Each frame becomes its own info line under the tag stacktrace, printed only when info
        // passes the level check.
        for (int i =0; i < len; i++) info("stacktrace", fullStackTrace[i].toString());
    }

    static void trace(String tag, String message) {
    }
}
