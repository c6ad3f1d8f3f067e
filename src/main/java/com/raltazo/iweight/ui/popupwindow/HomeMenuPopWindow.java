/*
 * Home-screen menu popup whose entries depend on two flags. A visitor gets no entries. Otherwise
 * there is a mode entry, type 4 in normal mode and type 1 otherwise, followed by the manual-record
 * entry, type 5. The list is built once in the constructor and handed to a BaseMenuAdapter that
 * forwards taps to the caller's listener.
 */
package com.raltazo.iweight.ui.popupwindow;

import android.content.Context;
import android.view.View;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.entity.MenuInfo;
import com.raltazo.iweight.ui.popupwindow.base.BaseMenuPopWindow;

import java.util.List;

public class HomeMenuPopWindow extends BaseMenuPopWindow {

    private MenuInfo initBabyMenu(){
        MenuInfo babyMenuInfo = new MenuInfo();
        babyMenuInfo.setIcon(R.mipmap.iv_baoyingmoshi);
        babyMenuInfo.setTitle(R.string.baoyingmoshi);
        babyMenuInfo.setMenuType(1);

        return babyMenuInfo;
    }

    private MenuInfo initNormalMenu(){
        MenuInfo normalMenuInfo = new MenuInfo();
        normalMenuInfo.setIcon(R.mipmap.home_normal_mode);
        normalMenuInfo.setTitle(R.string.chengrenmoshi);
        normalMenuInfo.setMenuType(4);

        return normalMenuInfo;
    }

    private MenuInfo initEnterManuallyMenu(){
        MenuInfo normalMenuInfo = new MenuInfo();
        normalMenuInfo.setIcon(R.mipmap.manual_record_ic);
        normalMenuInfo.setTitle(R.string.home_manual_record);
        normalMenuInfo.setMenuType(5);

        return normalMenuInfo;
    }

    private List<MenuInfo> setMenuInfoList(boolean isNormalMode, boolean isVisitor) {

        // The visitor check takes priority over the mode flag.
        if (isVisitor){
            return initMenuInfoList();
        }

        // Example: isNormalMode true with isVisitor false gives types 4 then 5; both false gives
        // types 1 then 5.
        if (isNormalMode){
            return initMenuInfoList(initNormalMenu(), initEnterManuallyMenu());
        }else {
            return initMenuInfoList(initBabyMenu(), initEnterManuallyMenu());
        }
    }

    public HomeMenuPopWindow(Context context, BaseMenuAdapter.OnMenuClickListener onMenuClickListener, boolean isNormalMode, boolean isVisitor) {
        super(context);
        // The flags are read only here, so a change of mode needs a new popup.
        BaseMenuAdapter baseMenuAdapter = new BaseMenuAdapter(setMenuInfoList(isNormalMode, isVisitor), onMenuClickListener);
        rvBaseMenu.setAdapter(baseMenuAdapter);
    }

    @Override
    protected int initAddUserViewVisibility() {
        return View.GONE;
    }
}
