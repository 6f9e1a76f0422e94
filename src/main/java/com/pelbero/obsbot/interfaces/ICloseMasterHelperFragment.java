/*
 * Single callback asking the implementer to close its helper fragment.
 */
package com.pelbero.obsbot.interfaces;

public interface ICloseMasterHelperFragment {
    public void closeHelperFragment();
}
