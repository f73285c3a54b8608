/*
 * Demonstrates the logging library from a command-line entry point by sending lines through one
 * log that writes to both the console and a text file. Filters are added part-way through, so each
 * one affects only the lines logged after it. The manager is disposed of last, which ends the
 * output.
 */
import com.pellarix.common.env.Signature;
import com.pellarix.logging.MTLLog;
import com.pellarix.logging.MTLLogManager;
import com.pellarix.logging.MTLLoggable;
import com.pellarix.logging.MTLSeverity;

import java.io.File;

/**
 * Logs to the console and to a text file in the folder given as argument (target/example-logs
 * when none is given).
 */
public class LoggingExample implements MTLLoggable {
    public String getIDName() {
        return "LoggingExample";
    }

    public String getIDDescription() {
        return "The library's example caller.";
    }

    public static void main(final String[] aArgs) {
        // The folder is used as given and, as the manager tests show, can be a path that does not
        // exist yet.
        final File folder = new File(aArgs.length > 0 ? aArgs[0] : "target/example-logs");
        final MTLLogManager manager = MTLLogManager.createLogManager();
        final LoggingExample caller = new LoggingExample();
        // The caller's ID name and description appear in the "is now logging to this destination"
        // line that starts the output.
        final MTLLog log = manager.getFileAndConsoleLog(caller, folder);
        final Signature network = new Signature("network");

        log.log("Started at the default severity.");
        log.log(MTLSeverity.DEBUG, "A debug line.");
        log.log(MTLSeverity.WARNING, network, "A warning signed by network.");
        log.log(MTLSeverity.ERROR, new Signature("disk"), caller, "An error signed by disk, with its caller.");
        // With no severity given, logEx writes at ERROR: first the message, then the exception and
        // its stack trace.
        log.logEx("Something failed.", new IllegalStateException("example failure"));

        // Once the log's signature set is not empty, only lines signed with a signature in the set
        // pass, which is why the "disk" line below is dropped.
        manager.addSignature(log, network);
        log.log(network, "Only network's lines pass now; this one does.");
        log.log(new Signature("disk"), "This disk line is filtered out.");

        // INFO ranks below WARNING, so the next line is dropped even though it carries no
        // signature.
        manager.setMinimumSeverity(log, MTLSeverity.WARNING);
        log.log(MTLSeverity.INFO, "This info line is filtered out.");
        log.log(MTLSeverity.WARNING, "Warnings still pass.");

        // Disposing writes the "no longer logging" and closing lines and ends the log, so nothing
        // may be logged after this call.
        manager.dispose();
        System.out.println("Log file written in " + folder.getAbsolutePath());
    }
}
