package com.pelvirex.blacksurgenight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gs.server.GameServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: what the Unity host does at launch, with Robolectric as the Android host and the
 * server stand-in on 127.0.0.1:18600. UnityPlayer prints every message Unity receives; the last
 * line is the screen login() opened. Not part of the test suite; run it alone:
 * mvn -B -q verify -pl 001_com -am -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // Set before GameSdkCenter.init, as Unity does at launch, so the SDK is started with
            // the game's activity already in place.
            UnityPlayer.currentActivity = game;
            GameSdkCenter.init(false, "1", "1001", "1", "sample-app-key");
            GameSdkCenter.checkLogin();
            GameSdkCenter.login();
            // Waits for the SDK's call to /gapi/client/config, which login() starts, before
            // looking for the screen it opens.
            server.awaitCall("/gapi/client/config", 0, 10_000);
            // Runs the work posted to the main looper, so the activity start queued by login() is
            // recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent screen = shadowOf(game.getApplication()).getNextStartedActivity();
            System.out.println("login() opened: " + (screen == null ? "no screen" : screen.getComponent().getClassName()));
        } finally {
            server.stop();
        }
    }
}
