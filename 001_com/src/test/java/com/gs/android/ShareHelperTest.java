package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.base.twitter.TwitterShareActivity;
import com.gs.android.base.GSCallbackHelper;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Twitter share as GameSDK drives it: ShareHelper.init with the game's activity, then a share call;
 * the share screen and the composer open as the system would open them, and what reaches the
 * registered GSCallback is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private final List<String> calls = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GSCallbackHelper.init((GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(),
                new Class<?>[]{GSCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
        ShareHelper.init(game, game.getApplication());
    }

    @After
    public void tearDown() {
        ComposerActivity.outcome = ComposerActivity.UPLOAD_SUCCESS;
        TwitterAuthClient.authorizeSucceeds = true;
    }

    /** Opens the share screen the game asked for, then the composer it starts, if any. */
    private ActivityController<TwitterShareActivity> openShareScreens() {
        ActivityController<TwitterShareActivity> share = Robolectric.buildActivity(TwitterShareActivity.class,
                shadowOf(game).getNextStartedActivity()).create();
        Intent composer = shadowOf(share.get()).getNextStartedActivity();
        if (composer != null) {
            Robolectric.buildActivity(ComposerActivity.class, composer).create();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    private Intent composerOutcome() {
        List<Intent> sent = shadowOf(game.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void textShareSucceeds() {
        ShareHelper.twitterShare(game, "hello");
        TwitterShareActivity share = openShareScreens().get();

        assertEquals("hello", composerOutcome().getStringExtra(ComposerActivity.EXTRA_TEXT));
        assertEquals("[onShareSuccess[1, Share success]]", calls.toString());
        assertTrue(share.isFinishing());
    }

    @Test
    public void pictureShareSucceedsWithTheImage() {
        Uri image = Uri.fromFile(new File("/sdcard/shot.png"));
        ShareHelper.twitterShareImage(game, "look", image);
        openShareScreens();

        Intent outcome = composerOutcome();
        assertEquals(image, outcome.getParcelableExtra(ComposerActivity.EXTRA_IMAGE));
        assertEquals("look", outcome.getStringExtra(ComposerActivity.EXTRA_TEXT));
        assertEquals("[onShareSuccess[1, Share success]]", calls.toString());
    }

    @Test
    public void cancelReportsCancel() {
        ComposerActivity.outcome = ComposerActivity.TWEET_COMPOSE_CANCEL;
        ShareHelper.twitterShare(game, "hello");
        TwitterShareActivity share = openShareScreens().get();

        assertEquals("[onShareFailure[1, 1, Share cancel]]", calls.toString());
        assertTrue(share.isFinishing());
    }

    @Test
    public void uploadFailureReportsFailure() {
        ComposerActivity.outcome = ComposerActivity.UPLOAD_FAILURE;
        ShareHelper.twitterShareImage(game, "look", Uri.fromFile(new File("/sdcard/shot.png")));
        openShareScreens();

        assertEquals("[onShareFailure[1, 2, Share failed]]", calls.toString());
    }

    @Test
    public void refusedSignInFailsClosesTheScreenAndLeavesTheNextShareAlone() {
        TwitterAuthClient.authorizeSucceeds = false;
        ShareHelper.twitterShareImage(game, "look", Uri.fromFile(new File("/sdcard/shot.png")));
        ActivityController<TwitterShareActivity> refused = openShareScreens();

        assertEquals("[onShareFailure[1, 2, Share failed]]", calls.toString());
        assertTrue(refused.get().isFinishing());

        refused.destroy();
        calls.clear();
        TwitterAuthClient.authorizeSucceeds = true;
        ShareHelper.twitterShare(game, "again");
        openShareScreens();
        assertEquals("[onShareSuccess[1, Share success]]", calls.toString());
    }
}
