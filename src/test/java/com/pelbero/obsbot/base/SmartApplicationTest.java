/*
 * Checks what the application class has set up by the time Robolectric starts it for a test: the
 * app context, the HTTP API service, Fresco, RxDownload's mission limit and the database session.
 * The language tests set the device locale through Config qualifiers and read
 * Current_Language_Category from the secure preferences, expecting the locale's code when it is
 * supported and en when it is not.
 */
package com.pelbero.obsbot.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.api.ApiManager;
import com.pelbero.obsbot.api.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zlc.season.rxdownload3.core.DownloadConfig;

/**
 * The process start (the manifest's SmartApplication): the app context, the camera's HTTP API,
 * the image pipeline, the downloader and the app language are set up before any screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartApplicationTest {

    @Test
    public void processStartSetsUpTheAppWideServices() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SmartApplication);
        assertNotNull(EESmartAppContext.getContext());
        assertNotNull(ApiManager.getInstance().getApiService(ApiService.class));
        assertTrue(Fresco.hasBeenInitialized());
        // A limit of one means RxDownload runs one mission at a time.
        assertEquals(1, DownloadConfig.INSTANCE.getMaxMission());
        assertNotNull(DatabaseManager.getInstance().getDaoSession());
    }

    @Test
    @Config(qualifiers = "ja")
    public void aSupportedSystemLanguageBecomesTheAppLanguage() {
        // The ja qualifier makes start-up see Japanese as the system language, and its code is
        // saved as the category.
        assertEquals("ja", SharePrefernceSec.getSharedPreferences().getString("Current_Language_Category", null));
    }

    @Test
    @Config(qualifiers = "de")
    public void anUnsupportedSystemLanguageFallsBackToEnglish() {
        // de is expected to be unsupported here, so the saved category falls back to en.
        assertEquals("en", SharePrefernceSec.getSharedPreferences().getString("Current_Language_Category", null));
    }
}
