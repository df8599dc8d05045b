package flipboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: a stand-in server on 127.0.0.1 with the data of stubs/data (or a copy
 * that a test changes), the app's server preference pointed at it, and waits that run the main
 * looper while the app's background work goes on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected File data;

    @Before
    public void startServer() throws IOException {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // The meter keeps each section's preferences in a static cache; each test has new ones.
        flipboard.util.MeteringManager.preferencesCache = null;
        data = new File("stubs/data");
        server = StubServer.start(data);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_baseurl", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the server on a copy of the data whose file is replaced by the given text. */
    protected void serveWith(String file, String json) throws IOException {
        Path copy = Files.createTempDirectory("stubdata");
        Path from = new File("stubs/data").toPath();
        for (Path f : (Iterable<Path>) Files.walk(from)::iterator) {
            if (!f.equals(from)) {
                Files.copy(f, copy.resolve(from.relativize(f).toString()));
            }
        }
        Files.write(copy.resolve(file), json.getBytes("UTF-8"));
        server.stop();
        data = copy.toFile();
        server = StubServer.start(data);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_baseurl", server.baseUrl()).commit();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one started last, through to its resumed state. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " but got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
