/*
 * Exercises LogAccess, which chooses the log for the calling thread. The checks cover its timing
 * counter, the emergency log it falls back on, a default log set through a manager, and logs kept
 * per MTLTask. Child tasks find their parent's log through MTLTaskManager. Because LogAccess keeps
 * static state, each test depends on what earlier tests left behind.
 */
package com.pellarix.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pellarix.thread.MTLTask;
import com.pellarix.thread.MTLTaskManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * LogAccess is static, and the first tests need it as a new JVM has it, so they run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogAccessTest {
    /**
     * A shared source whose name, "Task", is what the console logs announce.
     */
    private static final MTLLoggable LOGGABLE = new MTLLoggable() {
        public String getIDName() {
            return "Task";
        }
        public String getIDDescription() {
            return "Task log";
        }
    };

    @Test
    public void a_timeTakenCountsOnceManagerExists() {
        // -1 is expected only while no manager has ever been created in this JVM, which is why
        // this test must sort first.
        assertEquals(-1, LogAccess.timeTaken(TimeUnit.NANOSECONDS));
        MTLLogManager.createLogManager();
        for(int i = 0; i < 10; ++i) {
            // Ten lookups are made so that some time is counted once the manager exists.
            LogAccess.getLog();
        }
        assertTrue(LogAccess.timeTaken(TimeUnit.NANOSECONDS) > 0);
    }

    @Test
    public void b_defaultLogIsEmergencyLogUntilOneIsSet() {
        final PrintStream original = System.out;
        final ByteArrayOutputStream console = new ByteArrayOutputStream();
        // System.out is swapped for a buffer because the emergency log writes to the console. The
        // finally block restores it even if logging throws.
        System.setOut(new PrintStream(console, true));
        try {
            LogAccess.getLog().log("emergency");
        } finally {
            System.setOut(original);
        }
        assertTrue(console.toString().contains("'Emergency Log' is now logging to this destination."));
        // The emergency log writes at INFO by default, with the severity padded to a fixed width.
        assertTrue(console.toString().contains("# INFO    # emergency"));

        final MTLLogManager manager = MTLLogManager.createLogManager();
        final MTLLog log = manager.getConsoleLog(LOGGABLE);
        // This thread runs no MTLTask, so from now on getLog returns this default log instead of
        // the emergency log.
        manager.setDefaultLog(log);
        assertSame(log, LogAccess.getLog());
        try {
            manager.setDefaultLog(null);
            fail("a null default log was taken");
        } catch(final NullPointerException expected) {
        }
    }

    @Test
    public void holderGivesTheDefaultLog() {
        final MTLLogManager manager = MTLLogManager.createLogManager();
        final MTLLog log = manager.getConsoleLog(LOGGABLE);
        // The default log is static, so this replaces whatever an earlier test set.
        manager.setDefaultLog(log);
        assertSame(log, MTLLogHolder.getLog());
    }

    @Test
    public void taskLogIsFoundFromChildTask() throws InterruptedException {
        final MTLLog log = MTLLogManager.createLogManager().getConsoleLog(LOGGABLE);
        final AtomicReference<MTLLog> childLog = new AtomicReference<MTLLog>();
        final AtomicReference<MTLTask> parent = new AtomicReference<MTLTask>();
        final MTLTask child = new MTLTask() {
            public void run() {
                childLog.set(LogAccess.getLog());
            }
        };
        MTLTaskManager.startTask(new MTLTask() {
            public void run() {
                // The parent captures its own task object so the test can compare it with the
                // parent that MTLTaskManager recorded for the child.
                parent.set(MTLTaskManager.getThisTask());
                LogAccess.setLog(log);
                try {
                    MTLTaskManager.startTask(child).join();
                } catch(final InterruptedException e) {
                    // The interrupt flag is set again so the interruption is not lost.
                    Thread.currentThread().interrupt();
                }
            }
        }).join();
        assertSame(log, childLog.get());
        assertSame(parent.get(), MTLTaskManager.getParentTask(child));
        assertTrue(LogAccess.containsLog(child));

        final MTLLog other = MTLLogManager.createLogManager().getConsoleLog(LOGGABLE);
        // setLogForTask sets a log from outside the task. When the child is started again from the
        // test thread, its recorded parent is UNKNOWN_TASK, so the log it finds can come only from
        // its own entry.
        LogAccess.setLogForTask(other, child);
        MTLTaskManager.startTask(child).join();
        assertSame(other, childLog.get());

        try {
            // The test thread runs no MTLTask, so there is no task to hold the log and the call
            // throws.
            LogAccess.setLog(log);
            fail("setLog was taken outside any task");
        } catch(final IllegalStateException expected) {
        }
    }
}
