/*
 * Sends each allowed log line or throwable to every Destination in a list, in list order. The
 * inherited isAllowed check runs once per call, so all destinations receive the same messages.
 */
package com.pellarix.logging;

import com.pellarix.common.env.Signature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A FilterCombo is an instance of controlling one or more destinations for logging.
 */
class FilterCombo extends FilterSkeleton {
    private List<Destination> mDestinations;

    //Constructors
    FilterCombo(final MTLLoggable aSource, final MTLSeverity aDefaultLoggingLevel,
                final MTLSeverity aDefaultExceptionSeverity, final MTLSeverity aMinimumSeverity,
                final Destination... aDestinations) {
        super(aSource, aDefaultLoggingLevel, aDefaultExceptionSeverity, aMinimumSeverity);
        mDestinations = new ArrayList<Destination>();
        // The varargs array is copied into a new list, so later changes to the array do not alter
        // the destinations.
        mDestinations.addAll(Arrays.asList(aDestinations));
    }

    FilterCombo(final MTLLoggable aSource, final MTLSeverity aDefaultLoggingLevel,
                final MTLSeverity aDefaultExceptionSeverity, final MTLSeverity aMinimumSeverity,
                final List<Destination> aDestinations) {
        super(aSource, aDefaultLoggingLevel, aDefaultExceptionSeverity, aMinimumSeverity);
        // The caller's list is kept, not copied, so the caller can add or remove destinations
        // afterwards.
        mDestinations = aDestinations;
    }

    @Override
    void outLine(final MTLSeverity aSeverity, final Signature aSignature, final Object aSender, final String aLine) {
        if(isAllowed(aSignature, aSeverity)) {
            // With an empty list, an allowed message produces no output.
            for(final MTLLog log : mDestinations) {
                log.log(aSeverity, aSignature, aSender, aLine);
            }
        }
    }

    @Override
    void outEx(final MTLSeverity aSeverity, final Signature aSignature, final String aMessage, final Throwable aThrowable) {
        if(isAllowed(aSignature, aSeverity)) {
            for(final MTLLog log : mDestinations) {
                log.logEx(aSeverity, aSignature, aMessage, aThrowable);
            }
        }
    }

    public List<Destination> getDestinations() {
        // Returns the live list, so changes to it affect later messages.
        return mDestinations;
    }
}
