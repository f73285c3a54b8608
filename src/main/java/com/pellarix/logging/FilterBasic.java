/*
 * Sends log lines and throwables to one Destination after a check. outLine and outEx ask the
 * inherited isAllowed, and only what passes reaches the destination.
 */
package com.pellarix.logging;

import com.pellarix.common.env.Signature;

import java.util.ArrayList;
import java.util.List;

/**
 * A FilterBasic is a Filter used that manages one Destination. All messages logged
 * to this LogControl are sent to its Destination.
 */
class FilterBasic extends FilterSkeleton {
    private final Destination mDestination;

    FilterBasic(final MTLLoggable aSource,
                   final Destination aDestination,
                   final MTLSeverity aDefaultLoggingLevel,
                   final MTLSeverity aDefaultExceptionSeverity,
                   final MTLSeverity aMinimumSeverity) {
        super(aSource, aDefaultLoggingLevel, aDefaultExceptionSeverity, aMinimumSeverity);
        mDestination = aDestination;
    }

    @Override
    public void outLine(final MTLSeverity aSeverity, final Signature aSignature, final Object aSender, final String aLine) {
        // isAllowed passes a null signature, or any signature while none were added, and needs
        // aSeverity equal to or worse than the minimum. After close it returns false, or throws
        // AssertionError when assertions are on.
        if(isAllowed(aSignature, aSeverity)) {
            mDestination.log(aSeverity, aSignature, aSender, aLine);
        }
    }

    @Override
    void outEx(final MTLSeverity aSeverity, final Signature aSignature, final String aMessage, final Throwable aThrowable) {
        if(isAllowed(aSignature, aSeverity)) {
            mDestination.logEx(aSeverity, aSignature, aMessage, aThrowable);
        }
    }

    /**
     * Builds a new one-element list on each call, so changing it leaves this filter's destination
     * as it was.
     */
    public List<Destination> getDestinations() {
        final List<Destination> toReturn = new ArrayList<Destination>();
        toReturn.add(mDestination);
        return toReturn;
    }
}
