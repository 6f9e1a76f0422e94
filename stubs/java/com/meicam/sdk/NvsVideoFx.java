// Stand-in for the editing engine's com.meicam.sdk.NvsVideoFx (not served by any registry).
package com.meicam.sdk;

public class NvsVideoFx extends NvsFx {
    final String name;

    NvsVideoFx(String name) {
        this.name = name;
    }
}
