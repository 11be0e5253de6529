/*
 * Robolectric tests of Router, each run after Router.init on the test application. They cover
 * navigation from a background thread and its extras, lookups of unknown or wrongly cased paths,
 * and reuse of the autowired-service provider along with what inject records in it.
 */
package com.base.router.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.router.core.AutowiredServiceImpl;
import com.gs.android.accountloginlib.activity.TouristSecondLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Router.init(app);
    }

    /** The table is found by the mixed-case group "touristLogin"; the start waits for the main thread. */
    @Test
    public void navigationFromAnyThreadStartsTheActivityWithItsExtrasOnTheMainThread() throws Exception {
        Bundle payInfo = new Bundle();
        payInfo.putString("product_id", "p1");
        // The sentinel proves the worker actually ran: after join, null can only come from
        // navigation's return value.
        Object[] result = {"not run"};
        Thread worker = new Thread(() -> result[0] = Router.getInstance()
                .build("/touristLogin/TouristSecondLoginActivity")
                .withString("access_key", "k1")
                .withString("email", null)
                .withInt("login_type", 3)
                .withBoolean("sdcard", true)
                .withBundle("payInfo", payInfo)
                .navigation());
        worker.start();
        worker.join();
        // Navigating to an activity returns null. Nothing has started yet, because the start is
        // posted to the main looper.
        assertNull(result[0]);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Running the main looper's queue performs the posted start, so the started intent becomes
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(TouristSecondLoginActivity.class.getName(), intent.getComponent().getClassName());
        // The start comes from the application context, which is why the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("k1", intent.getStringExtra("access_key"));
        // A null string extra is still put on the intent, so its key exists.
        assertTrue(intent.hasExtra("email"));
        assertEquals(3, intent.getIntExtra("login_type", -1));
        assertTrue(intent.getBooleanExtra("sdcard", false));
        assertEquals("p1", intent.getBundleExtra("payInfo").getString("product_id"));
    }

    /** Unknown group, unknown key in a known group, and the lower-cased path a RouteMeta carries. */
    @Test
    public void unknownPathsReturnNullAndStartNothing() {
        assertNull(Router.getInstance().build("/nosuch/Activity").withString("a", "b").navigation());
        assertNull(Router.getInstance().build("/touristLogin/NoSuchActivity").navigation());
        // Lookups are case-sensitive: the lower-cased group and name find nothing.
        assertNull(Router.getInstance().build("/touristlogin/touristsecondloginactivity").navigation());
        // Idling first makes sure that any start posted by the calls above would have appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The provider is made and initialised once, then handed out again; inject relies on that init. */
    @Test
    public void providerIsInitialisedOnceAndInjectRuns() throws Exception {
        Object first = Router.getInstance().build("/Router/service/autowired").navigation();
        assertTrue(first instanceof AutowiredServiceImpl);

        // inject relies on the provider already initialised above and records this class's name in
        // its blackList.
        Router.getInstance().inject(this);

        // The same instance comes back, so the provider is made and initialised only once.
        assertSame(first, Router.getInstance().build("/Router/service/autowired").navigation());
        // blackList is private, so reflection reads it to check that inject recorded this test
        // class.
        Field blackList = AutowiredServiceImpl.class.getDeclaredField("blackList");
        blackList.setAccessible(true);
        List<?> names = (List<?>) blackList.get(first);
        assertTrue(names.contains(getClass().getName()));
    }
}
