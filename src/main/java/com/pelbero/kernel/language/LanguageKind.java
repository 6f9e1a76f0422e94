/*
 * Describes one selectable language as a language code, an optional country code and a display
 * name that is resolved from string resources when the object is built. matchLanguageName picks
 * the name: zh with CN or TW gets its own resource, and anything else falls back to the English
 * resource. If the language value equals the English display name, it is rewritten to en with no
 * country.
 */
package com.pelbero.kernel.language;

import android.content.Context;
import android.text.TextUtils;

import com.pelbero.kernel.R;

public class LanguageKind {

    public final static String LANGUAGE_OPTION_DEFAULT = "language_default";
    public final static String COUNTRY_OPTION_DEFAULT = "country_default";

    public final static String LANGUAGE_OPTION_EN = "en";
    public final static String LANGUAGE_OPTION_ZH = "zh";

    public final static String COUNTRY_OPTION_CN = "CN"; // 中国
    public final static String COUNTRY_OPTION_TW = "TW";
    public final static String COUNTRY_OPTION_US = "US";

    private String mLanguage;
    private String mCountry = "";
    private String mLanguageName = "";

    private Context mContext = null;

    public LanguageKind(Context context, String language) {
        this.mLanguage = language;
        this.mContext = context;

        matchLanguageName();
    }

    public LanguageKind(Context context, String language, String country) {
        this.mLanguage = language;
        this.mCountry = (country == null ? "" : country);
        this.mContext = context;

        matchLanguageName();
    }

    /**
     * Returns defValue if the lookup throws, for example when the id is missing or mContext is
     * null.
     */
    private String getStringOfLanguageName(int id, String defValue) {
        try {
            return mContext.getString(id);
        } catch (Exception e) {
            return defValue;
        }
    }

    private void matchLanguageName() {

        if (!TextUtils.isEmpty(mLanguage) && mLanguage.equalsIgnoreCase(LANGUAGE_OPTION_ZH)) { // 中文
            if (!TextUtils.isEmpty(mCountry) && mCountry.equalsIgnoreCase(COUNTRY_OPTION_CN)) { //中国
                mLanguageName = getStringOfLanguageName(R.string.language_zh_cn , "中文 (简体)");
            } else if (!TextUtils.isEmpty(mCountry) && mCountry.equalsIgnoreCase(COUNTRY_OPTION_TW)) { //繁体字
                mLanguageName = getStringOfLanguageName(R.string.language_zh_tw, "中文 (繁體)");
            }

        }

        // This covers every case not matched above, including zh with an empty or other country
        // such as zh-HK.
        if (TextUtils.isEmpty(mLanguageName)) {
            mLanguageName = getStringOfLanguageName(R.string.language_en, "English"); //其他
        }

        // A language given as the English display name is normalised here: "English" (case
        // ignored) becomes "en" with an empty country.
        String englishName = getStringOfLanguageName(R.string.language_en, "English");
        if (englishName.equalsIgnoreCase(mLanguage)) {
            mLanguage = LANGUAGE_OPTION_EN;
            mCountry = "";
        }
    }

    public String getCountry() {
        return mCountry;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * For example, zh and CN give "zh-CN", while en with an empty country gives just "en".
     */
    public String getLanguageWithCountry() {

        if (TextUtils.isEmpty(mCountry)) {
            return mLanguage;
        } else {
            return mLanguage + "-" + mCountry;
        }
    }

    public String getLanguageName() {
        return mLanguageName;
    }
}
