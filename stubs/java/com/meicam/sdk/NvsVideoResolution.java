// Stand-in for the editing engine's com.meicam.sdk.NvsVideoResolution (not served by any registry).
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
