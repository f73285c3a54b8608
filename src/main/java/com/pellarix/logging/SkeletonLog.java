package com.pellarix.logging;

import com.pellarix.common.env.Signature;

/**
 * Skeleton class to represent most of the functionality required in an {@link MTLLog} derivative.
 */
abstract class SkeletonLog implements MTLLog {
    
    /** The default logging severity of this log */
    private MTLSeverity mDefaultLogSeverity;
    
    /** The default exception logging severity of this log */
    private MTLSeverity mDefaultExceptionSeverity;

    /**
     * Skeleton object constructor, all required fields of this class are passed into its
     * construction.
     * 
     * @param defaultLogSeverity
     *            the default logging level of this {@link MTLLog} ({@link MTLSeverity} used in
     *            calls to {@link MTLLog#log(String)} and {@link MTLLog#log(Object, String)}.
     * @param defaultExceptionSeverity
     *            the default logging {@link MTLSeverity} level of this {@link MTLLog} which is 
     *            Used in calls to {@link MTLLog#logEx(Throwable)} and {@link MTLLog#logEx(String, Throwable)}
     */
    SkeletonLog(MTLSeverity defaultLogSeverity, MTLSeverity defaultExceptionSeverity) {
        // Both defaults are stored unchecked and are private with no setter here, so they stay
        // fixed for the life of the log.
        mDefaultLogSeverity = defaultLogSeverity;
        mDefaultExceptionSeverity = defaultExceptionSeverity;
    }

    /**
     * Overloads without a severity use the default log severity. A missing signature or caller is
     * passed as null, so every outLine implementation must accept null sig and call.
     */
    @Override
    public void log(String message) {
        outLine(mDefaultLogSeverity, null, null, message);
    }

    @Override
    public void log(Object callingClass, String message) {
        outLine(mDefaultLogSeverity, null, callingClass, message);
    }

    @Override
    public void log(MTLSeverity severity, String message) {
        outLine(severity, null, null, message);
    }

    @Override
    public void log(MTLSeverity severity, Object callingClass, String message) {
        outLine(severity, null, callingClass, message);
    }

    @Override
    public void log(Signature signature, String message) {
        outLine(mDefaultLogSeverity, signature, null, message);
    }

    @Override
    public void log(Signature signature, Object callingClass, String message) {
        outLine(mDefaultLogSeverity, signature, callingClass, message);
    }

    @Override
    public void log(MTLSeverity severity, Signature signature, String message) {
        outLine(severity, signature, null, message);
    }

    @Override
    public void log(MTLSeverity severity, Signature signature, Object callingClass, String message) {
        outLine(severity, signature, callingClass, message);
    }

    /**
     * Uses the exception default, not the log default, and passes a null message when none is
     * given. No logEx overload takes a calling object.
     */
    @Override
    public void logEx(Throwable ex) {
        outEx(mDefaultExceptionSeverity, null, null, ex);
    }

    @Override
    public void logEx(String message, Throwable ex) {
        outEx(mDefaultExceptionSeverity, null, message, ex);
    }

    @Override
    public void logEx(MTLSeverity severity, String message, Throwable ex) {
        outEx(severity, null, message, ex);
    }

    /**
     * Giving a signature does not change the severity, which stays the exception default.
     */
    @Override
    public void logEx(Signature signature, String message, Throwable ex) {
        outEx(mDefaultExceptionSeverity, signature, message, ex);
    }

    @Override
    public void logEx(MTLSeverity severity, Signature signature, String message, Throwable ex) {
        outEx(severity, signature, message, ex);
    }

    /**
     * Invoked to write the provided line out to the specific output mechanism of this log.
     * 
     * @param sev
     *            the {@link MTLSeverity} at which this message should be written
     * @param sig
     *            an {@link Signature} representing who wrote the message or what it was
     *            associated with, may be null
     * @param call
     *            the object calling the log method, may be null
     * @param message
     *            the message to print to this object's output streams
     */
    abstract void outLine(MTLSeverity sev, Signature sig, Object call, String message);

    /**
     * Invoked to write the provided exception out to the specific output mechanism of this log.
     * 
     * @param severity
     *            the {@link MTLSeverity} at which this message should be written
     * @param sig
     *            an {@link Signature} representing who wrote the message or what it was
     *            associated with, may be null
     * @param message
     *            a message describing what has happened in this exception, may be null
     * @param ex
     *            the exception to print to this object's output streams
     */
    abstract void outEx(MTLSeverity severity, Signature sig, String message, Throwable ex);

}
