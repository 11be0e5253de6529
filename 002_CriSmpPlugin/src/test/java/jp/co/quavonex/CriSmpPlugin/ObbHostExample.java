package jp.co.quavonex.CriSmpPlugin;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: what the Unity host does with the plug-in, with Robolectric as the Android host. It
 * prints each answer of ObbMounter. Not part of the test suite; run it alone:
 * mvn -B -q verify -pl 002_CriSmpPlugin -am -Dtest=ObbHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ObbHostExample {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ObbMounter mounter = new ObbMounter(context);
        File obb = new File(context.getFilesDir(), "main.1.obb");
        // Created empty, so the path names a file that exists.
        obb.createNewFile();
        String path = obb.getPath();
        // As ObbMounterTest shows, under Robolectric the request is only queued: the state and
        // mounted path print null and isObbMounted prints false.
        System.out.println("mountObb: " + mounter.mountObb(path));
        System.out.println("getObbMountingState: " + mounter.getObbMountingState(path));
        System.out.println("isObbMounted: " + mounter.isObbMounted(path));
        System.out.println("getMountedObbPath: " + mounter.getMountedObbPath(path));
        System.out.println("unmountObb: " + mounter.unmountObb(path));
    }
}
