/*
 * Sets up the Kakao SDK once with the application as its context and exposes a lazily created
 * shared instance. Its three share methods hand text, text plus a link, or text plus image files
 * to KGAuthActivity, which handles authentication and the actual post. init must run before a
 * share, because KGAuthActivity opens a Kakao session.
 */
package com.base.kakaoshare;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;

import java.io.File;
import java.util.List;

public class KaKaoShare {

    public static KaKaoShare kaKaoShare;

    /**
     * Guards init so KakaoSDK.init runs at most once per process. Later calls are ignored even
     * when they pass a different Application.
     */
    private static boolean isInit = false;


    /**
     * The adapter's config returns the application passed here whenever the SDK asks for a
     * context.
     */
    public static void init(final Application application) {
        if (!isInit){
            KakaoSDK.init(new KakaoAdapter() {
                @Override
                public IApplicationConfig getApplicationConfig() {
                    return new IApplicationConfig() {
                        @Override
                        public Context getApplicationContext() {
                            return application;
                        }
                    };
                }
            });
            isInit = true;
        }
    }


    public static KaKaoShare getInstance() {

        // Creation happens under the class lock, so two threads calling at once still end up with
        // a single instance.
        synchronized(KaKaoShare.class) {//锁住自己
            if (kaKaoShare == null) {//是不是要创建
                kaKaoShare = new KaKaoShare();//创建
            }
        }
        return kaKaoShare;
    }


    /**
     * 分享纯文本到KK
     *
     * @param activity
     * @param shareContent  文本
     * @param iShare        分享回调
     */
    public void startKaKaoContentShare(Activity activity, String shareContent, IShare iShare) {
        // Text-only share; KGAuthActivity tags it "CONTENT" and posts a note.
        KGAuthActivity.startShare(activity, shareContent, iShare);
    }



    /**
     * 分享连接到KK
     *
     * @param activity
     * @param shareContent  文本
     * @param linkUrl       连接
     * @param iShare        分享回调
     */
    public void startKaKaoContentShare(Activity activity, String shareContent, String linkUrl , IShare iShare) {
        // Link share; the URL is stored separately and posted together with the text.
        KGAuthActivity.startShare(activity, shareContent, linkUrl, iShare);
    }



    /**
     * 分享图片列表到KK
     *
     * @param activity
     * @param shareContent  文本
     * @param imagePathList 图片路径
     * @param iShare        分享回调
     */
    public void startKaKaoContentShare(Activity activity, String shareContent, List<File> imagePathList, IShare iShare) {
        // Image share; the list is stored by reference and read only after the session opens.
        KGAuthActivity.startShare(activity, shareContent, imagePathList, iShare);
    }

}
