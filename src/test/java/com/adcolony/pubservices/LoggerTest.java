/*
 * Checks that Logger's static level filters its output. At WARN, only error and warn lines reach
 * the log and the stack trace is held back, but logException still writes the exception with its
 * frames. At DEBUG, debug lines and the stack trace both appear.
 */
package com.adcolony.pubservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * The level is static, so it is put back to DEBUG after each test.
     */
    @After
    public void defaultLevel() {
        Logger.setLevel(AdColonyPubServices.LogLevel.LOG_LEVEL_DEBUG);
    }

    @Test
    public void writesOnlyWhatTheLevelAllows() {
        AdColonyPubServices.setLogLevel(AdColonyPubServices.LogLevel.LOG_LEVEL_WARN);
        Logger.error("t", "e");
        Logger.warn("t", "w");
        Logger.info("t", "i");
        Logger.debug("t", "d");
        Logger.logStackTrace();
        Logger.logException(new IllegalStateException("broken"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("t");
        // WARN has ordinal 1, so ERROR (0) and WARN pass while INFO (2) and DEBUG (3) are dropped.
        assertEquals(2, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals(Log.WARN, logs.get(1).type);
        assertTrue(ShadowLog.getLogsForTag("stacktrace").isEmpty());
        String exception = ShadowLog.getLogsForTag("AdColonyPubServices").get(0).msg;
        assertTrue(exception.contains("IllegalStateException: broken\n\tat "));

        AdColonyPubServices.setLogLevel(AdColonyPubServices.LogLevel.LOG_LEVEL_DEBUG);
        Logger.debug("t", "d");
        Logger.logStackTrace();
        // Index 2 follows the error and warn lines kept earlier.
        assertEquals("d", ShadowLog.getLogsForTag("t").get(2).msg);
        assertTrue(ShadowLog.getLogsForTag("stacktrace").size() > 1);
    }
}
