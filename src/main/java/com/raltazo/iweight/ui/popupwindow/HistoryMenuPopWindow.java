/*
 * Menu popup for the history screen with two entries, bar and curve, tagged with menu types 2 and
 * 3. The adapter passes taps to the given listener, and the add-user row is hidden.
 */
package com.raltazo.iweight.ui.popupwindow;

import android.content.Context;
import android.view.View;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.entity.MenuInfo;
import com.raltazo.iweight.ui.popupwindow.base.BaseMenuPopWindow;

import java.util.List;

public class HistoryMenuPopWindow extends BaseMenuPopWindow {

    public HistoryMenuPopWindow(Context context, BaseMenuAdapter.OnMenuClickListener onMenuClickListener) {
        super(context);

        // rvBaseMenu is set up by the base constructor, so it is ready here.
        BaseMenuAdapter baseMenuAdapter = new BaseMenuAdapter(setMenuInfoList(), onMenuClickListener);
        rvBaseMenu.setAdapter(baseMenuAdapter);
    }

    private List<MenuInfo> setMenuInfoList() {
        MenuInfo barMenuInfo = new MenuInfo();
        barMenuInfo.setIcon(R.mipmap.record_columnar_ic);
        barMenuInfo.setTitle(R.string.history_menu_bar);
        barMenuInfo.setMenuType(2);

        MenuInfo curveMenuInfo = new MenuInfo();
        curveMenuInfo.setIcon(R.mipmap.record_curve_ic);
        curveMenuInfo.setTitle(R.string.history_menu_curve);
        curveMenuInfo.setMenuType(3);

        // Bar comes first, then curve, in the order passed.
        return initMenuInfoList(barMenuInfo,curveMenuInfo);
    }

    @Override
    protected int initAddUserViewVisibility() {
        return View.GONE;
    }
}
