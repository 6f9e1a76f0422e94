/*
 * Stores zh as the app's chosen language in SharePrefernceSec, builds TutorialvideoActivity under
 * an English device configuration, and checks that the activity's first locale is zh.
 */
package com.pelbero.obsbot.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.ui.setting.TutorialvideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every screen (BaseAbstractMvpActivity) shows the language chosen in the app, whatever the
 * system language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class AppLanguageTest {

    @Test
    public void aScreenOpensInTheChosenLanguage() {
        // commit writes synchronously, so the value is stored before the activity reads it.
        SharePrefernceSec.getSharedPreferences().edit().putString("Current_Language_Category", "zh").commit();
        Activity screen = Robolectric.buildActivity(TutorialvideoActivity.class).setup().get();
        assertEquals("zh", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
