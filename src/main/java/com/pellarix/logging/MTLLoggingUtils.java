package com.pellarix.logging;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Class to encapsulate utility methods used in the logging package of
 * this framework
 */
final class MTLLoggingUtils {
    
    /** Character used as time spacing in file names */
    private static final char FILE_TIME_SPACER = '-';
    
    /** Character used as time spacing in timed writes */
    private static final char TIME_SPACER = ':';
    
    // Some values used as severity prefixes for log messages
    // these should all be the same length and are intended to be placed
    // at the start of log messages (after timestamp and caller information)
    // to allow for easy reading of all strings using different severity message
    
    /** Prefix String to use as the indication of an {@link MTLSeverity#INFO} log message */
    private static final String SEVERITY_PREFIX_INFO    = "# INFO    #";
    /** Prefix String to use as the indication of an {@link MTLSeverity#WARNING} log message */
    private static final String SEVERITY_PREFIX_WARNING = "# WARNING #";
    /** Prefix String to use as the indication of an {@link MTLSeverity#ERROR} log message */
    private static final String SEVERITY_PREFIX_ERROR   = "# ERROR   #";
    /** Prefix String to use as the indication of an {@link MTLSeverity#DEBUG} log message */
    private static final String SEVERITY_PREFIX_DEBUG   = "# DEBUG   #";
    
    /**
     * private hidden constructor as this class only uses statics
     */
    private MTLLoggingUtils() {}
    
    /**
     * Returns the current date as a String value in file name compatible format yyyyMMdd.
     * @return a formatted date String
     */
    static String getCurrentDateString() {
        // A new formatter per call, because SimpleDateFormat is not thread-safe and logging may
        // run on several threads. Uses the default time zone and gives eight digits: year, month,
        // day.
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(now.getTime());
    }
    
    /**
     * Returns the time as a String value. If the format is to be used as part of a file name this
     * needs to indicate this. The formats are:
     * <ul>
     * <li>fileName == true ==&gt; "HH-mm-ss"</li>
     * <li>fileName == false ==&gt; "[HH:mm:ss]"</li>
     * </ul>
     * @param fileName indication if the format is to be used in a file name or in a text stream printout
     * @return a formatted time string
     */
    static String getCurrentTimeString(boolean fileName) {
        Calendar now = Calendar.getInstance();
        String format = null;
        if (fileName) {
            // Hyphens replace colons because ':' is not allowed in Windows file names. The same
            // time gives "14-05-09" here and "[14:05:09]" below.
            format = new StringBuilder("HH").append(FILE_TIME_SPACER).append("mm").append(FILE_TIME_SPACER).append("ss").toString();
        } else {
            format = "[HH" + TIME_SPACER + "mm" + TIME_SPACER + "ss]";
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(now.getTime());
    }
    
    /**
     * Returns the simple class name of the input object. If the object is a {@link java.lang.Class}
     * object then that class is used.
     * @param callingObject the object or class to name
     * @return the simple name of the class
    */
    static String getClassFromObject(Object callingObject) {
        Class callingClass;
        // Passing a Class names that class instead of java.lang.Class. A null argument throws
        // NullPointerException at getClass(), and anonymous classes give an empty simple name.
        if (callingObject instanceof Class) {
            callingClass = (Class) callingObject;
        } else {
            callingClass = callingObject.getClass();
        }
        
        return callingClass.getSimpleName();
    }
    
    /**
     * Returns the prefix string for the given severity. The string returned is used as 
     * a standard separator between messages at different severities. The values of these are
     * always regarded as prefix to messages to make splitting of types later in the stream
     * easy
     * @param sev the severity to return the correct prefix for
     * @return non null String prefix to the messages for each severity
     */
    static String severityToString(MTLSeverity sev) {
        String toRet;
        // A null severity throws NullPointerException here. Every prefix is 11 characters so
        // message text lines up. The default branch is reached only by a constant with no case
        // here.
        switch(sev) {
        case INFO:
            toRet = SEVERITY_PREFIX_INFO;
            break;
        case WARNING:
            toRet = SEVERITY_PREFIX_WARNING;
            break;
        case ERROR:
            toRet = SEVERITY_PREFIX_ERROR;
            break;
        case DEBUG:
            toRet = SEVERITY_PREFIX_DEBUG;
            break;
        default:
            toRet = "";
            break;
        }
        
        return toRet;
    }   
}
