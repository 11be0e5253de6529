// Stand-in for Callback of the maker's in-house image library com.base.imageloader, not the real
// library: the result of ImageLoader.into, on the main thread.
package com.base.imageloader;

import android.graphics.Bitmap;

public interface Callback {
    void onSuccess(Bitmap bitmap);

    void onError(Exception e);
}
