/*
 * Shows the about screen: the version view gets the localized current-version label followed by a
 * fixed version string, and the back control finishes the activity.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.R;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView tv = findViewById(R.id.tv_version);
        tv.setText(getString(R.string.current_version)+"1.0.8");
        findViewById(R.id.back).setOnClickListener((View v)->{
            finish();
        });
    }
}
