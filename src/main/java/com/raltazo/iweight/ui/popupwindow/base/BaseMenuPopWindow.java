/*
 * Base for pop-up menus that show a vertical list of menu entries plus an optional add-user row,
 * built from a shared menu layout with a fixed background image. The superclass constructor
 * inflates the layout and calls initViews, so the list and row are bound and wrap-content sized
 * before this constructor sets the menu animation. Subclasses decide the row's visibility and
 * build their entries through initMenuInfoList, which always puts the share entry first.
 */
package com.raltazo.iweight.ui.popupwindow.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.MenuInfo;
import com.raltazo.iweight.ui.customview.MyItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseMenuPopWindow extends BasePopWindow {
    protected RecyclerView rvBaseMenu;
    protected LinearLayout layoutAddUser;

    public BaseMenuPopWindow(Context context) {
        super(context);
        setAnimationStyle(R.style.AnimMenu);
    }

    @Override
    protected void initViews(View view, Context context) {
        rvBaseMenu = view.findViewById(R.id.rv_base_menu);
        layoutAddUser = view.findViewById(R.id.layout_add_user);
        rvBaseMenu.setLayoutManager(new LinearLayoutManager(context));
        rvBaseMenu.addItemDecoration(new MyItemDecoration(context, 0, R.drawable.menu_history_divider));
        // The hook is called while the superclass constructor is still running, so it runs before
        // any subclass constructor body, and it must return a View visibility constant.
        layoutAddUser.setVisibility(initAddUserViewVisibility());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    protected abstract int initAddUserViewVisibility();


    @Override
    protected View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pop_base_menu, null);
    }

    @Override
    protected int initBackground() {
        return R.mipmap.history_menu_bg;
    }

    /**
     * Builds the menu list: the share entry first, followed by the given entries.
     */
    protected List<MenuInfo> initMenuInfoList(MenuInfo... infos) {
        List<MenuInfo> menus = new ArrayList<>();
        menus.add(getSharedMenuInfo());
        // An explicit null array leaves only the share entry; otherwise entries A and B give the
        // list [share, A, B].
        if (null != infos) {
            menus.addAll(Arrays.asList(infos));
        }
        return menus;
    }

    private MenuInfo getSharedMenuInfo() {
        MenuInfo info = new MenuInfo();
        info.setIcon(R.mipmap.record_share_ic);
        // Type 0 marks the share entry, which initMenuInfoList always places at index 0.
        info.setMenuType(0);
        info.setTitle(R.string.ssdk_oks_share);
        return info;
    }
}
