/*
 * Offers a fixed list of four language choices and applies a chosen one to a Context's resources.
 * selectLanguage first records the choice through LanguageConfig, storing nulls when following the
 * system locale. It then passes the LanguageKind to setLanguage, which builds a Locale and pushes
 * it into the Resources configuration.
 */
package com.pelbero.kernel.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSet {

    private List<LanguageKind> mLanguageList = null;

    Context mContext;

    public LanguageSet(Context context) {
        mContext = context;
        initLanguageData(context);
    }

    private void initLanguageData(Context context) {
        mLanguageList = new ArrayList<LanguageKind>();

        // The first entry's codes are not a real locale; they match neither zh case, so its name
        // resolves to the English string.
        mLanguageList.add(new LanguageKind(context, LanguageKind.LANGUAGE_OPTION_DEFAULT, LanguageKind.COUNTRY_OPTION_DEFAULT));

        mLanguageList.add(new LanguageKind(context, LanguageKind.LANGUAGE_OPTION_EN));
        mLanguageList.add(new LanguageKind(context, LanguageKind.LANGUAGE_OPTION_ZH, LanguageKind.COUNTRY_OPTION_CN));
        mLanguageList.add(new LanguageKind(context, LanguageKind.LANGUAGE_OPTION_ZH, LanguageKind.COUNTRY_OPTION_TW));

    }

    public List<LanguageKind> getmLanguageList() {
        return mLanguageList;
    }


    public void selectLanguage(LanguageKind lkd, boolean isFollowSystem) {
        LanguageConfig languageConfig = LanguageConfig.newInstance(mContext);

        // Following the system builds a LanguageKind from the default Locale and ignores the
        // passed lkd; the stored language and country are set to null.
        if (isFollowSystem) {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();

            lkd = new LanguageKind(mContext, language, country);
            languageConfig.setLanguageValue(null);
            languageConfig.setCountryNameValue(null);
        } else {

            // With a null lkd nothing is stored, and setLanguage below does nothing.
            if (lkd != null) {
                languageConfig.setLanguageValue(lkd.getLanguage());
                languageConfig.setCountryNameValue(lkd.getCountry());
            }
        }

        setLanguage(lkd, mContext);
    }

    public void setLanguage(LanguageKind language, Context context) {
        if (language != null && context != null) {

            // 设置语言和国家
            Locale locale = new Locale(language.getLanguage(), language.getCountry());

            Resources resources = context.getResources();
            if (resources != null) {

                Configuration configuration = resources.getConfiguration();
                if (configuration != null) {
                    // The Configuration object is changed in place; updateConfiguration then
                    // applies it with the current display metrics.
                    configuration.locale = locale;
                }

                DisplayMetrics metrics = resources.getDisplayMetrics();

                if (configuration != null && metrics != null) {
                    resources.updateConfiguration(configuration, metrics);
                }
            }
        }
    }
}
