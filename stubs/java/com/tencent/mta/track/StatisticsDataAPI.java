// Stand-in for Tencent MTA visual tracking (com.tencent.mta.track.StatisticsDataAPI), not served by
// any registry. Holds the one instance; tracks nothing.
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {
    private static StatisticsDataAPI instance;
    private final Context context;

    private StatisticsDataAPI(Context context) {
        this.context = context;
    }

    public static synchronized StatisticsDataAPI instance(Context context) {
        if (instance == null) {
            instance = new StatisticsDataAPI(context.getApplicationContext());
        }
        return instance;
    }
}
