/*
 * A single callback that reports back to the video play fragment.
 */
package com.pelbero.obsbot.interfaces;

public interface IShareVideoPlayFragmentClose {

    void callBackVideoPlayFragment();

}
