/*
 * Builds a pager page View for a position, given the container and a LinkedList of views.
 */
package com.pelbero.obsbot.interfaces;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public interface IViewpaper {

    View instantiateItem(ViewGroup container, int position, LinkedList<View> views);

}
