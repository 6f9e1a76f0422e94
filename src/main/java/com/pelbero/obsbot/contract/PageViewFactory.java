package com.pelbero.obsbot.contract;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Makes the page view for a position, reusing a view from recycleBin where it can.
 */
public interface PageViewFactory {
    View createView(ViewGroup container, int position, LinkedList<View> recycleBin);
}
