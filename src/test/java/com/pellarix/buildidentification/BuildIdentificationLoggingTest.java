/*
 * Checks the build identification getters of two BuildIdentificationLogging classes, one in this
 * package and one in its master subpackage, against fixed expected strings.
 */
package com.pellarix.buildidentification;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BuildIdentificationLoggingTest {
    @Test
    public void buildIdentification() {
        // For this class the no-argument form and the false form give the same number.
        assertEquals("4", BuildIdentificationLogging.getBuildNumber());
        assertEquals("4", BuildIdentificationLogging.getBuildNumber(false));
        assertEquals("", BuildIdentificationLogging.getBuildType());
        assertEquals("2009/09/17 16:08", BuildIdentificationLogging.getBuildDate());
        // The template has a branch, so only the pretty form carries it.
        assertEquals("222222222.111111111", com.pellarix.buildidentification.master.BuildIdentificationLogging.getBuildNumber());
        // Passing false gives only the part after the dot of the no-argument result shown above.
        assertEquals("111111111", com.pellarix.buildidentification.master.BuildIdentificationLogging.getBuildNumber(false));
        assertEquals("BuildTypeString", com.pellarix.buildidentification.master.BuildIdentificationLogging.getBuildType());
        assertEquals("BuildDateString", com.pellarix.buildidentification.master.BuildIdentificationLogging.getBuildDate());
    }
}
