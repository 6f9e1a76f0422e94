// Stand-in for the editing engine's com.meicam.sdk.NvsCaptureVideoFx (not served by any registry).
package com.meicam.sdk;

public class NvsCaptureVideoFx extends NvsFx {
}
