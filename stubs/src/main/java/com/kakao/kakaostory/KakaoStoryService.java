// Stand-in for the Kakao SDK's KakaoStoryService (com.kakao.kakaostory), not the real library: a
// post needs an open session, and none ever opens here, so each post ends in onSessionClosed; the
// photo and link posts first reject missing arguments with a KakaoParameterException.
package com.kakao.kakaostory;

import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.KakaoParameterException;

import java.io.File;
import java.util.List;

public class KakaoStoryService {

    private static final KakaoStoryService instance = new KakaoStoryService();

    public static KakaoStoryService getInstance() {
        return instance;
    }

    public void requestPostNote(StoryResponseCallback<MyStoryInfo> callback, String content) {
        callback.onSessionClosed(new ErrorResult("session is not open"));
    }

    public void requestPostPhoto(StoryResponseCallback<MyStoryInfo> callback, List<File> files, String content) throws KakaoParameterException {
        if (files == null || files.isEmpty()) {
            throw new KakaoParameterException("no photo to post");
        }
        callback.onSessionClosed(new ErrorResult("session is not open"));
    }

    public void requestPostLink(StoryResponseCallback<MyStoryInfo> callback, String url, String content) throws KakaoParameterException {
        if (url == null || url.isEmpty()) {
            throw new KakaoParameterException("no link to post");
        }
        callback.onSessionClosed(new ErrorResult("session is not open"));
    }
}
