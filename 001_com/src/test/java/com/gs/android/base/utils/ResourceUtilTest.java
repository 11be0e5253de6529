package com.gs.android.base.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    @Test
    public void resolvesNamesInTheAppsResourcesAndGivesZeroForUnknownOnes() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(com.gs.android.pub.R.layout.gs_layout_loadprogress,
                ResourceUtil.getLayoutId(context, "gs_layout_loadprogress"));
        assertEquals(com.gs.android.pub.R.string.gs_string_cancel_login,
                ResourceUtil.getStringId(context, "gs_string_cancel_login"));
        assertEquals(0, ResourceUtil.getStringId(context, "apple_login_client_id_not_defined"));
    }
}
