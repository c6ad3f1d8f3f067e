/*
 * Holds one row of a user picker for fitness-service sync: a mutable selected flag beside the
 * user's name and photo, with nothing beyond getters and setters.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;

/**
 * A user offered for Google Fit / Fitbit sync: name, photo and whether it is the chosen one.
 */
public class FitUser {

    /**
     * False until set. Nothing in this class keeps only one FitUser selected, so callers must
     * clear the others.
     */
    private boolean selected;
    private String userName;
    private Bitmap userPhoto;

    public FitUser() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Bitmap getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(Bitmap userPhoto) {
        this.userPhoto = userPhoto;
    }

    @Override
    public String toString() {
        // Leaves the photo out, so the Bitmap is not printed.
        return "FitUser{" +
                "selected=" + selected +
                ", userName='" + userName + '\'' +
                '}';
    }
}
