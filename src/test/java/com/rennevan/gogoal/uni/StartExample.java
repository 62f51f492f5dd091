package com.rennevan.gogoal.uni;

import com.rennevan.gogoal.uni.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start: Android (Robolectric) launches MainActivity, then this prints what reached Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        UnityLog.messages().forEach(message -> System.out.println("to Unity: " + message));
    }
}
