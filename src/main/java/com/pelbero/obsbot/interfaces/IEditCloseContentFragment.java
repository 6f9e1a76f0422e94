/*
 * Single callback fired when editing content is cancelled or completed.
 */
package com.pelbero.obsbot.interfaces;

public interface IEditCloseContentFragment {
    public void cancelOrComplete();
}
