/*
 * Defines an unchecked exception whose three constructors pass a message, a message with a cause,
 * or a cause to RuntimeException.
 */
package com.pellarix.logging;

public class LogNotRecognizedException extends RuntimeException {
    public LogNotRecognizedException(final String aMsg) {
        super(aMsg);
    }
    
    public LogNotRecognizedException(final String aMsg, final Throwable aCause) {
        super(aMsg, aCause);
    }
    
    public LogNotRecognizedException(final Throwable aCause) {
        super(aCause);
    }
}
