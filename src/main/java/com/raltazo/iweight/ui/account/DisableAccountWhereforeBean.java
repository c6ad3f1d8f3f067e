package com.raltazo.iweight.ui.account;

/**
 * A reason offered for disabling the account: its type code and its text.
 */
public class DisableAccountWhereforeBean {

    private int type;
    private String name;

    public DisableAccountWhereforeBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
