/*
 * Activity that only shows the t4i_page_demo2 layout on creation, with no state, listeners or
 * other behaviour.
 */
package com.pelbero.obsbot.demo;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelbero.obsbot.R;

public class DemoActivity2 extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t4i_page_demo2);
    }
}
