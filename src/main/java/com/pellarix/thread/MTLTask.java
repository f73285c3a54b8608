package com.pellarix.thread;

/**
 * An MTLTask is a piece of work run by the {@link MTLTaskManager} on a thread of its own.
 */
public interface MTLTask extends Runnable {

}
