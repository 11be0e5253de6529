package com.gs.android.base.utils;

import android.app.Activity;
import android.content.Context;

import com.gs.android.base.model.CountryCode;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.GameModel;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {

    /**
     * Sets GameModel's lang from the screen's locale: the language code, with Chinese as "cn"
     * (simplified) or "tw" (traditional).
     */
    public static void translateLang(Activity activity) {
        // Configuration.getLocales needs API 24 or later.
        Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            // The region alone can decide: zh-Hans-HK gives "tw", while zh-SG gives "cn".
            boolean traditional = "Hant".equals(locale.getScript())
                    || Arrays.asList("TW", "HK", "MO").contains(locale.getCountry());
            lang = traditional ? "tw" : "cn";
        }
        GameModel.setLang(lang);
    }

    /** Email suffixes offered before the server's config names its own. */
    public static List<String> getDefaultEmailList(Context context) {
        // context is not read; Arrays.asList is fixed-size, so callers cannot add or remove
        // entries.
        return Arrays.asList("@gmail.com", "@yahoo.com", "@hotmail.com", "@outlook.com", "@icloud.com");
    }

    /** The first of GSData's default zones. */
    public static CountryCode getDefaultTelZone(Context context) {
        // Any "+" is dropped, so "+82" becomes "82"; the name is left empty.
        String zone = GSData.telZoneNumber.get(0).replace("+", "");
        return new CountryCode(zone, "");
    }
}
