/*
 * Shows the body types in a three-column grid and lets the adapter mark the type the caller
 * passed.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BodyTypeAdapter;
import com.raltazo.iweight.ui.base.BaseActivity;

/**
 * Explains the body types as a three-column grid with the user's type (BODY_TYPE) highlighted.
 */
public class BodyTypeDirectionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.body_type);
        RecyclerView rvBodyType = findViewById(R.id.rv_body_type);
        rvBodyType.setLayoutManager(new GridLayoutManager(this, 3));
        // When the caller sends no BODY_TYPE, -1 is passed to the adapter unchanged.
        rvBodyType.setAdapter(new BodyTypeAdapter(this, getIntent().getIntExtra("BODY_TYPE", -1)));
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.activity_body_type_directions, viewGroup, false);
    }
}
