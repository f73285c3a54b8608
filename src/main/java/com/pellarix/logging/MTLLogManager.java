package com.pellarix.logging;

import com.pellarix.common.env.MTLDisposable;
import com.pellarix.common.env.Signature;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to manage your logging sources and destinations. In order to get a log instance that writes
 * messages to the correct locations you must first get it from an instance of this class.
 * Once you have a {@link MTLLog} it can be used to log messages against all
 * {@link MTLSeverity} values.
 *
 * <p>
 * In order to change the logging settings of a log you must
 * utilise the methods on this class, e.g. {@link #setMinimumSeverity(MTLLog, MTLSeverity)},
 * {@link #addSignature(MTLLog, Signature)} and {@link #removeSignature(MTLLog, Signature)}.
 *
 * <p>
 * {@link MTLLog}'s can share the same underlying destinations. When one of the
 * {@link #getConsoleLog(MTLLoggable)}, {@link #getFileAndConsoleLog(MTLLoggable, File)} or
 * {@link #getTextFileLog(MTLLoggable, File)} calls requires a destination equal to one already
 * in use, the existing destination is reused, otherwise a new one is created. Setting values
 * used during log instantiation are:
 * <ul>
 * <li>{@link #DEFAULT_LOG_SEVERITY}
 * <li>{@link #DEFAULT_MINIMUM_SEVERITY}
 * <li>{@link #DEFAULT_EXCEPTION_SEVERITY}
 * </ul>
 *
 * <p>
 * Once an MTLLogManager is {@link #dispose()}d all log interactions through it should cease.
 */
public class MTLLogManager implements MTLDisposable {

    /** Value indicating if log access timing should be enabled on construction */
    private static boolean TIME_LOG_ACCESS = true;

    /** The default logging severity used for new logs */
    private static MTLSeverity DEFAULT_LOG_SEVERITY = MTLSeverity.INFO;
    
    /** The default exception logging severity used for new logs */
    private static MTLSeverity DEFAULT_EXCEPTION_SEVERITY = MTLSeverity.ERROR;

    /** The default minimum severity for new logs */
    private static MTLSeverity DEFAULT_MINIMUM_SEVERITY = MTLSeverity.DEBUG;
    
    /** All the filters/logs created since the last dispose call */
    private Set<Filter> mFilters = new LinkedHashSet<Filter>();
    
    /** The destinations and the MTLLog objects using them.
     *  This map is built up as MTLLogs with new combinations of log output destinations are required */
    private Map<Destination, Set<Filter>> mDestinations;

    /**
     * Private constructor, use static factory method on this class to construct.
     */
    private MTLLogManager() {
        // Destinations are keyed by their equals(); each value is the set of filters writing to
        // that destination, which close() uses as a reference count.
        mDestinations = new HashMap<Destination, Set<Filter>>();

        // Timing is switched on for every manager built while TIME_LOG_ACCESS is true, and this
        // class never switches it off.
        if (TIME_LOG_ACCESS) {
            LogAccess.enableTiming();
        }
    }

    /**
     * Static factory method to construct this object.
     * 
     * @return non null functional {@link MTLLogManager} object.
     */
    public static MTLLogManager createLogManager() {
        return new MTLLogManager();
    }

    /**
     * Returns an MTLLog object which writes to the console stream with write properties which are set by this
     * log manager. An existing log with the same loggable and destinations is returned if one exists.
     * 
     * @param loggable
     *            the parameter that indicates and uniquely identifies the parent object of this
     *            log. A log will be matched and returned based on this value. Where no match is
     *            found a new log will be instantiated and returned.
     * @return non null log instance to use of type {@link MTLLog}
     * @throws NullPointerException
     *             if the loggable parameter is null
     */
    public MTLLog getConsoleLog(MTLLoggable loggable) {
        checkParams(loggable);
        
        // This destination serves as a lookup key. If an equal one is already registered,
        // createNewFilter uses the registered instance and this one is never initialised.
        Destination consoleDest = new DestinationConsole(DEFAULT_LOG_SEVERITY, DEFAULT_EXCEPTION_SEVERITY);
        
        List<Destination> requiredDestinations = new ArrayList<Destination>();
        requiredDestinations.add(consoleDest);
        
        return getLog(loggable, requiredDestinations);
    }

    /**
     * Returns an MTLLog object which writes to a text file in the given folder with write properties
     * which are set by this MTLLogManager. An existing log with the same loggable and destinations
     * is returned if one exists.
     * 
     * @param loggable
     *            the parameter that indicates and uniquely identifies the parent object of this
     *            log. A log will be matched and returned based on this value. Where no match is
     *            found a new log will be instantiated and returned.
     * @param logFolder
     *            The output folder location. <b>Must not be an existing file</b>
     * @return non null MTLLog object
     * @throws NullPointerException
     *             if the loggable or logFolder parameter is null
     * @throws IllegalArgumentException
     *             if the logFolder value is an existing file
     */
    public MTLLog getTextFileLog(MTLLoggable loggable, File logFolder) {    
        checkParams(loggable, logFolder);
        // Runs after the null check because it calls isFile() on logFolder. A folder that does not
        // exist yet passes.
        validateFolder(logFolder);
        
        Destination fileDest = new DestinationTextFile(logFolder, DEFAULT_LOG_SEVERITY, DEFAULT_EXCEPTION_SEVERITY);
     
        List<Destination> requiredDestinations = new ArrayList<Destination>();
        requiredDestinations.add(fileDest);
     
        return getLog(loggable, requiredDestinations);
    }

    /**
     * Returns an MTLLog object which writes to both the console and a text file with write
     * properties which have been set by this MTLLogManager. An existing log with the same loggable
     * and destinations is returned if one exists.
     * 
     * @param loggable
     *            the parameter that indicates and uniquely identifies the parent object of this
     *            log. A log will be matched and returned based on this value. Where no match is
     *            found a new log will be instantiated and returned.
     * @param logFolder
     *            The output folder location. Must not be an existing file.
     * @return non null MTLLog object
     * @throws NullPointerException
     *             if the loggable or logFolder parameter is null
     * @throws IllegalArgumentException
     *             if the logFolder is an existing file and not a directory
     */
    public MTLLog getFileAndConsoleLog(MTLLoggable loggable, File logFolder) {
        checkParams(loggable, logFolder);
        validateFolder(logFolder);

        // Console is listed before file. getLog matches with List.equals, so a later request only
        // reuses this log if it gives the same order.
        Destination consoleDest = new DestinationConsole(DEFAULT_LOG_SEVERITY, DEFAULT_EXCEPTION_SEVERITY);
        Destination fileDest = new DestinationTextFile(logFolder, DEFAULT_LOG_SEVERITY, DEFAULT_EXCEPTION_SEVERITY);
        
        List<Destination> requiredDestinations = new ArrayList<Destination>();
        requiredDestinations.add(consoleDest);
        requiredDestinations.add(fileDest);
        
        return getLog(loggable, requiredDestinations);
    }

    /**
     * Global call to set the default MTLLog object. Calling this method
     * will set the {@link LogAccess} default and the {@link MTLLogHolder} log
     * to the new {@link MTLLog} object passed into this. This will not reset any of this manager's
     * internal state.
     * 
     * @param log
     *            the MTLLog object to set as the static default log.
     * @throws NullPointerException
     *             if the log parameter is null
     */
    public void setDefaultLog(MTLLog log) throws NullPointerException {
        checkParams(log);
        LogAccess.setDefaultLog(log);
    }

    /**
     * Adds a signature to the filtering of messages of a specific log.
     * 
     * @param log
     *            the log to add the signature to.
     * @param signature
     *            the signature to be added to the signature filtering of the provided MTLLog.
     * @throws LogNotRecognizedException
     *             if the provided {@link MTLLog} is not recognised
     * @throws NullPointerException
     *             if the signature value or the log parameter is null
     */
    public void addSignature(MTLLog log, Signature signature) {
        checkParams(log, signature);
        
        if (contains(log)) {
            // The cast holds because contains() is true only for members of mFilters, all of which
            // come from createNewFilter.
            ((Filter) log).addSignature(signature);
        } else {
            throw new LogNotRecognizedException("Unrecognised log requested signature added. This log is not known by this log manager: "
                                                    + log.toString());
        }
    }
    
    /**
     * Removes a signature from the filtering of messages of a specific log.
     * 
     * @param log
     *            the log to remove the signature from.
     * @param signature
     *            the signature to be removed from the signature filtering of the provided MTLLog.
     * @throws LogNotRecognizedException
     *             if the provided {@link MTLLog} is not recognised
     * @throws NullPointerException
     *             if the signature value or the log parameter is null
     */
    public void removeSignature(MTLLog log, Signature signature) {
        checkParams(log, signature);
        
        if (contains(log)) {
            ((Filter) log).removeSignature(signature);
        } else {
            throw new LogNotRecognizedException("Unrecognised log requested signature removed. This log is not known by this log manager.");
        }
    }
    
    /**
     * Indicates if this {@link MTLLogManager} contains the provided {@link MTLLog}
     * @param log a non null log to query for containment
     * @return a boolean value indicating the result of the query, true if it contains the supplied argument
     * @throws NullPointerException if the log argument is null
     */
    public boolean contains(MTLLog log) {
        checkParams(log);
        return mFilters.contains(log);
    }

    /**
     * Sets the minimum severity of messages that the provided MTLLog should write out to its
     * destinations. The default value is {@link #DEFAULT_MINIMUM_SEVERITY}.
     * 
     * @param log
     *            the MTLLog instance that should have its minimum severity changed.
     * @param severity
     *            the new minimum severity of the log.
     * @throws NullPointerException
     *             if the supplied log or severity is null
     * @throws LogNotRecognizedException
     *             if the provided {@link MTLLog} is not recognised
     */
    public void setMinimumSeverity(MTLLog log, MTLSeverity severity) {
        checkParams(log, severity);
        if (contains(log)) {
            ((Filter) log).setMinimumSeverity(severity);
        } else {
            throw new LogNotRecognizedException("Unrecognised log requested minimum severity changed. This log is not known by this log manager.");
        }
    }

    /**
     * Closes the provided {@link MTLLog}. If not called the log will remain open until the
     * {@link #dispose()} method is called on this object.
     * 
     * @param log
     *            a non-null MTLLog to close
     * @throws LogNotRecognizedException
     *             if this {@link MTLLog} is not owned by this object.
     * @throws NullPointerException
     *             if the parameter is null
     */
    public void closeLog(MTLLog log) throws LogNotRecognizedException {
        checkParams(log);
        if (contains(log)) {
            close((Filter) log);
        } else {
            throw new LogNotRecognizedException("Unrecognised log requested close. This log is not known by this log manager.");
        }
    }
    
    /**
     * Closes all logs and destinations held by this manager. This manager must not be used afterwards.
     */
    @Override
    public void dispose() {
        // Iterates a copy because close() removes each filter from mFilters. Looping over mFilters
        // itself would throw ConcurrentModificationException.
        for (Filter filter: new ArrayList<Filter>(mFilters)) {
            try {
                close(filter);
            } catch (LogNotRecognizedException lnre) {
                LogAccess.getLog().logEx(MTLSeverity.DEBUG, "Could not close the log could not find it, this shouldn't happen.", lnre);
            }
        }
        
        mFilters.clear();
        // After this, any method that reaches mFilters or mDestinations throws
        // NullPointerException.
        mFilters = null;
        mDestinations = null;
    }
    
    /**
     * Closes a filter and its associated destinations, "destroying" it by removing it from the Collections that hold it.
     * @param filter a non null {@link Filter} to close.
     */
    private void close(Filter filter) {
        checkParams(filter);
        // The filter closes first, then leaves each destination. A destination is closed and
        // unregistered only when its last filter leaves. For example, with console shared by logs
        // A and B, closing A leaves {B} and console stays open, and closing B empties the set and
        // closes console.
        filter.close();
        for (Destination destination: filter.getDestinations()) {
           destination.removeLogSource(filter.getLoggable());
           Set<Filter> filtersUsingThisDestination = mDestinations.get(destination);
           filtersUsingThisDestination.remove(filter);
           if (filtersUsingThisDestination.isEmpty()) {
               destination.close();
               mDestinations.remove(destination);
           }
        }
        mFilters.remove(filter);
    }
    
    /**
     * Private helper to validate the {@link File} object being used as a folder location.
     */
    private static void validateFolder(File folder) {
        // isFile() is false for missing paths and for directories, so only an existing regular
        // file is rejected.
        if (folder.isFile()) {
            throw new IllegalArgumentException("The filepath " + folder.getPath() + " is a file and not a directory.");
        }
    }

    /**
     * Returns an MTLLog object, either a new one or a used one depending on the required
     * destinations and the parent loggables match.
     * 
     * @param loggable
     *            the parameter that indicates and uniquely identifies the parent object of this
     *            log. A log will be matched and returned based on this value. Where no match is
     *            found a new log will be instantiated and returned.
     * @param requiredDestinations
     *            the destinations the log must write to
     * @return non null Filter derivative object
     */
    private Filter getLog(MTLLoggable loggable, List<Destination> requiredDestinations) {
        Filter logToReturn = null;    
    
        Set<Filter> matchingFilters = new HashSet<Filter>();
        for (Filter filter : mFilters) {
            // Matches the loggable by reference, not equals(), so two equal but distinct loggables
            // get separate logs.
            if (filter.getLoggable() == loggable) {
                matchingFilters.add(filter);
            }
        }

        if (!matchingFilters.isEmpty()) {
            for (Iterator<Filter> it = matchingFilters.iterator(); it.hasNext();) {
                Filter filter = it.next();
                List<Destination> candidateDests = filter.getDestinations();
                // Compares element by element with Destination.equals, in order. A console-only
                // log does not match a console-and-file request for the same loggable.
                if (candidateDests.equals(requiredDestinations)) {
                    logToReturn = filter;
                    break;
                }
            }
            // A loggable may hold several logs, one per distinct destination list.
            if (logToReturn == null) {
                logToReturn = createNewFilter(loggable, requiredDestinations);
                mFilters.add(logToReturn);
            }
        } else {
            logToReturn = createNewFilter(loggable, requiredDestinations);
        }

        return logToReturn;
    }
    
    /**
     * Creates and returns a new {@link Filter} object based on the passed in parameters. The state of
     * this manager will be changed by this call. Specifically, new destinations may be created to
     * ensure the log can write out all the required information to where it must (file, console etc)
     * 
     * @param loggable the loggable as specified by the objects which require this logger
     * @param requiredDestinations a non empty list of the required destinations requested
     *            for this call
     * @return a new {@link Filter} object which may be a {@link FilterCombo} or {@link FilterBasic}
     *            depending on the number of destinations
     */
    private Filter createNewFilter(MTLLoggable loggable, List<Destination> requiredDestinations) {
        
        Filter newFilter = null;
        List<Destination> destinationsToUse = new ArrayList<Destination>();
        for (Iterator<Destination> it = requiredDestinations.iterator(); it.hasNext();) {
            Destination destination = it.next();
            boolean foundExistingSame = false;
            
            // Reuses the registered instance of an equal destination, so each output has exactly
            // one live object and one filter set.
            for (Iterator<Destination> it2 = mDestinations.keySet().iterator(); it2.hasNext();) {
                Destination existingDestination = it2.next();
                if (destination.equals(existingDestination)) {
                    destinationsToUse.add(existingDestination);
                    foundExistingSame = true;
                    // Adds the loggable as a source every time the destination is used, whether or
                    // not it was already one.
                    existingDestination.addNewLogSource(loggable);
                    break;
                }
            }

            if (!foundExistingSame) {
                // Only unregistered destinations are initialised, so equal destinations are
                // initialised once. The empty filter set is filled below.
                destination.initialise();
                destinationsToUse.add(destination);
                destination.addNewLogSource(loggable);

                Set<Filter> filters = new HashSet<Filter>();
                mDestinations.put(destination, filters);
            }
        }

        // One destination gives a FilterBasic and more give a FilterCombo. For an empty list the
        // loop above did nothing, so the exception leaves the manager unchanged.
        if (requiredDestinations.size() > 1) {
            newFilter = new FilterCombo(loggable, DEFAULT_LOG_SEVERITY, DEFAULT_EXCEPTION_SEVERITY, DEFAULT_MINIMUM_SEVERITY, destinationsToUse);
            mFilters.add(newFilter);
        } else if (requiredDestinations.size() == 1) {
            newFilter = new FilterBasic(loggable, destinationsToUse.get(0), DEFAULT_LOG_SEVERITY, DEFAULT_EXCEPTION_SEVERITY, DEFAULT_MINIMUM_SEVERITY);
            mFilters.add(newFilter);
        } else {
            throw new IllegalArgumentException("Empty list passed in for required destinations");
        }

        // Every destination used, new or reused, records the filter, and close() counts on that to
        // know when the destination can close.
        for (Destination destination : destinationsToUse) {
            Set<Filter> filtersUsingIt = mDestinations.get(destination);
            filtersUsingIt.add(newFilter);
        }

        return newFilter;
    }
    
    /**
     * Private utility method to assert the state of parameters;
     * 
     * @param objs
     *            objects to check for null
     * @throws NullPointerException
     *             if any of the parameters are null
     */
    private void checkParams(Object...objs) throws NullPointerException {
        for (Object ob: objs) {
            // Stops at the first null argument.
            if (ob == null) throw new NullPointerException("Parameter cannot be Null.");
        }
    }    
}
