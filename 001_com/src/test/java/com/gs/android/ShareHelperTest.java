/*
 * Drives Twitter sharing end to end as the game would. Each test asks GameSdkCenter for a text or
 * picture share, then openShareScreens brings up the share screen from the intent the game
 * activity started, along with the composer that screen starts, and idles the main looper so
 * results arrive. Outcomes are read two ways: the last broadcast intent sent on the application,
 * and the onShare callbacks that the static proxy listener appends to calls. Static switches on
 * ComposerActivity and TwitterAuthClient choose success, cancel, upload failure or refused
 * sign-in, and tearDown puts them back.
 */
package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.base.twitter.TwitterShareActivity;
import com.pelvirex.blacksurgenight.GameSdkCenter;
import com.pelvirex.blacksurgenight.UnityStart;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Twitter share as Unity drives it: GameSdkCenter.init (GameSDK.init runs ShareHelper.init) with the
 * game's activity as UnityPlayer.currentActivity, then GameSdkCenter.twitterShareText/SharePic; the
 * share screen and the composer open as the system would open them. GameSdkCenter only logs share
 * results, so the test reads them as a second listener of the game (GameSDK.addCallback).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /**
     * A copy-on-write list lets appends from any thread run alongside the test's reads. It is
     * static, so entries carry over between tests until setUp clears them.
     */
    private static final List<String> calls = new CopyOnWriteArrayList<>();
    /** One listener for the whole run: the SDK keeps added listeners for good. */
    private static final GSCallback LISTENER = (GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(),
            new Class<?>[]{GSCallback.class}, (proxy, method, args) -> {
                // Only share callbacks are recorded, each as its method name plus its arguments.
                // For example, onShareSuccess with 1 and "Share success" becomes onShareSuccess[1,
                // Share success].
                if (method.getName().startsWith("onShare")) {
                    calls.add(method.getName() + Arrays.toString(args));
                }
                // equals answers by identity so that a listener list can find this same proxy
                // again; every other method returns null.
                return method.getName().equals("equals") ? proxy == args[0] : null;
            });
    /**
     * The path handed to the picture share. The picture test expects it back as a file Uri among
     * the composer's extras.
     */
    private static final String SHOT = "/sdcard/shot.png";

    private Activity game;

    @Before
    public void setUp() throws Exception {
        // A fresh activity in each test plays the game's activity; the intents it starts are where
        // openShareScreens finds the share screen.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityStart.init(game);
        GameSDK.getInstance().addCallback(LISTENER);
        // Cleared after registration so that entries left in the static list by an earlier test
        // never reach this test's assertions.
        calls.clear();
    }

    @After
    public void tearDown() {
        // Both switches are static and would otherwise carry a cancel, an upload failure or a
        // refused sign-in into the next test.
        ComposerActivity.outcome = ComposerActivity.UPLOAD_SUCCESS;
        TwitterAuthClient.authorizeSucceeds = true;
    }

    /** Opens the share screen the game asked for, then the composer it starts, if any. */
    private ActivityController<TwitterShareActivity> openShareScreens() {
        // Takes the intent the game started off the shadow's queue and runs only create, which
        // here has to be enough for the share screen to start the composer.
        ActivityController<TwitterShareActivity> share = Robolectric.buildActivity(TwitterShareActivity.class,
                shadowOf(game).getNextStartedActivity()).create();
        Intent composer = shadowOf(share.get()).getNextStartedActivity();
        // Null when the share screen started nothing; the looper below is idled either way.
        if (composer != null) {
            Robolectric.buildActivity(ComposerActivity.class, composer).create();
        }
        // Runs the work posted to the main thread, so the broadcast and the onShare callbacks are
        // in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    private Intent composerOutcome() {
        List<Intent> sent = shadowOf(game.getApplication()).getBroadcastIntents();
        // With no broadcast sent, size() - 1 is -1 and get throws instead of returning null.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void textShareSucceeds() {
        GameSdkCenter.twitterShareText("hello");
        TwitterShareActivity share = openShareScreens().get();

        assertEquals("hello", composerOutcome().getStringExtra(ComposerActivity.EXTRA_TEXT));
        // Exactly one success callback, as the list's toString renders it.
        assertEquals("[onShareSuccess[1, Share success]]", calls.toString());
        assertTrue(share.isFinishing());
    }

    @Test
    public void pictureShareSucceedsWithTheImage() {
        GameSdkCenter.twitterSharePic("look", SHOT);
        openShareScreens();

        Intent outcome = composerOutcome();
        // Uri.fromFile turns /sdcard/shot.png into a file Uri, which is what the composer must
        // report as its image.
        assertEquals(Uri.fromFile(new File(SHOT)), outcome.getParcelableExtra(ComposerActivity.EXTRA_IMAGE));
        assertEquals("look", outcome.getStringExtra(ComposerActivity.EXTRA_TEXT));
        assertEquals("[onShareSuccess[1, Share success]]", calls.toString());
    }

    @Test
    public void cancelReportsCancel() {
        ComposerActivity.outcome = ComposerActivity.TWEET_COMPOSE_CANCEL;
        GameSdkCenter.twitterShareText("hello");
        TwitterShareActivity share = openShareScreens().get();

        // A cancel arrives as a failure callback with its own arguments, and the share screen
        // still finishes.
        assertEquals("[onShareFailure[1, 1, Share cancel]]", calls.toString());
        assertTrue(share.isFinishing());
    }

    @Test
    public void uploadFailureReportsFailure() {
        ComposerActivity.outcome = ComposerActivity.UPLOAD_FAILURE;
        GameSdkCenter.twitterSharePic("look", SHOT);
        openShareScreens();

        assertEquals("[onShareFailure[1, 2, Share failed]]", calls.toString());
    }

    @Test
    public void refusedSignInFailsClosesTheScreenAndLeavesTheNextShareAlone() {
        TwitterAuthClient.authorizeSucceeds = false;
        GameSdkCenter.twitterSharePic("look", SHOT);
        ActivityController<TwitterShareActivity> refused = openShareScreens();

        assertEquals("[onShareFailure[1, 2, Share failed]]", calls.toString());
        assertTrue(refused.get().isFinishing());

        // The refused screen is destroyed and calls is cleared before the second share, so the
        // assertion below sees only that share's callbacks: one success.
        refused.destroy();
        calls.clear();
        TwitterAuthClient.authorizeSucceeds = true;
        GameSdkCenter.twitterShareText("again");
        openShareScreens();
        assertEquals("[onShareSuccess[1, Share success]]", calls.toString());
    }
}
