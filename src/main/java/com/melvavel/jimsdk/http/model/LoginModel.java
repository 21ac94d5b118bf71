/*
 * The signed-in user, stored as JSON whose key is the field name userUID.
 */
package com.melvavel.jimsdk.http.model;

public class LoginModel {
    private String userUID;

    public LoginModel(String userUID) {
        this.userUID = userUID;
    }

    public String getUserUID() {
        return userUID;
    }
}
