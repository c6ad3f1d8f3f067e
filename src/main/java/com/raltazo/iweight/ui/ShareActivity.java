package com.raltazo.iweight.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.SelectShareStyleFragment;

/**
 * Hosts the share flow: starts on the style picker for the user in SHARE_USER_NAME; each step
 * replaces the container and goes on the back stack.
 */
public class ShareActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // After recreation the fragment manager restores the current step itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.zh_share_fragment_contain,
                            SelectShareStyleFragment.newInstance(getIntent().getStringExtra(SelectShareStyleFragment.SHARE_USER_NAME)))
                    .commit();
        }
    }
}
