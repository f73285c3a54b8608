package com.pellarix.common.env;

/**
 * An MTLIdentifier names an object and describes it for a reader, for example in a log.
 */
public interface MTLIdentifier {
    /**
     * @return The name that identifies this object.
     */
    String getIDName();

    /**
     * @return A description of this object.
     */
    String getIDDescription();
}
