package com.pellarix.logging;

import com.pellarix.common.env.Signature;
import com.pellarix.thread.MTLTask;
import com.pellarix.thread.MTLTaskManager;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * LogAccess allows a subsystem to obtain the current MTLLog used by that Task.
 *
 */
public final class LogAccess {
    private static final AtomicReference<MTLLog> sDefaultLog = new AtomicReference<MTLLog>();
    /** A map of MTLTasks to their logs. */
    private static final Map<MTLTask, MTLLog> sTaskToLog;
    /**
     * Null until enableTiming runs. While it is null, no timing is taken and timeTaken returns -1.
     */
    private static AtomicLong sTimeTaken;

    static {
        // A default log exists from class initialisation, and setDefaultLog rejects null, so it is
        // never unset later.
        setDefaultLog(new EmergencyDefaultLog());
        // WeakHashMap is not synchronized, so putLogForTask, getLog and containsLog lock on this
        // map. An entry goes when its task is collected.
        sTaskToLog = new WeakHashMap<MTLTask, MTLLog>();
    }

    /** Use of the LogAccess class should be for static method use only. This constructor throws an
     * AssertionError if it is called.
     */
    private LogAccess() {
        throw new AssertionError("LogAccess should not be instantiated.");
    }

    static void enableTiming() {
        // Once enabled, timing stays on and repeat calls keep the running total.
        if(sTimeTaken == null) {
            sTimeTaken = new AtomicLong();
        }
    }

    public static long timeTaken(final TimeUnit aUnit) {
        // Example: 2,500,000 ns converted to MILLISECONDS gives 2, because convert truncates.
        return sTimeTaken == null ? -1 : (aUnit.convert(sTimeTaken.get(), TimeUnit.NANOSECONDS));
    }

    /**
     * Sets the default log returned by {@code getLog()} if it cannot find an associated log, and
     * the log held by {@link MTLLogHolder}.
     * @param aLog The non-null default log.
     * @throws java.lang.NullPointerException if aLog is null.
     */
    static void setDefaultLog(final MTLLog aLog) throws NullPointerException {
        checkParam(aLog);
        sDefaultLog.set(aLog);
        MTLLogHolder.setLog(aLog);
    }

    /**
     * Sets the MTLLog to associate with the current MTLTask. Should only be called
     * once upon creation of an MTLTask.
     * @param aLog The non-null MTLLog that will be returned when getLog() is called.
     * @throws NullPointerException if aLog is null.
     * @throws IllegalStateException if the current MTLTask is unknown to the MTLTaskManager.
     */
    public static void setLog(final MTLLog aLog) throws NullPointerException, IllegalStateException {
        checkParam(aLog);
        final MTLTask task = MTLTaskManager.getThisTask();
        // UNKNOWN_TASK means the calling thread is not running inside an MTLTask.
        if(task == MTLTaskManager.NonProcessableTask.UNKNOWN_TASK) {
            throw new IllegalStateException("setLog must be called from within an MTLTask.");
        }
        putLogForTask(aLog, task);
    }

    /**
     * Sets the log for the specified task. This method should only be called once
     * but may be used if the Log to use should change due to configuration.
     * @param aLog The non-null log to use.
     * @param aTask The non-null task to use aLog.
     * @throws NullPointerException if aLog or aTask is null.
     */
    public static void setLogForTask(final MTLLog aLog, final MTLTask aTask) throws NullPointerException {
        checkParam(aLog, aTask);
        putLogForTask(aLog, aTask);
    }

    /**
     * Gets the Log associated with the currently running MTLTask. If no such log can be returned
     * (by checking the MTLTask's parent) then the default log is returned.
     * @return The MTLLog associated with the currently running MTLTask.
     */
    public static MTLLog getLog() throws UnobtainableLogException {
        MTLLog log;
        synchronized(sTaskToLog) {
            // The start time is taken after the lock is acquired, so lock waits are not counted.
            final long start = nanoTime();
            final MTLTask task = getTaskWithLog(MTLTaskManager.getThisTask());
            // No task on the parent chain has a log, so the default is returned.
            log = task == null ? defaultLog() : sTaskToLog.get(task);
            finishTime(start);
        }
        return log;
    }

    /**
     * Checks for the specified Task for an associated Log. This could be one
     * of the specified task's parents or the default log itself.
     * @param aTask A non-null task to search for.
     * @return true if there is an associated log with the specified task.
     */
    public static boolean containsLog(final MTLTask aTask) throws NullPointerException {
        checkParam(aTask);
        final boolean found;
        synchronized(sTaskToLog) {
            found = getTaskWithLog(aTask) != null;
        }
        //A default log is always set upon class initialisation, so this is expected to return true.
        return found || sDefaultLog.get() != null;
    }

    private static void putLogForTask(final MTLLog aLog, final MTLTask aTask) {
        assert aLog != null;
        assert aTask != null;
        synchronized(sTaskToLog) {
            sTaskToLog.put(aTask, aLog);
        }
    }

