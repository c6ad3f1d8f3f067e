/*
 * Public-field row made of a drawable icon with title and value text.
 */
package com.raltazo.iweight.entity;

import android.graphics.drawable.Drawable;

public class MyItems {

    public Drawable icon;
    public String title;
    public String value;

}
