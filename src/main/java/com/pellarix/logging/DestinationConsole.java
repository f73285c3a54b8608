package com.pellarix.logging;

import com.pellarix.common.env.Signature;

/**
 * The LogDestinationConsole sends all logging to the System.out (Console) Stream.
 */
class DestinationConsole extends SkeletonLog implements Destination {
    //Constructors
    /**
     * Creates an instance of Destination for a console stream.
     * @param aDefaultLogSeverity The severity to log at by default if none is provided.
     * @param aDefaultExceptionSeverity The exception severity to log at by default if none
     * is provided.
     */
    DestinationConsole(final MTLSeverity aDefaultLogSeverity, final MTLSeverity aDefaultExceptionSeverity) {
        super(aDefaultLogSeverity, aDefaultExceptionSeverity);
    }

    //Abstract Overrides
    public void addNewLogSource(final MTLLoggable aNewLoggable) {
        // Goes straight to outLine with no signature or sender, so the line holds only time, INFO
        // and the message.
        outLine(MTLSeverity.INFO, null, null, "'" + aNewLoggable.getIDName() +
                "' is now logging to this destination. Source description: " + aNewLoggable.getIDDescription());
    }

    public void removeLogSource(final MTLLoggable aRemoveLoggable) {
        outLine(MTLSeverity.INFO, null, null, "'" + aRemoveLoggable.getIDName() +
                "' is no longer logging to this destination.");
    }

    public void initialise() {
        System.out.println(MTLLoggingUtils.getCurrentTimeString(false) + " %% Starting Console Log %%");
    }

    public void close() {
        System.out.println(MTLLoggingUtils.getCurrentTimeString(false) + " %% Closing Console Log %%");
    }
    
    /**
     * Every console destination writes to the same System.out, so any two instances compare equal.
     * The class hash matches this.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    void outLine(final MTLSeverity aSeverity, final Signature aSignature, final Object aClass, final String aLine) {
        final String sevPrefix = MTLLoggingUtils.severityToString(aSeverity);
        String sigName = "";
        if(aSignature != null) {
            sigName = " <" + aSignature.getIDName() + "> ";
        }
        String classPrefix = "";
        if(aClass != null) {
            classPrefix = ' ' + MTLLoggingUtils.getClassFromObject(aClass) + ':';
        }
        // With no signature and no sender this gives "time SEV message". A sender adds " Name:"
        // before the message.
        System.out.println(MTLLoggingUtils.getCurrentTimeString(false) + ' ' + sevPrefix + sigName + classPrefix + ' ' + aLine);
    }

    @Override
    void outEx(final MTLSeverity aSeverity, final Signature aSignature, final String aMessage, final Throwable aThrowable) {
        final String sevPrefix = MTLLoggingUtils.severityToString(aSeverity);
        String sigName = "";
        if(aSignature != null) {
            sigName = " <" + aSignature.getIDName() + "> ";
        }
        if(aMessage != null) {
            System.out.println(MTLLoggingUtils.getCurrentTimeString(false) + ' ' + sevPrefix + ' ' + sigName + aMessage);
        }
        // The prefix has no line end, so the first line of the stack trace follows it on the same
        // line.
        System.out.print(MTLLoggingUtils.getCurrentTimeString(false) + ' ' + sevPrefix + ' ' + sigName);
        // Holding the stream's lock keeps the trace lines together against other threads' println
        // calls. aThrowable must be non-null.
        synchronized(System.out) {
            aThrowable.printStackTrace(System.out);   //this works by getting the stack trace and printing it
        }
    }
}
