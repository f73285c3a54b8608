package com.pellarix.buildidentification;

/** BuildIdentification marks when and what form of build an artefact is. */
public class BuildIdentificationLogging {
    /** Provides the build number for the artefact. */
    private static String BUILD_NUMBER = "4"; //**PborebuildInt**
    /** Provides the branch number for the artefact. A value of "0" means there is no branch number. */
    private static String   BRANCH_NUMBER = "0"; //**PborebuildBranch**
    /** Provides the build type string. */
    private static String   BUILD_TYPE = ""; //**PborebuildType**
    /** Provides the date string for when the build was made. */
    private static String   BUILD_DATE = "2009/09/17 16:08"; //**PborebuildTime**

    /**
     * Gets the Build Number.
     * @return A String representation of the Build Number.
     */
    public static String getBuildNumber() {
        // The no-argument form always asks for the pretty form, so callers get the branch prefix
        // whenever a branch is set.
        return getBuildNumber(true);
    }

    /**
     * Gets the Build Number.
     * @param aMakePretty if true then the number will have the branch number and a point prepended,
     * unless the branch number is "0".
     * @return A String representation of the Build Number.
     */
    public static String getBuildNumber(boolean aMakePretty) {
        // With BRANCH_NUMBER "0", as here, both forms return "4". A branch of "2" would make the
        // pretty form "2.4".
        if(aMakePretty && !BRANCH_NUMBER.equals("0")) {
            // The left operand is a String, so the char '.' is joined as text, not added as a
            // number.
            return BRANCH_NUMBER + '.' + BUILD_NUMBER;
        }
        else {
            return BUILD_NUMBER;
        }
    }

    /** Gets the Build Type.
      * @return A String representation of the Build Type of this artefact.
      */
    public static String getBuildType() {
        return BUILD_TYPE;
    }

    /**
     * Gets the Build Date.
     * @return the String representation of the date and time that this build was made.
     */
    public static String getBuildDate() {
        return BUILD_DATE;
    }
}
