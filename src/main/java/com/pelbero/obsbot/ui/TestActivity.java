/*
 * Displays one screen built from the guide_until_bluetooth_open_tip_dialog layout and adds no
 * behavior beyond standard activity creation.
 */
package com.pelbero.obsbot.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbero.obsbot.R;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_until_bluetooth_open_tip_dialog);
    }
}
