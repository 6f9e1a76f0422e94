/*
 * A callback that passes the PerfectMomentBean the user chose.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.PerfectMomentBean;

public interface ISelectPerfectMoment {
    void selectPerfectMoment(PerfectMomentBean perfectMomentBean);
}
