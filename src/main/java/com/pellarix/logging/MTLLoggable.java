package com.pellarix.logging;

import com.pellarix.common.env.MTLIdentifier;

/**
 * Class to represent an object that has a log created using a supplied {@link MTLLogManager}.
 * <p>
 * Any object that has a logger created for it needs to be an instance of this interface.
 * If any object wishes to have a "custom" Loggable entity, then it can be supplied as an argument
 * to any of the {@code get*Log} methods on {@link MTLLogManager}, for example to group log outputs
 * across classes or packages to a certain log.
 */
public interface MTLLoggable extends MTLIdentifier {

}
