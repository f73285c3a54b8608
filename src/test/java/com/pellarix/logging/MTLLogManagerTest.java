/*
 * Tests MTLLogManager through the logs it hands out, mostly by capturing System.out and reading
 * the single file each file log writes. Each test starts with a fresh manager and checks whole
 * output lines against expected forms. The areas covered are the console and file formats, file
 * naming, destinations shared between logs, filtering by severity and signature, exception
 * logging, and the closing lines.
 */
package com.pellarix.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pellarix.common.env.Signature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MTLLogManagerTest {
    /**
     * Matches the bracketed two-digit hour, minute and second stamp and the space that starts
     * every line, for example "[09:05:31] ".
     */
    private static final String TIME = "\\[\\d\\d:\\d\\d:\\d\\d\\] ";

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    private final ByteArrayOutputStream mConsole = new ByteArrayOutputStream();
    private PrintStream mOriginalOut;
    private MTLLogManager mManager;

    /**
     * Output is redirected before the manager is created so that the console log's starting banner
     * is captured. Autoflush makes each line visible in the buffer at once.
     */
    @Before
    public void setUp() {
        mOriginalOut = System.out;
        System.setOut(new PrintStream(mConsole, true));
        mManager = MTLLogManager.createLogManager();
    }

    @After
    public void tearDown() {
        // Restoring System.out keeps later tests from writing into this test's buffer. The manager
        // is not disposed of here.
        System.setOut(mOriginalOut);
    }

    /**
     * The description is the name plus " description", so "Src" yields "Src description" in the
     * line that announces the source.
     */
    private static MTLLoggable loggable(final String aName) {
        return new MTLLoggable() {
            public String getIDName() {
                return aName;
            }
            public String getIDDescription() {
                return aName + " description";
            }
        };
    }

    /**
     * Anchoring with ^ and $ in MULTILINE mode makes the pattern match one whole line. For
     * example, "# INFO    # m1" does not match a line that has more text after m1.
     */
    private static void assertHas(final String aText, final String aRegex) {
        assertTrue("no line matching " + aRegex + " in:\n" + aText,
                Pattern.compile("^" + aRegex + "$", Pattern.MULTILINE).matcher(aText).find());
    }

    /** The one log file in the folder. */
    private static String readLog(final File aFolder) throws IOException {
        // Exactly one file is required, so tests that open several file logs in one folder also
        // show that those logs share one file.
        final File[] files = aFolder.listFiles();
        assertEquals(1, files.length);
        return new String(Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void consoleLogWritesEveryOverload() {
        final MTLLog log = mManager.getConsoleLog(loggable("Src"));
        final Signature sig = new Signature("sig");
        log.log("m1");
        log.log(this, "m2");
        log.log(MTLSeverity.WARNING, "m3");
        log.log(MTLSeverity.WARNING, this, "m4");
        log.log(sig, "m5");
        log.log(sig, this, "m6");
        log.log(MTLSeverity.DEBUG, sig, "m7");
        log.log(MTLSeverity.ERROR, sig, this, "m8");
        final String out = mConsole.toString();
        // A caller object is written as its simple class name and a colon. A signature is written
        // in angle brackets followed by " +". The severity is padded to seven characters between #
        // marks.
        assertHas(out, TIME + "%% Starting Console Log %%");
        assertHas(out, TIME + "# INFO    # 'Src' is now logging to this destination. Source description: Src description");
        assertHas(out, TIME + "# INFO    # m1");
        assertHas(out, TIME + "# INFO    # MTLLogManagerTest: m2");
        assertHas(out, TIME + "# WARNING # m3");
        assertHas(out, TIME + "# WARNING # MTLLogManagerTest: m4");
        assertHas(out, TIME + "# INFO    # <sig> +m5");
        assertHas(out, TIME + "# INFO    # <sig> +MTLLogManagerTest: m6");
        assertHas(out, TIME + "# DEBUG   # <sig> +m7");
        assertHas(out, TIME + "# ERROR   # <sig> +MTLLogManagerTest: m8");
    }

    @Test
    public void textFileLogOpensDatedFileInNewFolder() throws IOException {
        // Neither a nor b exists yet, so opening the log must create both folders.
        final File folder = new File(mTemp.getRoot(), "a/b");
        final MTLLog log = mManager.getTextFileLog(loggable("Src"), folder);
        log.log(MTLSeverity.WARNING, new Signature("sig"), this, "hello");
        // The file is named from the date as eight digits and the time as hh-mm-ss, for example
        // 20240101_09-05-31.log.
        assertTrue(folder.list()[0].matches("\\d{8}_\\d\\d-\\d\\d-\\d\\d\\.log"));
        final String text = readLog(folder);
        assertHas(text, TIME + "%% Starting File Log %%");
        assertHas(text, TIME + "# INFO    # 'Src' is now logging to this destination. Source description: Src description");
        // In the file, the caller name is followed by a colon with no space and the signature has
        // no plus, unlike the console form.
        assertHas(text, TIME + "# WARNING # <sig> MTLLogManagerTest:hello");
        // A file log writes nothing to the console while its file opens correctly.
        assertEquals("", mConsole.toString());
        // A file that cannot be opened is reported, and its log still takes lines and closes.
        final MTLLog unopened = mManager.getTextFileLog(loggable("Src"), new File(mTemp.newFile(), "sub"));
        unopened.log("lost");
        mManager.closeLog(unopened);
        assertHas(mConsole.toString(), TIME + "# ERROR   # Logging Exception in DestinationTextFile: .*");

        try {
            // A path that already exists as a file is refused with IllegalArgumentException before
            // any log is made.
            mManager.getTextFileLog(loggable("Src"), mTemp.newFile());
            fail("an existing file was taken as the folder");
        } catch(final IllegalArgumentException expected) {
        }
        try {
            mManager.getTextFileLog(loggable("Src"), null);
            fail("a null folder was taken");
        } catch(final NullPointerException expected) {
        }
    }

    @Test
    public void fileNameClashGetsNumberedName() throws IOException {
        // The name holds the second, so a clash is made for the current one; a new second retries.
        for(int i = 0; i < 3; ++i) {
            final File folder = mTemp.newFolder();
            final String name = MTLLoggingUtils.getCurrentDateString() + '_' + MTLLoggingUtils.getCurrentTimeString(true) + ".log";
            // The name the log would choose is created first to force the clash.
            new File(folder, name).createNewFile();
            mManager.getTextFileLog(loggable("Src"), folder);
            // The number is added after the .log extension, giving for example
            // 20240101_09-05-31.log(1).
            if(new File(folder, name + "(1)").exists()) {
                return;
            }
        }
        fail("no .log(1) file was made on a clash");
    }

    @Test
    public void fileAndConsoleLogWritesToBoth() throws IOException {
        final File folder = mTemp.newFolder();
        // One call gives a log whose lines go both to the console and to the file.
        mManager.getFileAndConsoleLog(loggable("Src"), folder).log(MTLSeverity.ERROR, "both");
        assertHas(mConsole.toString(), TIME + "# ERROR   # both");
        assertHas(readLog(folder), TIME + "# ERROR   # both");
    }

    @Test
    public void equalDestinationsAreSharedAndClosedWithTheirLastLog() throws IOException {
        final File folder = mTemp.newFolder();
        final MTLLoggable first = loggable("First");
        final MTLLog firstLog = mManager.getTextFileLog(first, folder);
        // The same source and folder give back the same log object.
        assertSame(firstLog, mManager.getTextFileLog(first, folder));
        // Another source in the same folder gets its own log, yet readLog still finds only one
        // file, so the two logs share that file.
        final MTLLog secondLog = mManager.getTextFileLog(loggable("Second"), folder);
        assertNotSame(firstLog, secondLog);
        mManager.getConsoleLog(first);
        mManager.getConsoleLog(loggable("Second"));

        // Closing the first log writes its "no longer logging" line. The file stays open because
        // the second log still uses it.
        mManager.closeLog(firstLog);
        secondLog.log("still open");
        String text = readLog(folder);
        assertHas(text, TIME + "# INFO    # 'Second' is now logging to this destination. Source description: Second description");
        assertHas(text, TIME + "# INFO    # 'First' is no longer logging to this destination.");
        assertHas(text, TIME + "# INFO    # still open");
        assertFalse(text.contains("%% Closing File Log %%"));
        assertEquals(1, mConsole.toString().split("%% Starting Console Log %%", -1).length - 1);

        mManager.closeLog(secondLog);
        // The closing banner is written only when the last log sharing the file is closed, and it
        // ends the file.
        assertTrue(readLog(folder).endsWith("%% Closing File Log %%"));
    }

    @Test
    public void filteringBySeverityAndSignature() {
        final MTLLog log = mManager.getConsoleLog(loggable("Src"));
        final Signature wanted = new Signature("wanted");
        // With an empty signature set, any signature passes.
        log.log(new Signature("any"), "empty set passes all");
        mManager.addSignature(log, wanted);
        log.log(new Signature("other"), "dropped signature");
        log.log(new Signature("wanted"), "added signature");
        // Unsigned lines still pass once the set is not empty.
        log.log("no signature");
        // A new Signature with the same name removes the added one, because Signatures are equal
        // by name.
        mManager.removeSignature(log, new Signature("wanted"));
        log.log(new Signature("other"), "empty again");
        mManager.setMinimumSeverity(log, MTLSeverity.WARNING);
        log.log(MTLSeverity.INFO, "dropped severity");
        // The severity filter also applies to logEx, so a DEBUG exception is dropped under a
        // WARNING minimum.
        log.logEx(MTLSeverity.DEBUG, "dropped exception", new Exception());
        log.log(MTLSeverity.WARNING, "kept severity");
        final String out = mConsole.toString();
        assertTrue(out.contains("empty set passes all"));
        // Every line meant to be filtered contains "dropped", so this one check covers them all.
        assertFalse(out.contains("dropped"));
        assertTrue(out.contains("added signature"));
        assertTrue(out.contains("no signature"));
        assertTrue(out.contains("empty again"));
        assertTrue(out.contains("kept severity"));

        assertTrue(mManager.contains(log));
        // A log made by a different manager is not recognised by this manager, and changing its
        // filters throws LogNotRecognizedException.
        final MTLLog foreign = MTLLogManager.createLogManager().getConsoleLog(loggable("Other"));
        assertFalse(mManager.contains(foreign));
        try {
            mManager.addSignature(foreign, wanted);
            fail("a log of another manager was taken");
        } catch(final LogNotRecognizedException expected) {
        }
    }

    @Test
    public void severityOrder() {
        final MTLSeverity[] order = MTLSeverity.values();
        for(int i = 0; i < order.length; ++i) {
            for(int j = 0; j < order.length; ++j) {
                // The order of values() is the severity order: a value is equal or worse than
                // another exactly when it comes at or after it, so the last value, ERROR, is equal
                // or worse than every value.
                assertEquals(order[i] + " against " + order[j], i >= j, order[i].isEqualOrWorseThan(order[j]));
            }
        }
        assertEquals(MTLSeverity.ERROR, order[order.length - 1]);
    }

    @Test
    public void logExWritesMessageAndStackTrace() throws IOException {
        final File folder = mTemp.newFolder();
        final MTLLog log = mManager.getFileAndConsoleLog(loggable("Src"), folder);
        // The one-argument logEx writes at ERROR, first the message and then the exception's
        // string form on its own line.
        log.logEx("failed", new IllegalStateException("cause one"));
        log.logEx(MTLSeverity.WARNING, new Signature("sig"), "warned", new IllegalStateException("cause two"));
        final String out = mConsole.toString();
        assertHas(out, TIME + "# ERROR   # failed");
        assertHas(out, TIME + "# ERROR   # java.lang.IllegalStateException: cause one");
        // On the console, an exception line with a signature starts with "+<sig>". In the file,
        // the signature is followed by the exception text.
        assertHas(out, TIME + "# WARNING # +<sig> warned");
        // Stack frames are written too, including this test method.
        assertTrue(out.contains("at com.pellarix.logging.MTLLogManagerTest.logExWritesMessageAndStackTrace"));
        final String text = readLog(folder);
        assertHas(text, TIME + "# ERROR   # failed");
        assertHas(text, TIME + "# ERROR   # java.lang.IllegalStateException: cause one");
        assertHas(text, TIME + "# WARNING # <sig> java.lang.IllegalStateException: cause two");
    }

    @Test
    public void closeLogAndDisposeWriteClosingLines() throws IOException {
        final File folder = mTemp.newFolder();
        // Closing a log announces that its source has stopped and then writes the closing banner
        // as the file's last text.
        mManager.closeLog(mManager.getTextFileLog(loggable("Src"), folder));
        final String text = readLog(folder);
        assertHas(text, TIME + "# INFO    # 'Src' is no longer logging to this destination.");
        assertTrue(text.endsWith("%% Closing File Log %%"));

        mManager.getConsoleLog(loggable("Src"));
        // Disposing of the manager closes every log still open, and writes the same two kinds of
        // line for the console log.
        mManager.dispose();
        assertHas(mConsole.toString(), TIME + "# INFO    # 'Src' is no longer logging to this destination.");
        assertHas(mConsole.toString(), TIME + "%% Closing Console Log %%");
    }
}
