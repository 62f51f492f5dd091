/*
 * Checks that MainActivity tells Unity only about media-store images that are new and that fit the
 * screen. The Images provider, registered under authority "media", answers every query with the
 * single row held in its static field. The screenshots helper swaps that row, signals a change on
 * the external images URI and runs the main looper, so the activity handles each image before the
 * next one replaces it. Afterwards it keeps only the Unity messages that mention OnScreenShot.
 */
package com.rennevan.gogoal.uni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.rennevan.gogoal.uni.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {
    /** The media store, newest image only. */
    public static class Images extends ContentProvider {
        /**
         * The one row that every query returns. It must have as many values as the caller's
         * projection has columns, because MatrixCursor.addRow throws IllegalArgumentException on a
         * length mismatch.
         */
        static Object[] newest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri, selection, args and sortOrder are ignored, so any query gets the requested
            // columns and exactly one row.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(newest);
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded. The write operations below do nothing and
         * report nothing changed.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private List<String> screenshots(MainActivity activity, Object[]... images) {
        for (Object[] image : images) {
            Images.newest = image;
            // The change notification triggers whatever observers are registered on this URI.
            // Idling the main looper delivers those callbacks now, before the next loop pass
            // overwrites newest.
            activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> sent = new ArrayList<>(UnityLog.messages());
        // Drops every other Unity message, such as those sent at start-up, so only screenshot
        // reports are compared.
        sent.removeIf(message -> !message.contains("OnScreenShot"));
        return sent;
    }

    @Test
    public void onlyANewScreenshotThatFitsTheScreenReachesTheGame() {
        // This must run before the activity starts, so that media-store queries resolve to the
        // fake provider.
        Robolectric.buildContentProvider(Images.class).create("media");
        // One millisecond before launch, so the first row counts as older than the activity. Of
        // the five rows, the old one, the 5000x5000 one and the DCIM one are expected to be
        // dropped. The landscape 470x320 row is expected to pass.
        long beforeStart = System.currentTimeMillis() - 1;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long now = System.currentTimeMillis();
        assertEquals(Arrays.asList("AppEntryManager.OnScreenShot(/sdcard/Pictures/Screenshot_2.png)",
                "AppEntryManager.OnScreenShot(/sdcard/Pictures/Screenshot_landscape.png)"), screenshots(activity,
                new Object[]{"/sdcard/Pictures/Screenshot_1.png", beforeStart, 100, 100},
                new Object[]{"/sdcard/Pictures/Screenshot_big.png", now, 5000, 5000},
                new Object[]{"/sdcard/DCIM/IMG_3.jpg", now, 100, 100},
                new Object[]{"/sdcard/Pictures/Screenshot_2.png", now, 100, 100},
                new Object[]{"/sdcard/Pictures/Screenshot_landscape.png", now, 470, 320}));
    }
}
