package com.pelbero.obsbot.contract;

/**
 * The quick function panel, told after a ratio, delay or orientation change; onSetFailed after a
 * failed one.
 */
public interface FunctionSetView {
    void refreshRect();

    void refreshDelay();

    void refreshOrientation();

    void onSetFailed();
}
