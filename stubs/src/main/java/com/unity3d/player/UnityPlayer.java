// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer, not the real library: the host's
// current activity and the message channel to the game's scripts, which here records and prints
// each message instead of delivering it to a Unity scene.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Set by the host (a test or the start example) to the activity the game runs in. */
    public static Activity currentActivity;

    /** Every message sent so far, oldest first, as {gameObject, method, message}; tests read and clear it. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
