/*
 * Checks the debounce by restarting the timer twice, half a second apart, then waiting for a run
 * and a further 1.5 seconds. Exactly one run, at least 1000 ms after the second restart, shows
 * that the first timer did not fire.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import flipboard.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A task whose timer restarts with each call runs once, a second after the last call. */
public class DebouncedTaskTest extends AppTest {

    @Test
    public void restartedTimerRunsTheTaskOnceAfterTheLastCall() throws Exception {
        final List<Long> runs = Collections.synchronizedList(new ArrayList<Long>());
        DebouncedTask task = new DebouncedTask() {
            public void runDelayed() {
                runs.add(System.currentTimeMillis());
            }
        };
        task.restartTimer();
        Thread.sleep(500);
        long last = System.currentTimeMillis();
        task.restartTimer();
        // Polls every 20 ms for at most 30 s, so a task that never runs fails the assertion
        // instead of hanging.
        while (runs.isEmpty() && System.currentTimeMillis() < last + 30000) {
            Thread.sleep(20);
        }
        Thread.sleep(1500);
        assertEquals(1, runs.size());
        long delay = runs.get(0) - last;
        assertTrue("ran after " + delay + " ms", delay >= 1000);
    }
}
