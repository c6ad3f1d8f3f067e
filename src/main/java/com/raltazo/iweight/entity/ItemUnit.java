/*
 * Public-field record of one unit option: its type code, its title and whether it is the current
 * one.
 */
package com.raltazo.iweight.entity;

public class ItemUnit {
    public int unitType;
    public boolean isCurrent;
    public int unitTitle;
}
