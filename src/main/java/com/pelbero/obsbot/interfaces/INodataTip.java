/*
 * A callback that reports, as one boolean, whether there is no data to show.
 */
package com.pelbero.obsbot.interfaces;

public interface INodataTip {

    void noDataTipCallback(boolean noData);

}
