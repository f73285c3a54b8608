package com.pellarix.logging;

import com.pellarix.common.env.Signature;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * The LogDestinationTextFile sends all logging to a file stream.
 */
class DestinationTextFile extends SkeletonLog implements Destination {
    //Constants
    private static final char SPACE = ' ';
    private static final char COLON = ':';

    //Fields
    private final Object WRITE_LOCK = new Object();
    /**
     * Null until initialise runs. If the file cannot be opened, it discards every line. Every
     * use of it holds WRITE_LOCK.
     */
    private PrintWriter mOut;
    private File mLogFolder;

    //Constructors
    /**
     * Complete constructor for DestinationTextFile.
     * @param aLoggingFolder The folder to write files to.
     * @param aDefaultLogSeverity The default severity to log at.
     * @param aDefaultExceptionSeverity The default severity to log exceptions at.
     */
    DestinationTextFile(final File aLoggingFolder, final MTLSeverity aDefaultLogSeverity, final MTLSeverity aDefaultExceptionSeverity) {
        super(aDefaultLogSeverity, aDefaultExceptionSeverity);
        // The folder is not created here. initialise creates it if it is missing.
        mLogFolder = aLoggingFolder;
    }

    public void addNewLogSource(final MTLLoggable aNewLoggable) {
        outLine(MTLSeverity.INFO, null, null, "'" + aNewLoggable.getIDName() +
                "' is now logging to this destination. Source description: " + aNewLoggable.getIDDescription());
    }

    public void removeLogSource(final MTLLoggable aRemoveLoggable) {
        outLine(MTLSeverity.INFO, null, null, "'" + aRemoveLoggable.getIDName() +
                "' is no longer logging to this destination.");
    }

    public void initialise() {
        // IO failures are not thrown to the caller. They go to the log LogAccess finds for the
        // current task, and mOut is set to discard every line.
        try {
            if(!mLogFolder.exists()) {
                mLogFolder.mkdirs();
            }
            String logfileName = MTLLoggingUtils.getCurrentDateString() + '_' +
                                 MTLLoggingUtils.getCurrentTimeString(true) + ".log";
            File logFile = new File(mLogFolder,logfileName);
            int i = 1;
            while(logFile.exists()) {
                // Numbers go after the extension, so clashes give "name.log(1)", then
                // "name.log(2)", and so on until a free name is found.
                logFile = new File(mLogFolder, logfileName +'(' + i + ')');
                ++i;
            }
            if(!logFile.exists()) {
                logFile.createNewFile();
            }
            // If the file cannot be written, the IOException thrown below is handled by the same
            // catch as any other IO failure.
            if(logFile.canWrite()) {
                synchronized(WRITE_LOCK) {
                    mOut = new PrintWriter(new BufferedWriter(new FileWriter(logFile)));
                    // The literal "\n" ends this header line with LF on every platform, while
                    // outLine uses println and the platform separator.
                    mOut.write(MTLLoggingUtils.getCurrentTimeString(false) + " %% Starting File Log %%\n");
                }
            }
            else {
                throw new IOException("Cannot write to log file at " + logFile.getPath());
            }
        }
        catch(final IOException ex) {
            //Can't write to this file, so how can I report this fact? Well, it can be logged.
            reportInternalLogException(ex);
            synchronized(WRITE_LOCK) {
                mOut = new PrintWriter(Writer.nullWriter());
            }
        }
    }

    public void close() {
        synchronized(WRITE_LOCK) {
            // Needs initialise to have run, because mOut is otherwise null. The closing line is
            // written without a line end.
            mOut.write(MTLLoggingUtils.getCurrentTimeString(false) + " %% Closing File Log %%");
            mOut.close();
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality depends only on the folder, so two text destinations for one folder are equal
        // even though each opens its own file.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DestinationTextFile other = (DestinationTextFile) obj;
        // Two null folders count as equal.
        if (mLogFolder != other.mLogFolder && (mLogFolder == null || !mLogFolder.equals(other.mLogFolder))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null folder gives 19, which matches equals treating null folders as equal.
        return 19 + (mLogFolder != null ? mLogFolder.hashCode() : 0);
    }

    /**
     * Logs a string at the level specified.
     * @param aLine The line to log.
     */
    @Override
    void outLine(final MTLSeverity aSeverity, final Signature aSignature, final Object aSender, final String aLine) {
        // Example: "time SEV <sig> Class:message". The signature text ends with a space, but the
        // sender prefix has no space after its colon.
        final StringBuilder logLine = new StringBuilder();
        logLine.append(MTLLoggingUtils.getCurrentTimeString(false));
        logLine.append(SPACE);
        logLine.append(MTLLoggingUtils.severityToString(aSeverity));
        logLine.append(SPACE);
        logLine.append(sigText(aSignature));
        if(aSender != null) {
            logLine.append(MTLLoggingUtils.getClassFromObject(aSender));
            logLine.append(COLON);
        }
        logLine.append(aLine);
        synchronized(WRITE_LOCK) {
            mOut.write(logLine.toString());
            mOut.println();
            // Flushing after every line keeps the file current even if close never runs.
            mOut.flush();
        }
    }

    /**
     * Logs a Throwable at the level specified.
     * @param aException The throwable to log.
     */
    @Override
    void outEx(final MTLSeverity aSeverity, final Signature aSignature, final String aMessage, final Throwable aException) {
        final StringBuilder logLine = new StringBuilder();
        logLine.append(MTLLoggingUtils.getCurrentTimeString(false));
        logLine.append(SPACE);
        logLine.append(MTLLoggingUtils.severityToString(aSeverity));
        logLine.append(SPACE);
        logLine.append(sigText(aSignature));
        // The prefix is built once and written before both the message line and the stack trace.
        String logPrefix = logLine.toString();
        synchronized(WRITE_LOCK) {
            if(aMessage != null) {
                mOut.write(logPrefix);
                mOut.write(aMessage);
                mOut.println();
            }
            mOut.write(logPrefix);            
            // The first trace line continues the prefix line. aException must be non-null.
            aException.printStackTrace(mOut);   //this works by getting the Exception stack trace then printing it into the text stream
            mOut.flush();
        }
    }

    /**
     * Shows the logging folder to be used by a LogManager to create a similar log for
     * a different Source to this one.
     */
    File getLoggingFolder() {
        return mLogFolder;
    }

    private void reportInternalLogException(final Exception e) {
        // Failures go through LogAccess rather than this destination, whose writer may not be
        // open.
        LogAccess.getLog().logEx("Logging Exception in " + getClass().getSimpleName() + ": " + e.getMessage(), e);
    }

    private String sigText(final Signature aSig) {
        // A null signature adds nothing. Otherwise the text is "<name> " with a trailing space.
        return aSig == null ? "" : "<" + aSig.getIDName() + "> ";
    }
}
