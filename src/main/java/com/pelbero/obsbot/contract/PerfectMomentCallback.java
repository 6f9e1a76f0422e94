/*
 * Callback reporting the PerfectMomentBean of the perfect moment row the user picked.
 */
package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.entity.PerfectMomentBean;

/**
 * Perfect moment row picked
 */
public interface PerfectMomentCallback {

    void selectPerfectMoment(PerfectMomentBean perfectMomentBean);
}
