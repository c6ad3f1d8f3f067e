package com.raltazo.iweight.entity;

/**
 * A popup menu entry: icon drawable, title string resource and the menu type sent on click.
 */
public class MenuInfo {

    /**
     * icon and title hold resource ids, not a drawable or text; left at 0, they name no resource.
     */
    private int icon;
    private int title;
    /**
     * Entries are told apart on click by this value, not by their position in the menu.
     */
    private int menuType;

    public MenuInfo() {
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    @Override
    public String toString() {
        return "MenuInfo{" +
                "icon=" + icon +
                ", title=" + title +
                ", menuType=" + menuType +
                '}';
    }
}
