/*
 * Adds the app language from GameModel as a "lang" query parameter to web URLs, as a full URL or
 * as a suffix only. A URL that already holds "lang=" is left as it is.
 */
package com.gs.android.base

import android.text.TextUtils
import com.gs.android.base.model.GameModel

open class BaseWebActivity : BaseActivity() {

    fun getUrlWithLangParams(url: String): String {
        if (TextUtils.isEmpty(url)) return ""
        return if (url.contains("lang=")) url else {
            // The separator depends on whether a query exists: "/page" becomes "/page?lang=" plus
            // the language, and "/page?a=1" becomes "/page?a=1&lang=" plus the language.
            url + if (url.contains("?")) {
                "&lang=" + GameModel.getLang()
            } else {
                "?lang=" + GameModel.getLang()
            }
        }
    }

    /**
     * Returns only the suffix, and it always starts with "&", so the caller's URL must already
     * have a query string.
     */
    fun getLangParams(url: String): String {
        if (TextUtils.isEmpty(url)) return ""
        return if (url.contains("lang=")) ""
        else "&lang=" + GameModel.getLang()
    }

}
