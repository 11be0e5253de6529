package com.gs.android.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files in the app's private files directory.
 */
public class FileUtils {
    /**
     * 512 KiB, or 524,288 bytes of UTF-8; isEnoughToStore refuses anything larger.
     */
    private static final long MAX_CACHE_SIZE = 512 * 1024;

    /** The file's text, or "" when it is absent or unreadable. */
    public static String readFileData(Context context, String fileName) {
        // A missing file throws FileNotFoundException, which the catch turns into "".
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after all bytes are read, so multi-byte characters split across buffers
            // stay whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Replaces the file's text. */
    public static void writeFileData(Context context, String fileName, String data) {
        // MODE_PRIVATE truncates the file, so the old text is replaced, not appended to.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /** Whether the text stays within the cache cap and the private files directory has room for it. */
    public static boolean isEnoughToStore(Context context, String data) {
        // Counts UTF-8 bytes, not characters: one Chinese character counts as 3.
        long size = data.getBytes(StandardCharsets.UTF_8).length;
        return size <= MAX_CACHE_SIZE && size < context.getFilesDir().getUsableSpace();
    }
}
