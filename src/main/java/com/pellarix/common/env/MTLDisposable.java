package com.pellarix.common.env;

/**
 * An MTLDisposable holds resources that are released when it is disposed of.
 */
public interface MTLDisposable {
    /**
     * Releases every resource held. The object must not be used afterwards.
     */
    void dispose();
}
