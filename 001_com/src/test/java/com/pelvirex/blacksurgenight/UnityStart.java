package com.pelvirex.blacksurgenight;

import android.app.Activity;

import com.gs.android.GameSDK;
import com.gs.android.base.model.UserModel;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

/** What the tests that enter through GameSdkCenter do first: Unity's start of the game. */
public final class UnityStart {

    private UnityStart() {
    }

    /**
     * A fresh start of the game: its activity becomes UnityPlayer.currentActivity, Unity has received
     * nothing yet, the user held in memory is gone (the stored one is read back), and
     * GameSdkCenter.init runs again (GameSDK.init runs once per process otherwise).
     */
    public static void init(Activity game) throws Exception {
        UnityPlayer.currentActivity = game;
        // Drops what earlier tests sent to Unity, so a test sees only its own messages.
        UnityPlayer.messages.clear();
        Field currentUser = UserModel.class.getDeclaredField("currentUser");
        currentUser.setAccessible(true);
        // Clears the static user, so the next read comes from storage, as after a process restart.
        currentUser.set(null, null);
        Field isInit = GameSDK.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        GameSdkCenter.init(false, "m1", "1001", "s1", "app-key");
    }
}
