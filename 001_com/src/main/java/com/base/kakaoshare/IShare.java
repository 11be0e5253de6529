package com.base.kakaoshare;

import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

/**
 * Outcome of a Kakao Story share, as KGAuthActivity reports it. onFailure may get null when the post
 * could not be sent at all.
 */
public interface IShare {

    void onNotKakaoStoryUser();

    void onSessionClosed(ErrorResult errorResult);

    /**
     * errorResult may be null when the post was never sent, so check it before reading fields.
     */
    void onFailure(ErrorResult errorResult);

    void onSuccess(MyStoryInfo myStoryInfo);

    void onAuthFailure(KakaoException e);
}
