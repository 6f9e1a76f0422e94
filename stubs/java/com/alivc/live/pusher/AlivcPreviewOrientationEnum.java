// Stand-in for the live push SDK com.alivc.live.pusher (proprietary, not served): only the members the app calls.
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE_HOME_RIGHT
}
