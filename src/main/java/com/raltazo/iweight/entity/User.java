/*
 * Bean for one saved login record. It is filled either by the four-argument constructor or by the
 * setters after the empty one.
 */
package com.raltazo.iweight.entity;

/**
 * A stored login of user.db: e-mail, password and whether it is remembered.
 */
public class User {

    private int id;
    private String email;
    private String password;
    /**
     * The accessors are named isRemember and setRemember, while the field keeps the is prefix.
     */
    private boolean isRemember;

    public User() {
    }

    /**
     * Sets every field at once. Arguments are stored as given, with no check on the e-mail or the
     * password.
     */
    public User(int id, String email, String password, boolean isRemember) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.isRemember = isRemember;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRemember() {
        return isRemember;
    }

    public void setRemember(boolean isRemember) {
        this.isRemember = isRemember;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order, the password among them.
        return "User{" +
                "id=" + id +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", isRemember=" + isRemember +
                '}';
    }
}
