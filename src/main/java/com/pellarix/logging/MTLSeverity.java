package com.pellarix.logging;

/**
 * Enumeration to represent the severities that can be applied to individual log calls,
 * declared in order from least to most severe.
 */
public enum MTLSeverity {
    
    /** {@link MTLSeverity} indicating debugging level messages */
    DEBUG,
    
    /** {@link MTLSeverity} indicating information level messages */
    INFO,
    
    /** {@link MTLSeverity} indicating warning level messages */
    WARNING,
    
    /** {@link MTLSeverity} indicating error level messages */
    ERROR;
    
    /** 
     * Indicates if this severity is equal to or worse than the specified {@code sev} 
     * argument.
     * @param sev a non null severity argument to compare against
     * @return a boolean indication, true if equal to or worse
     */
    public boolean isEqualOrWorseThan(MTLSeverity sev) {
        // Depends on declaration order, since enum compareTo returns the ordinal difference, so >
        // -1 means >= 0. WARNING against INFO gives 2 - 1 = 1, true; DEBUG against INFO gives -1,
        // false. Reordering the constants changes filtering.
        return (compareTo(sev) > -1);
    }
    
}
