/*
 * Hosts a GoogleSignInFragment in the frameLayout container beside a sign-in button whose clicks
 * are routed to onClick.
 */
package com.pelbero.obsbot.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.live.GoogleSignInFragment;

public class LiveSampleActivity extends AppCompatActivity implements View.OnClickListener {

    private Button button;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSignin:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_sample);
        button = findViewById(R.id.buttonSignin);
        button.setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the fragment the FragmentManager restored instead of stacking a second one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.frameLayout);
        if (fragment == null) {
            fragment = new GoogleSignInFragment();
            // Adding and showing are committed as two separate transactions, in that order.
            fragmentManager.beginTransaction().add(R.id.frameLayout, fragment).commit();
            fragmentManager.beginTransaction().show(fragment).commit();
        }
    }


}
