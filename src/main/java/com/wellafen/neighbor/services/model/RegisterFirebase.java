package com.wellafen.neighbor.services.model;

import java.io.Serializable;

/**
 * Links a profile id to its Firebase uid, stored under Users/user_<user_id>.
 */
public class RegisterFirebase implements Serializable {

    int user_id;
    String uid;

    /**
     * For the database, which fills the fields through the setters.
     */
    public RegisterFirebase() {
    }

    public RegisterFirebase(int user_id, String uid) {
        this.user_id = user_id;
        this.uid = uid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
