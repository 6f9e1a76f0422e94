/*
 * Holds one row's label and view type, which ModelItemAdapter reads through the two getters.
 */
package com.pelbero.obsbot.demo;

public class ModelItem {
    private String label;
    private int viewType;


    public String getLabel() {
        return label;
    }

    public int getViewType() {
        return viewType;
    }
}
