package com.pellarix.logging;

/**
 * The logging destination provides a means for messages to be written to the specified
 * destination. It also has a link to the owning MTLLoggable that allows a meaningful
 * header block to be written.
 */
public interface Destination extends MTLLog {
    /**
     * Implementations report source changes as ordinary log lines. initialise should run before
     * the first line is written.
     */
    void addNewLogSource(MTLLoggable aNewLoggable);
    void removeLogSource(MTLLoggable aRemoveLoggable);
    void initialise();
    /**
     * Ensures that any open write streams have been flushed and closed and prepares for
     * destruction.
     */
    void close();
}
