/*
 * A callback that reports a selected position as an int.
 */
package com.pelbero.obsbot.interfaces;

public interface IVideoSettingSelectItem {

    void selectPosition(int position);

}
