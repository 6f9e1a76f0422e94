/*
 * Callbacks for a selection mode: enter it, quit it, report how many items are selected, and
 * delete.
 */
package com.pelbero.obsbot.interfaces;

public interface ISelectData {
    void selectSize(int selectSize);

    void enterSelectMode();

    void quitSelectMode();

    void deleteFile();


}
