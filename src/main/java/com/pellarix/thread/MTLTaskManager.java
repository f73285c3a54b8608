package com.pellarix.thread;

import java.awt.EventQueue;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * MTLTaskManager runs MTLTasks and knows which task runs on the calling thread and which task
 * started it.
 */
public final class MTLTaskManager {
    /** The MTLTask that runs on each thread started by startTask. */
    private static final ThreadLocal<MTLTask> sThisTask = new ThreadLocal<MTLTask>();
    /** A map of MTLTasks to the tasks that started them. An entry goes when its task is collected. */
    private static final Map<MTLTask, MTLTask> sTaskToParent =
            Collections.synchronizedMap(new WeakHashMap<MTLTask, MTLTask>());

    /**
     * Stands for a thread that is not running an MTLTask. These tasks cannot be run.
     */
    public enum NonProcessableTask implements MTLTask {
        /** The calling thread is not running inside an MTLTask. */
        UNKNOWN_TASK,
        /** The calling thread is the AWT event dispatch thread. */
        EVENT_DISPATCH;

        /**
         * @throws UnsupportedOperationException always.
         */
        public void run() throws UnsupportedOperationException {
            throw new UnsupportedOperationException(name() + " cannot be run.");
        }
    }

    /** Use of the MTLTaskManager class should be for static method use only. This constructor
     * throws an AssertionError if it is called.
     */
    private MTLTaskManager() {
        throw new AssertionError("MTLTaskManager should not be instantiated.");
    }

    /**
     * Gets the MTLTask running on the calling thread.
     * @return The running MTLTask, else EVENT_DISPATCH on the AWT event dispatch thread, else
     * UNKNOWN_TASK.
     */
    public static MTLTask getThisTask() {
        final MTLTask task = sThisTask.get();
        if(task != null) {
            return task;
        }
        return EventQueue.isDispatchThread() ? NonProcessableTask.EVENT_DISPATCH : NonProcessableTask.UNKNOWN_TASK;
    }

    /**
     * Gets the task that was running on the thread that started the specified task, so a chain
     * of parents ends at UNKNOWN_TASK or EVENT_DISPATCH.
     * @param aTask The task to find the parent of.
     * @return The parent task, or UNKNOWN_TASK if the task was not started by startTask.
     */
    public static MTLTask getParentTask(final MTLTask aTask) {
        final MTLTask parent = sTaskToParent.get(aTask);
        return parent == null ? NonProcessableTask.UNKNOWN_TASK : parent;
    }

    /**
     * Runs the specified task on a new thread, with the calling thread's task as its parent.
     * @param aTask The non-null task to run.
     * @return The started thread.
     */
    public static Thread startTask(final MTLTask aTask) {
        sTaskToParent.put(aTask, getThisTask());
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                sThisTask.set(aTask);
                aTask.run();
            }
        });
        thread.start();
        return thread;
    }
}
