// Stand-in for the editing engine's com.meicam.sdk.NvsFx (not served by any registry).
// Holds the effect's parameters; the stand-in renderer does not apply them to frames.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsFx {
    private final Map<String, Object> params = new HashMap<>();
    private float filterIntensity = 1f;

    public void setFloatVal(String name, double value) {
        params.put(name, value);
    }

    public void setBooleanVal(String name, boolean value) {
        params.put(name, value);
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }
}
