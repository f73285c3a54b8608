package com.pellarix.logging;

/**
 * Gives access to static access to an MTLLog. This should
 * only be used as a last resort as it is CONSIDERED BAD PRACTICE
 * to rely on this class. LogAccess should be used preferably to ensure
 * the same Delegate log may be used when a delegating class spans
 * multiple MTLTasks or provides scenarios where the structure of the
 * MTLTask heirachy might be different to what is expected and should
 * be treated differently.
 */
public abstract class MTLLogHolder {
    /**
     * Null until setLog is called, and setLog is package-private.
     */
    private static MTLLog sLog;

    /**
     * May return null if nothing in this package has set a log.
     */
    public static MTLLog getLog() {
        return sLog;
    }

    static void setLog(final MTLLog aLog) {
        sLog = aLog;
    }
}
