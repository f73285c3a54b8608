package com.pellarix.logging;

import com.pellarix.common.env.Signature;

import java.util.List;

/**
 * The LoggingControl is responsible for ensuring messages have the correct severity being logged
 * and are only logged for Signatures that have been allowed on this Filter.
 */
interface Filter extends MTLLog {
    boolean isSeverityAllowed(final MTLSeverity aSeverity);
    boolean isSignatureAllowed(final Signature aSignature);
    /**
     * In FilterSkeleton, true needs the signature test, the severity test and an open filter. A
     * null signature always passes the signature test.
     */
    boolean isAllowed(final Signature aSignature, final MTLSeverity aLoggingLevel);
    void removeSignature(final Signature aSignature);
    void addSignature(final Signature aSignature);
    void setMinimumSeverity(final MTLSeverity aLoggingLevel);
    MTLLoggable getLoggable();
    /**
     * These are the destinations that allowed messages are forwarded to.
     */
    List<Destination> getDestinations();
    /**
     * Closes this Filter for logging. Cannot be reopened so should be closed when not needed.
     * Any further usage of this Filter will cause an AssertionError to be thrown.
     */
    void close();
}
