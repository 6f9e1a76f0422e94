package com.pelbero.obsbot.contract;

/**
 * Row picked by position
 */
public interface PositionSelectListener {

    void selectPosition(int position);
}
