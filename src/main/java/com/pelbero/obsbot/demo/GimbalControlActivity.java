/*
 * Activity that only inflates the t4i_gimbal_demo layout in onCreate and adds no listeners, state
 * or further logic.
 */
package com.pelbero.obsbot.demo;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelbero.obsbot.R;

public class GimbalControlActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t4i_gimbal_demo);

    }
}
