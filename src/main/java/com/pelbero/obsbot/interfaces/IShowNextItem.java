/*
 * A single callback that asks the implementer to show the next item.
 */
package com.pelbero.obsbot.interfaces;

public interface IShowNextItem {
    void showNextItem();
}
