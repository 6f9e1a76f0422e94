package com.pelbero.obsbot;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

/**
 * The result a screen hands back as a phone takes it: Activity.finish() sends the code set so far,
 * and a setResult after it is lost (Robolectric's own shadow reads the code only when asked). A
 * test names it in its {@code @Config(shadows = ...)}; codes holds each screen's code at its first
 * finish().
 */
@Implements(Activity.class)
public class ShadowResultAtFinish extends ShadowActivity {

    public static final Map<Class<?>, Integer> codes = new HashMap<>();

    @Implementation
    @Override
    protected void finish() {
        codes.putIfAbsent(realActivity.getClass(), getResultCode());
        super.finish();
    }

    @Resetter
    public static void reset() {
        codes.clear();
    }
}
