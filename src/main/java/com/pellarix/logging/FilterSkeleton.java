package com.pellarix.logging;

import com.pellarix.common.env.Signature;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * A FilterSkeleton contains a Set of Signatures used that are allowed to log to this FilterSkeleton.
 * </p><p>
 * A FilterBasic is a Filter used that manages one Destination. All messages logged
 * to this LogControl are sent to its Destination. This may also be written to a file,
 * console, or any other style of destination. However, usually, a managed Destination
 * will place its output in a file or single console.
 * </p><p>
 * A FilterCombo is an instance of controlling one or more destinations for logging.
 * All messages logged to this LogControl are sent to all its Destinations. This
 * LogControl style is designed to control one log but to write to many locations.
 * </p>
 */
abstract class FilterSkeleton extends SkeletonLog implements Filter {
    private final Set<Signature> mSignatures;
    private MTLSeverity mMinimumSeverity;
    private MTLLoggable mOwningLoggable;
    /**
     * Starts open. close sets it false and nothing sets it back.
     */
    private boolean mIsOpen = true;

    FilterSkeleton(final MTLLoggable aSource,
                   final MTLSeverity aDefaultLoggingLevel,
                   final MTLSeverity aDefaultExceptionSeverity,
                   final MTLSeverity aMinimumSeverity) {
        super(aDefaultLoggingLevel, aDefaultExceptionSeverity);
        mOwningLoggable = aSource;
        mMinimumSeverity = aMinimumSeverity;
        // Membership uses Signature's equals and hashCode.
        mSignatures = new HashSet<Signature>();
    }

    public MTLLoggable getLoggable() {
        return mOwningLoggable;
    }

    public void addSignature(final Signature aKey) {
        mSignatures.add(aKey);
    }

    public void removeSignature(final Signature aKey) {
        mSignatures.remove(aKey);
    }

    public boolean isSeverityAllowed(final MTLSeverity aSeverity) {
        boolean allow = false;
        // A severity passes when it is equal to or worse than the minimum. A null severity throws.
        if(aSeverity.isEqualOrWorseThan(mMinimumSeverity)){
            allow = true;
        }
        return allow;
    }

    public boolean isSignatureAllowed(final Signature aSignature) {
        boolean allowSig = false;
        // A null signature always passes. An empty set lets every signature through. Otherwise
        // only added signatures pass.
        if(aSignature == null) {
            allowSig = true;
        }
        else {
            if(mSignatures.contains(aSignature)) {
                allowSig = true;
            }
            if(mSignatures.isEmpty()) {
                allowSig = true;
            }
        }
        return allowSig;
    }

    public boolean isAllowed(final Signature aSignature, final MTLSeverity aLoggingLevel) {
        // The assert only fires with assertions enabled. Without them, the trailing mIsOpen still
        // blocks all logging after close.
        assert mIsOpen : "This filter has been closed and cannot be logged to any longer!";
        return isSignatureAllowed(aSignature) && isSeverityAllowed(aLoggingLevel) && mIsOpen;
    }

    public void setMinimumSeverity(final MTLSeverity aLoggingLevel) {
        mMinimumSeverity = aLoggingLevel;
    }

    public void close() {
        mIsOpen = false;
    }
}
