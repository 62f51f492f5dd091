/*
 * Reads battery charge state and level from the sticky battery broadcast and keeps a short history
 * of packed samples. A single instance is created lazily through getInstance and holds the first
 * context it receives. recordSample calls sampleStatus, which combines getRawLevel and
 * getBatteryPercent into one integer, and appends it to history. getHistory hands back up to the
 * last ten entries. The methods that touch history or build a sample lock on the instance, so
 * recording and reading do not interleave.
 */
package app.guard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.JProtect;

import java.util.ArrayList;
import java.util.List;

@JProtect
public class BatteryMonitor {
    /**
     * Volatile so that the double-checked lock in getInstance sees a fully built object.
     */
    private static volatile BatteryMonitor instance;
    private Context context = null;
    private List<Integer> history = new ArrayList<>();

    private BatteryMonitor(Context c) {
        context = c;
    }

    /**
     * Only the first call's context is stored; contexts passed in later calls are ignored.
     */
    public static BatteryMonitor getInstance(Context c) {
        if (BatteryMonitor.instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(c);
                }
            }
        }
        return BatteryMonitor.instance;
    }

    // Once more than 20 samples are stored, only the last 10 are kept
    public synchronized void recordSample() {
        Integer value = sampleStatus();
        if (value == null) {
            return;
        }
        this.history.add(value);
        try {
            int size = this.history.size();
            if (size > 20) {
                // At 21 entries this copies indices 11 to 20. The copy is needed because subList
                // is only a view of the list that is cleared next.
                List<Integer> trimmedList = new ArrayList<>(this.history.subList(size - 10, size));
                this.history.clear();
                this.history = trimmedList;
            }
        } catch (Throwable ignored) {
        }
    }


    public int getChargingState() {
        // Passing a null receiver returns the current sticky broadcast without registering
        // anything.
        Intent intent = this.context.registerReceiver(null, new IntentFilter((String) CoreDispatcher.invoke(0x1000001, 0, 0, "", new byte[]{ })));
        if (intent == null) {
            return -1;
        }
        int state = intent.getIntExtra((String) CoreDispatcher.invoke(0x1000001, 0, 0, "", new byte[]{ }), -1);
        // A state of 2 or 5 gives 1. Any other value gives 0, including -1 for a missing extra.
        return state == 2 || state == 5 ? 1 : 0;
    }

    public int getBatteryPercent() {
        Intent intent = this.context.registerReceiver(null, new IntentFilter((String) CoreDispatcher.invoke(0x1000001, 0, 0, "", new byte[]{ })));
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra((String) CoreDispatcher.invoke(0x1000001, 0, 0, "", new byte[]{ }), -1);
        int scale = intent.getIntExtra((String) CoreDispatcher.invoke(0x1000001, 0, 0, "", new byte[]{ }), -1);
        // Scaling by 1000 and then integer-dividing by 10 leaves a whole percent. Level 57 of
        // scale 100 gives 570 and then 57; level 1 of scale 3 gives 333 and then 33.
        return Math.round(((float) level / (float) scale) * 100.0f * 10.0f) / 10;
    }

    public int getRawLevel() {
        Intent intent = this.context.registerReceiver(null, new IntentFilter((String) CoreDispatcher.invoke(0x1000001, 0, 0, "", new byte[]{ })));
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra((String) CoreDispatcher.invoke(0x1000001, 0, 0, "", new byte[]{ }), -1);
        return level;
    }

    // Returns at most the last 10 samples
    public synchronized int[] getHistory() {
        int size = this.history.size();
        if (size <= 0) {
            return new int[0];
        }
        if (size == 1) {
            return new int[]{ this.history.get(0) };
        }
        List<Integer> recent = this.history;
        try {
            int startIndex = size - 10;
            // With 15 entries startIndex is 5, so ten values are copied; with fewer than ten
            // entries the start clamps to 0.
            recent = this.history.subList(startIndex > 0 ? startIndex : 0, size);
            int[] values = new int[recent.size()];
            for (int i = 0; i < recent.size(); i++) {
                values[i] = recent.get(i);
            }
            return values;
        } catch (Throwable ignored) {
        }
        return new int[0];
    }

    // Packs the raw level and the percent into one number
    public Integer sampleStatus() {
        int rawLevel = -1;
        Integer percent = -1;
        synchronized (this) {
            try {
                rawLevel = getRawLevel();
                percent = getBatteryPercent();

            } catch (Exception e) {
                // The value -10001 is fixed before finally runs, so the change to percent there
                // does not alter what is returned.
                return -10001;
            } finally {
                // A raw level of 57 and a percent of 57 give 570057. When no broadcast is
                // available both are -1, which also gives -10001.
                percent = rawLevel * 10000 + percent;
            }
        }
        return percent;
    }

    public String getPercentString() {
        int result = -1;
        synchronized (this) {
            try {
                result = this.getBatteryPercent();
            } catch (Exception e) {
                result = -1;
            }
        }
        // Returns "-1" when reading the percent throws.
        return "" + result;
    }
}
