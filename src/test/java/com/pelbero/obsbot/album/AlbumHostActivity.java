package com.pelbero.obsbot.album;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelbero.obsbot.contract.AlbumHostCallback;

/**
 * Test host for an album page (the phone album of the main screen, the camera album of the camera
 * screen): one full-screen container, and the camera album's hide callback.
 */
public class AlbumHostActivity extends FragmentActivity implements AlbumHostCallback {
    public static final int CONTAINER = 0x7f0bff01;
    public Boolean lastHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }

    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
    }

    @Override
    public void onAlbumHiddenChanged(boolean hidden) {
        lastHidden = hidden;
    }
}
