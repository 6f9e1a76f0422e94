/*
 * Returns the list position of the delay item the user chose.
 */
package com.pelbero.obsbot.interfaces;

public interface IDelayItemChoice {
    public void backChoicePosition(int position);
}
