package com.pellarix.logging;

import com.pellarix.common.env.Signature;

/**
 * The MTLLog interface defines a number of methods that all logs must provide.
 */
public interface MTLLog {
    /**
     * Logs a message using the default MTLSeverity set in the constructor.
     * @param aMessage The message to log.
     */
    void log(final String aMessage);

    /**
     * Logs a message using the default MTLSeverity set in the constructor. The
     * aCallingClass is also logged.
     * @param aCallingClass The Object calling the log.
     * @param aMessage The message to log.
     */
    void log(final Object aCallingClass, final String aMessage);

    /**
     * Logs a message using the severity specified.
     * @param aSeverity The non-null MTLSeverity to use in the log.
     * @param aMessage The non-null message to be logged.
     */
    void log(final MTLSeverity aSeverity, final String aMessage);

    /**
     * Logs a message using the severity specified. The
     * calling class is also logged.
     * @param aSeverity The non-null MTLSeverity to use in the log.
     * @param aCallingClass The Object calling the log.
     * @param aMessage The non-null message to be logged.
     */
    void log(final MTLSeverity aSeverity, final Object aCallingClass, final String aMessage);

    /**
     * Logs a message specifying the optional Signature using default
     * MTLSeverity.
     * @param aSignature The Signature of the owner of the log to be
     * the sender of the message.
     * @param aMessage The non-null message to be logged.
     */
    void log(final Signature aSignature, final String aMessage);

    /**
     * Logs a message specifying the optional Signature using default
     * MTLSeverity. The calling class is also logged.
     * @param aSignature The Signature of the owner of the log to be
     * the sender of the message.
     * @param aCallingClass The object performing the log.
     * @param aMessage The non-null message to be logged.
     */
    void log(final Signature aSignature, final Object aCallingClass, final String aMessage);

    /**
     * Logs a message specifying the optional Signature using the
     * specified MTLSeverity.
     * @param aSignature The Signature of the owner of the log to be
     * the sender of the message.
     * @param aMessage The non-null message to be logged.
     * @param aSeverity The MTLSeverity to use in the log.
     */
    void log(final MTLSeverity aSeverity, final Signature aSignature, final String aMessage);

    /**
     * Logs a message specifying the optional Signature using the
     * specified MTLSeverity. The calling class is also logged.
     * @param aSignature The Signature of the owner of the log to be
     * the sender of the message.
     * @param aCallingClass The object performing the log.
     * @param aMessage The non-null message to be logged.
     * @param aSeverity The MTLSeverity to use in the log.
     */
    void log(final MTLSeverity aSeverity, final Signature aSignature, final Object aCallingClass, final String aMessage);

    /**
     * Logs a Throwable at the default Exception MTLSeverity.
     * @param aTheThrowable The Exception or Error to log.
     */
    void logEx(final Throwable aTheThrowable);

    /**
     * Logs a Throwable at the default Exception MTLSeverity.
     * @param aMsg The message to append to aThrowable.
     * @param aTheThrowable The Exception or Error to log.
     */
    void logEx(final String aMsg, final Throwable aTheThrowable);

    /**
     * Logs a Throwable at the specified MTLSeverity.
     * @param aSeverity The MTLSeverity to use in the Exception log.
     * @param aMsg The message to append to aThrowable.
     * @param aTheThrowable The Exception or Error to log.
     */
    void logEx(final MTLSeverity aSeverity, final String aMsg, final Throwable aTheThrowable);

    /**
     * Logs a Throwable at the default Exception MTLSeverity.
     * @param aTheThrowable The Exception or Error to log.
     * @param aMsg The message to append to aThrowable.
     * @param aSignature The signature to log.
     */
    void logEx(final Signature aSignature, final String aMsg, final Throwable aTheThrowable);

    /**
     * Logs a Throwable at the specified MTLSeverity.
     * @param aSeverity The MTLSeverity to use in the Exception log.
     * @param aSignature The Signature of the owner of the log to be
     * the sender of the message.
     * @param aMsg The message to append to aThrowable.
     * @param aTheThrowable The Throwable that should be logged.
     */
    void logEx(final MTLSeverity aSeverity, final Signature aSignature, final String aMsg, final Throwable aTheThrowable);
}
