/*
 * Mounts and unmounts OBB files through Android's StorageManager and records the last state
 * reported for each path. mountObb and unmountObb only queue requests. Their outcome arrives later
 * through one shared listener, which writes a state string into stateMap keyed by path.
 * getObbMountingState reads that map, while getMountedObbPath and isObbMounted ask StorageManager
 * directly.
 */
package jp.co.quavonex.CriSmpPlugin;

import android.content.Context;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;

import java.util.HashMap;

// OBBのマウント状態を保持するためのクラス
public class ObbMounter {
    private StorageManager storageManager = null;
    private HashMap<String, String> stateMap = null;
    private OnObbStateChangeListener listener = null;
    
    public ObbMounter(Context context) {
        storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            // Failing here means a constructed ObbMounter always holds a non-null storageManager.
            throw new InternalError("Failed to get STORAGE_SERVICE.");
        }
        stateMap = new HashMap<String, String>();
        // One listener serves every mount and unmount request and keeps only the latest state per
        // path, so an unmount result overwrites an earlier MOUNTED entry.
        listener = new OnObbStateChangeListener() {
            @Override
            public void onObbStateChange(String path, int state) {
                super.onObbStateChange(path, state);
                Log.i("OBB", "onObbStateChange\n");
                switch (state) {
                case OnObbStateChangeListener.MOUNTED:
                    Log.i("OBB", "state == OnObbStateChangeListener.MOUNTED (" + path + ")\n");
                    stateMap.put(path, "MOUNTED");
                    break;
                case OnObbStateChangeListener.UNMOUNTED:
                    Log.i("OBB", "state == OnObbStateChangeListener.UNMOUNTED (" + path + ")\n");
                    stateMap.put(path, "UNMOUNTED");
                    break;
                case OnObbStateChangeListener.ERROR_INTERNAL:
                    Log.i("OBB", "state == OnObbStateChangeListener.ERROR_INTERNAL (" + path + ")\n");
                    stateMap.put(path, "ERROR_INTERNAL");
                    break;
                case OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT:
                    Log.i("OBB", "state == OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT (" + path + ")\n");
                    stateMap.put(path, "ERROR_COULD_NOT_MOUNT");
                    break;
                case OnObbStateChangeListener.ERROR_ALREADY_MOUNTED:
                    Log.i("OBB", "state == OnObbStateChangeListener.ERROR_ALREADY_MOUNTED (" + path + ")\n");
                    stateMap.put(path, "ERROR_ALREADY_MOUNTED");
                    break;
                case OnObbStateChangeListener.ERROR_PERMISSION_DENIED:
                    Log.i("OBB", "state == OnObbStateChangeListener.ERROR_PERMISSION_DENIED (" + path + ")\n");
                    stateMap.put(path, "ERROR_PERMISSION_DENIED");
                    break;
                // Codes not matched above are still recorded, as "UNKNOWN", so the path gets an
                // entry.
                default:
                    Log.i("OBB", "onObbStateChange unknown state (" + path + ")\n");
                    stateMap.put(path, "UNKNOWN");
                    break;
                }
            }
        };
    }
    
    synchronized public boolean mountObb(String path) {
        // A null key mounts an unencrypted OBB; true means the request was accepted, not that
        // mounting finished.
        return storageManager.mountObb(path, null, listener);
    }
    
    synchronized public boolean unmountObb(String path) {
        // Passing false does not force the unmount.
        return storageManager.unmountObb(path, false, listener);
    }
    
    /**
     * Read live from StorageManager rather than from stateMap.
     */
    synchronized public String getMountedObbPath(String path) {
        return storageManager.getMountedObbPath(path);
    }
    
    synchronized public String getObbMountingState(String path) {
        // Returns null for a path whose request has not yet been reported by the listener.
        return stateMap.get(path);
    }
    
    synchronized public boolean isObbMounted(String path) {
        return storageManager.isObbMounted(path);
    }
}
