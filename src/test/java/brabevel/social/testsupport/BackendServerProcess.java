package brabevel.social.testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

/**
 * Runs the replacement backend (stubs/server, brabevel.server.BackendServer) as its own process,
 * once per test JVM, and points the app's settings brabevel.api.url, brabevel.socket.url and
 * brabevel.places.url at it. Its console goes to a file, where mail() finds the mailed codes.
 * <p>
 * BrabevelApiClient reads its URL once, so the server has to be up before any test makes the
 * client. As a surefire listener this class starts it when the run starts; a test calls start()
 * as well, which then finds it running. The state lives in system properties because Robolectric
 * loads its own copy of this class.
 */
public class BackendServerProcess extends RunListener {

    private static final String LOG_PROPERTY = "brabevel.server.log";
    private static final String[] URL_PROPERTIES = {"brabevel.api.url", "brabevel.socket.url", "brabevel.places.url"};
    private static final long START_TIMEOUT_MS = 60_000;

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    /** Starts the server unless this JVM runs one already; it stops when the JVM exits. */
    public static void start() throws IOException, InterruptedException {
        Properties properties = System.getProperties();
        synchronized (properties) {
            if (properties.getProperty(LOG_PROPERTY) != null) return;
            File log = File.createTempFile("brabevel-server", ".log");
            log.deleteOnExit();
            String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            Process process = new ProcessBuilder(
                    Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", classPath, "brabevel.server.BackendServer", "--port", "0", "--socket-port", "0")
                    .directory(new File(System.getProperty("basedir", System.getProperty("user.dir"))))
                    .redirectOutput(log)
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
            // Counts whole lines only: the last one may still be on its way.
            while (new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).split("\n", -1).length
                    <= URL_PROPERTIES.length) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    process.destroy();
                    throw new IllegalStateException("the backend server did not start; its output: " + lines(log.getPath()));
                }
                Thread.sleep(50);
            }
            for (String line : lines(log.getPath()).subList(0, URL_PROPERTIES.length)) {
                int eq = line.indexOf('=');
                System.setProperty(line.substring(0, eq), line.substring(eq + 1));
            }
            System.setProperty(LOG_PROPERTY, log.getPath());
        }
    }

    /**
     * The last value that the server mailed to email under key: "code" for a verification code,
     * "password" for a reset password. The server prints a mail before it answers the call.
     */
    public static String mail(String email, String key) throws IOException {
        String prefix = "MAIL to=" + email + " " + key + "=";
        String value = null;
        for (String line : lines(System.getProperty(LOG_PROPERTY))) {
            if (line.startsWith(prefix)) value = line.substring(prefix.length());
        }
        if (value == null) throw new AssertionError("the server mailed no " + key + " to " + email);
        return value;
    }

    private static List<String> lines(String path) throws IOException {
        return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
    }
}
