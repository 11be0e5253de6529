package com.gs.android.usercenterlib.model;

/**
 * One action of the user-centre grid; type is what the click handler switches on
 * (0 upgrade, 1 reset password, 2 customer service, 3 role delete, 4 logout).
 */
public class AccountMenuItem {
    /**
     * The type is fixed at construction and must match a case of the grid's click handler. Icon
     * and title are set later.
     */
    private final int type;
    private int iconRes;
    private String title;

    public AccountMenuItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
