package com.base.facebook;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Outcome of a Facebook share, as FaceBookShareActivity reports it.
 */
public interface IShare {

    /**
     * Receives the SDK's result object for a completed share.
     */
    void onSuccess(Sharer.Result result);

    void onCancel();

    void onError(FacebookException e);
}
