// Stand-in for the Kakao SDK's StoryResponseCallback (com.kakao.kakaostory.callback), not the real
// library: the four outcomes of a Kakao Story request.
package com.kakao.kakaostory.callback;

import com.kakao.network.ErrorResult;

public abstract class StoryResponseCallback<T> {

    public abstract void onNotKakaoStoryUser();

    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onFailure(ErrorResult errorResult);

    public abstract void onSuccess(T result);
}
