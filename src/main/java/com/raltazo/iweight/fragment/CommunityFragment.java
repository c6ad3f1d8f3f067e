/*
 * Shows the Community page inside BaseFragment's toolbar layout, with no extra title content and
 * no actions on title clicks.
 */
package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment;

/**
 * The Community tab: a page under the shared title bar; the title given to newInstance is used
 * when not empty.
 */
public class CommunityFragment extends BaseFragment {

    public static CommunityFragment newInstance(String title) {
        return (CommunityFragment) newInstance(new CommunityFragment(), title);
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        // No view is supplied for the title content area.
        return null;
    }

    @Override
    protected int setTitleType() {
        return TITLE_TYPE_TOOLBAR;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is used without a null check, so creating this fragment without arguments
        // throws here.
        String title = getArguments().getString("info");
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the community_title
        // string.
        if (TextUtils.isEmpty(title)) {
            setTitle(R.string.community_title);
        } else {
            setTitle(title);
        }
        setTitleLeft(null);
        setTitleRight(-1);
    }

    /**
     * Title clicks do nothing on this page.
     */
    @Override
    protected void onTitleLeftClick(View view) {

    }

    @Override
    protected void onTitleMiddleClick(View view) {

    }

    @Override
    protected void onTitleRightClick(View view) {

    }
}
