/*
 * Tests NativeActivity handling a purchase deep link whose data query parameter is URL-encoded
 * JSON; the activity finishes whether or not the data parses. A valid payload is logged as its
 * code and message joined, and the web page activity that Unity holds as its current activity is
 * closed.
 */
package com.rennevan.gogoal.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeActivityTest {

    private static NativeActivity open(String data) {
        // Uri.encode keeps the quotes and braces of the JSON from breaking the query string.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("goalon://purchase?data=" + Uri.encode(data)));
        return Robolectric.buildActivity(NativeActivity.class, link).create().get();
    }

    @Test
    public void purchaseLinkIsLoggedAndClosesTheWebPage() {
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, new Intent()
                .putExtra(WebviewActivity.ACTION_URL, "https://example.com")
                .putExtra(WebviewActivity.ACTION_TYPE_GAME, "1")
                .putExtra(WebviewActivity.ACTION_FULLSCREEN, "0")).setup().get();
        // The web page is made Unity's current activity so the purchase callback can close it, and
        // it is cleared at the end for later tests.
        UnityPlayer.currentActivity = page;

        assertTrue(open("{\"code\":0,\"message\":\"paid\"}").isFinishing());
        // Code 0 and message paid are logged joined with no separator.
        assertEquals(Arrays.asList("0paid"), UnityLog.logs("purchase callback"));
        assertTrue(page.isFinishing());
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void brokenPurchaseDataStillFinishes() {
        assertTrue(open("{\"code\":").isFinishing());
        // Truncated JSON logs nothing yet must not keep the activity open.
        assertEquals(Collections.emptyList(), UnityLog.logs("purchase callback"));
    }
}
