/*
 * Wraps greenrobot EventBus so the app works with one default bus built with the generated
 * ObsbotEventBusIndex. The static block runs when the class first loads, before any helper reaches
 * EventBus.getDefault(), and every helper then registers, posts or removes events on that single
 * instance.
 */
package com.pelbero.obsbot.utils;

import com.pelbero.obsbot.ObsbotEventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class EventsUtils {

    static {
        EventBusBuilder builder = EventBus.builder();
        builder.addIndex(new ObsbotEventBusIndex());
        builder.installDefaultEventBus();


    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }


    public static void registerEvent(Object obj) {
        // Checking first makes repeated registerEvent calls harmless, because EventBus throws when
        // one subscriber registers twice.
        if (!getEventBus().isRegistered(obj)) {
            getEventBus().register(obj);
        }
    }

    public static void unRegisterEvent(Object obj) {
        getEventBus().unregister(obj);
    }


    public static boolean isRegisterEvent(Object obj) {
        return getEventBus().isRegistered(obj);
    }


    public static void sendNormalEvent(Object obj) {
        getEventBus().post(obj);
    }

    public static void sendStickyEvent(Object obj) {
        getEventBus().postSticky(obj);

    }

    /**
     * 移除所有的粘性事件
     */
    public static void removeAllStickyEvent() {
        getEventBus().removeAllStickyEvents();
    }

    /**
     * 移除一个粘性事件
     */

    public static void removeOneStickEvent(Object eventType) {
        getEventBus().removeStickyEvent(eventType);

    }

    /**
     * 删除指定类型的粘性事件
     */
    public static <T> void removeStickyEvent(Class<T> eventType) {
        // Looks up the stored sticky event of that class and removes it only when one exists.
        Object stickyEvent = EventBus.getDefault().getStickyEvent(eventType);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    public static void cancelEvent(Object obj) {
        getEventBus().cancelEventDelivery(obj);
    }

}
