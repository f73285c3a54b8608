package com.pellarix.common.env;

/**
 * A Signature marks who sent a message. Two Signatures with the same ID name are equal, so a
 * Signature made again from the same name stands for the same sender.
 */
public class Signature {
    private final String mIDName;

    /**
     * @param aIDName The non-null name of this Signature.
     * @throws NullPointerException if aIDName is null.
     */
    public Signature(final String aIDName) throws NullPointerException {
        if(aIDName == null) {
            throw new NullPointerException("Parameter should not be null.");
        }
        mIDName = aIDName;
    }

    /**
     * @return The name of this Signature.
     */
    public String getIDName() {
        return mIDName;
    }

    @Override
    public boolean equals(final Object aObject) {
        return aObject instanceof Signature && mIDName.equals(((Signature) aObject).mIDName);
    }

    @Override
    public int hashCode() {
        return mIDName.hashCode();
    }
}
