package com.pelbero.obsbot.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbero.obsbot.ObsbotEventBusIndex;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hand-written subscriber index (which EventsUtils installs in the app's bus): every method it
 * names exists on its class with that event type, or registering that class would fail.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusIndexTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyIndexedSubscriberMethodExists() throws Exception {
        Field field = ObsbotEventBusIndex.class.getDeclaredField("subscriberByClass");
        field.setAccessible(true);
        Map<Class<?>, SubscriberInfo> index = (Map<Class<?>, SubscriberInfo>) field.get(null);
        assertFalse(index.isEmpty());
        List<String> broken = new ArrayList<>();
        for (SubscriberInfo info : index.values()) {
            try {
                info.getSubscriberMethods();
            } catch (RuntimeException e) {
                broken.add(info.getSubscriberClass().getName() + ": " + e.getMessage());
            }
        }
        assertTrue(broken.toString(), broken.isEmpty());
    }
}
