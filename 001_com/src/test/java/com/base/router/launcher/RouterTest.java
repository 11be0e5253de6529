package com.base.router.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.base.router.core.AutowiredServiceImpl;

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

    /** Unknown group, unknown key in a known group, and the lower-cased path a RouteMeta carries. */
    @Test
    public void unknownPathsReturnNullAndStartNothing() {
        assertNull(Router.getInstance().build("/nosuch/Activity").withString("a", "b").navigation());
        assertNull(Router.getInstance().build("/loginMenu/NoSuchActivity").navigation());
        assertNull(Router.getInstance().build("/loginmenu/loginmenuactivity").navigation());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The provider is made and initialised once, then handed out again; inject relies on that init. */
    @Test
    public void providerIsInitialisedOnceAndInjectRuns() throws Exception {
        Object first = Router.getInstance().build("/Router/service/autowired").navigation();
        assertTrue(first instanceof AutowiredServiceImpl);

        Router.getInstance().inject(this);

        assertSame(first, Router.getInstance().build("/Router/service/autowired").navigation());
        Field blackList = AutowiredServiceImpl.class.getDeclaredField("blackList");
        blackList.setAccessible(true);
        List<?> names = (List<?>) blackList.get(first);
        assertTrue(names.contains(getClass().getName()));
    }
}
