/*
 * A single callback that asks the implementer to close a detail fragment.
 */
package com.pelbero.obsbot.interfaces;

public interface IShareCloseDetailFragment {

    void closeDetailFragment();

}
