/*
 * Holds process-wide shared state for live pushing: one lazily created AlivcLivePusher, and one
 * manager instance that carries the current PushStatus. Both sit in static fields, so setting
 * either to null makes the next getter or obtain() build a fresh one, with the status back at
 * NOPUSH.
 */
package com.pelbero.obsbot.live;

import com.alivc.live.pusher.AlivcLivePusher;

public class AlivcLivePusherManager {


    public static AlivcLivePusherManager alivcLivePusherManager;

    public static void setAlivcLivePusherManager(AlivcLivePusherManager alivcLivePusherManager) {
        AlivcLivePusherManager.alivcLivePusherManager = alivcLivePusherManager;
    }

    public static AlivcLivePusherManager obtain() {
        if (alivcLivePusherManager == null) {
            synchronized (AlivcLivePusherManager.class) {
                if (alivcLivePusherManager == null) {
                    alivcLivePusherManager = new AlivcLivePusherManager();
                }
            }
        }
        return alivcLivePusherManager;
    }

    private static AlivcLivePusher alivcLivePusher;


    public static AlivcLivePusher getAlivcLivePusher() {
        if (alivcLivePusher == null) {
            alivcLivePusher = new AlivcLivePusher();
        }
        return alivcLivePusher;
    }


    public static void setAlivcLivePusher(AlivcLivePusher livePusher) {
        alivcLivePusher = livePusher;
    }


    /**
     * Reads the static field directly, so getAlivcLivePusher() must have created the pusher before
     * this is called.
     */
    public void setPusshMirror(boolean status) {
        alivcLivePusher.setPushMirror(status);
    }

    private PushStatus pushStatus = PushStatus.NOPUSH;


    public PushStatus getStatusPush() {
        return pushStatus;
    }

    public void setStatusPush(PushStatus pushStatus) {
        this.pushStatus = pushStatus;
    }


}
