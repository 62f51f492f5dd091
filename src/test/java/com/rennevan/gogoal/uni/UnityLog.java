/*
 * Reads what reached Unity out of Robolectric's captured log. Each message is logged under
 * UnityPlayer.TAG in the form object.method(text).
 */
package com.rennevan.gogoal.uni;

import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What reached Unity in this test, as "object.method(text)". */
public class UnityLog {
    public static List<String> messages() {
        // Only the message texts are kept, in the order they were logged, as a fresh list.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    public static List<String> logs(String tag) {
        // Does the same for any other tag.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
