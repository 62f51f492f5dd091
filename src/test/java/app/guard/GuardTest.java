/*
 * Tests CallRouter registration and dispatch, and BatteryMonitor's sample history, under
 * Robolectric. Each call helper fills the arguments it does not take with zero or null, an
 * unregistered id throws, and an id can be registered only once. The battery test records
 * twenty-one samples and expects only the last ten, oldest first.
 */
package app.guard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {

    @Test
    public void registeredHandlerGetsEachCallFormAndAnswers() {
        CallRouter.register(7, new CallRouter.RouteHandler() {
            @Override
            public Object handle(int id, int flag, long value, String text, Object object) {
                return Arrays.asList(id, flag, value, text, object);
            }
        });
        // call passes flag 0, value 0 and null text and object; the handler echoes all five back
        // as a list.
        assertEquals(Arrays.asList(7, 0, 0L, null, null), CallRouter.call(7));
        assertEquals(Arrays.asList(7, 0, 5L, null, null), CallRouter.callWithValue(7, 5));
        assertEquals(Arrays.asList(7, 0, 0L, "t", null), CallRouter.callWithText(7, "t"));
        assertEquals(Arrays.asList(7, 2, 3L, "x", "o"), CallRouter.callFull(7, 2, 3, "x", "o"));
    }

    @Test
    public void unknownIdAndSecondRegistrationThrow() {
        // No handler is registered for id 8 anywhere in this class, so the call must throw.
        assertThrows(RuntimeException.class, () -> CallRouter.call(8));
        CallRouter.register(9, new CallRouter.RouteHandler() { });
        // Registering id 9 a second time must throw, even with an equivalent handler.
        assertThrows(RuntimeException.class, () -> CallRouter.register(9, new CallRouter.RouteHandler() { }));
    }

    @Test
    public void batteryHistoryKeepsTheLastTenInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        BatteryMonitor monitor = BatteryMonitor.getInstance(context);
        int[] expected = new int[10];
        for (int level = 1; level <= 21; level++) {
            context.sendStickyBroadcast(new Intent("").putExtra("", level));
            monitor.recordSample();
            if (level > 11) {
                // Levels 12 to 21 fill slots 0 to 9, each sample being level times 10000 plus 100,
                // e.g. level 12 gives 120100.
                expected[level - 12] = level * 10000 + 100;
            }
        }
        assertArrayEquals(expected, monitor.getHistory());
        assertEquals("100", monitor.getPercentString());
    }
}
