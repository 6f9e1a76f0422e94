/*
 * Keeps weak references to registered pages and, when a QuitCameraSettingEvent is delivered on the
 * main thread, finishes each registered page that is an Activity not already finishing. The
 * singleton subscribes itself to the event bus in its constructor, so getInstance has to run
 * before the event is posted for any page to close.
 */
package com.pelbero.obsbot.core.registry;

import android.app.Activity;

import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description    camera-setting pages register here; a QuitCameraSettingEvent finishes all of them
 */
public class EventRegistry {

    private static volatile EventRegistry instance;

    /**
     * Copy-on-write, so the event handler can iterate while register adds from another thread
     * without a ConcurrentModificationException.
     */
    private final List<WeakReference<Object>> pages = new CopyOnWriteArrayList<>();

    private EventRegistry() {
        EventsUtils.registerEvent(this);
    }

    public static EventRegistry getInstance() {
        if (instance == null) {
            synchronized (EventRegistry.class) {
                if (instance == null) {
                    instance = new EventRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Held weakly, so a page that is gone needs no unregister.
     */
    public void register(Object page) {
        pages.add(new WeakReference<>(page));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQuitCameraSettingEvent(QuitCameraSettingEvent event) {
        for (WeakReference<Object> reference : pages) {
            Object page = reference.get();
            // References whose page was collected return null and, like registered objects that
            // are not Activities, are skipped.
            if (page instanceof Activity && !((Activity) page).isFinishing()) {
                ((Activity) page).finish();
            }
        }
        // Emptied after each quit, so a page that should close on the next event has to register
        // again.
        pages.clear();
    }
}
