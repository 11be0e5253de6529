/*
 * Checks that a user saved through UserModel reads back with its fields, that the old SDK's reader
 * sees no user in the same record, and that clearUser leaves none. GameModel.init runs first,
 * before UserModel is used.
 */
package com.gs.android.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    @Test
    public void loggedInUserIsKeptReadBackAndCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameModel.init(activity, "m1", "1001", "s1", "app-key");
        // Gson fills User from this JSON, where uid is a number; it must read back as the string
        // "123456". login_type is not in the JSON, so it is set afterwards.
        User user = new Gson().fromJson("{\"uid\":123456,\"mid\":\"m9\",\"access_key\":\"ak\","
                + "\"u_name\":\"neo\",\"expires\":1700000000}", User.class);
        user.setLogin_type(3);

        UserModel.getInstance().saveUser(user);

        User stored = UserModel.getInstance().getUser();
        assertEquals("123456", stored.getUid());
        assertEquals("ak", stored.getAccess_key());
        assertEquals("neo", stored.getU_name());
        assertEquals(1700000000L, stored.getExpires());
        assertEquals(3, stored.getLogin_type());
        // The old SDK's reader shares this slot and must take the JSON record as no old user.
        assertNull(new OldUserModel(activity).getUserinfo().access_token);

        UserModel.getInstance().clearUser();
        assertNull(UserModel.getInstance().getUser());
    }
}
