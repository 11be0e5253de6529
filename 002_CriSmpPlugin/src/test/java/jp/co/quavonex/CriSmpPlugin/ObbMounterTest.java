/*
 * Checks ObbMounter against Robolectric's StorageManager. An empty file in the app's files
 * directory is passed to mountObb, which accepts the request. The state, the mounted flag and the
 * mounted path all stay empty.
 */
package jp.co.quavonex.CriSmpPlugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObbMounterTest {

    // Robolectric's StorageManager queues the request; no mount service reports a state back.
    @Test
    public void mountRequestIsAcceptedAndNoStateIsReportedYet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ObbMounter mounter = new ObbMounter(context);
        File obb = new File(context.getFilesDir(), "main.1.obb");
        // The file is created so that the path passed to mountObb exists.
        obb.createNewFile();
        String path = obb.getPath();

        assertTrue(mounter.mountObb(path));
        assertNull(mounter.getObbMountingState(path));
        assertFalse(mounter.isObbMounted(path));
        assertNull(mounter.getMountedObbPath(path));
    }
}