    /**
     * Searches for a log associated with the specified task. If the specified task has no
     * associated log, then the task's immediate parent is checked and so on until either
     * an associated log is found or an invalid task has been reached and no associated log
     * could be found.
     * @param aTask An instantiated MTLTask.
     * @return The task with the log, or null if none was found.
     */
    private static MTLTask getTaskWithLog(MTLTask aTask) {
        assert aTask != null;
        // The task is checked for an entry before its validity, so a log stored for UNKNOWN_TASK
        // itself would still be found.
        while(!sTaskToLog.containsKey(aTask)) {
            // The search ends with null at UNKNOWN_TASK or EVENT_DISPATCH, so the parent chain
            // must reach one of them.
            if(!isValidTask(aTask)) {
                aTask = null;
                break;
            }
            aTask = MTLTaskManager.getParentTask(aTask);
        }
        return aTask;
    }

    private static MTLLog defaultLog() throws UnobtainableLogException {
        // Only throws if no default log has been set.
        if(sDefaultLog.get() == null) {
            throw new UnobtainableLogException("A default log has not been set.");
        }
        return sDefaultLog.get();
    }

    private static boolean isValidTask(final MTLTask aTask) {
        return aTask != MTLTaskManager.NonProcessableTask.UNKNOWN_TASK &&
               aTask != MTLTaskManager.NonProcessableTask.EVENT_DISPATCH;
    }

    /**
     * Throws on the first null argument. Arguments after it are not checked.
     */
    private static void checkParam(final Object... aObjects) throws NullPointerException {
        for(final Object object : aObjects) {
            if(object == null) {
                throw new NullPointerException("Parameter should not be null.");
            }
        }
    }

    private static void finishTime(final long aStartTime) {
        // A start of -1 means timing was off when the call began, so nothing is added even if
        // timing was enabled since.
        if(sTimeTaken != null && aStartTime > -1) {
            sTimeTaken.addAndGet(System.nanoTime() - aStartTime);
        }
    }

    private static long nanoTime() {
        return sTimeTaken != null ? System.nanoTime() : -1;
    }

    /**
     * The UnobtainableLogException is not a checked exception as it is known that
     * it is unavoidable and the ramifications are less than that of recovering
     * from such an exception and continuing. However, it is good to make the client
     * aware. This exception is also a runtime exception as if it manages to occur,
     * there is very little that can be done to recover and so if such an exception
     * should occur, the program would benefit from crashing with the clear
     * message describing the problem.
     */
    public static class UnobtainableLogException extends RuntimeException {
        /**
         * Thrown by getLog when the default log is needed but none is set.
         */
        public UnobtainableLogException(final String aMessage) {
            super(aMessage);
        }

        public UnobtainableLogException(final String aMessage, final Throwable aCause) {
            super(aMessage, aCause);
        }
    }

    /**
     * Sends every call to a console log built on first use and named "Emergency Log".
     */
    private static class EmergencyDefaultLog implements MTLLog {
        private MTLLog mEmergencyConsoleLog;

        /**
         * The console log is built lazily, so nothing is created until the first message arrives.
         */
        private synchronized void ensureEmergencyLog() {
            if(mEmergencyConsoleLog == null) {
                mEmergencyConsoleLog = MTLLogManager.createLogManager()
                        .getConsoleLog(new MTLLoggable(){
                    public String getIDName() {
                        return "Emergency Log";
                    }
                    public String getIDDescription() {
                        return "Emergency Log being Used.";
                    }});
            }
        }

        public void log(final String aLine) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.log(aLine);
        }

        public void log(final Object aSender, final String aLine) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.log(aSender, aLine);
        }

        public void log(final MTLSeverity aSeverity, final String aLine) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.log(aSeverity, aLine);
        }

        public void log(final MTLSeverity aSeverity, final Object aSender, final String aLine) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.log(aSeverity, aSender, aLine);
        }

        public void log(final Signature aSignature, final String aLine) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.log(aSignature, aLine);
        }

        public void log(final Signature aSignature, final Object aSender, final String aLine) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.log(aSignature, aSender, aLine);
        }

        public void log(final MTLSeverity aSeverity, final Signature aSignature, final String aLine) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.log(aSeverity, aSignature, aLine);
        }

        public void log(final MTLSeverity aSeverity, final Signature aSignature, final Object aSender, final String aLine) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.log(aSeverity, aSignature, aSender, aLine);
        }

        public void logEx(final Throwable aEx) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.logEx(aEx);
        }

        public void logEx(final String aMessage, final Throwable aEx) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.logEx(aMessage, aEx);
        }

        public void logEx(final MTLSeverity aSeverity, final String aMessage, final Throwable aEx) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.logEx(aSeverity, aMessage, aEx);
        }

        public void logEx(final Signature aSignature, final String aMessage, final Throwable aEx) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.logEx(aSignature, aMessage, aEx);
        }

        public void logEx(final MTLSeverity aSeverity, final Signature aSignature, final String aMessage, final Throwable aEx) {
            ensureEmergencyLog();
            mEmergencyConsoleLog.logEx(aSeverity, aSignature, aMessage, aEx);
        }
    }
}
