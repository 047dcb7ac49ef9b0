package com.wellafen.neighbor.services.model;

import java.io.Serializable;

/**
 * A chat message as stored in the realtime database, one bean property per child: message,
 * senderId (Firebase uid), timestamp (milliseconds), currenttime ("hh:mm a"), firstName, star and
 * user_id (the sender's profile id). dateAdded marks the first message of a day in a list.
 */
public class Messages implements Serializable {

    String message;
    String senderId;
    long timestamp;
    String currenttime;
    String firstName;
    String star;
    int user_id;
    boolean dateAdded;

    /**
     * For the database, which fills the fields through the setters.
     */
    public Messages() {
    }

    public Messages(String message, String senderId, long timestamp, String currenttime, String firstName, String star, int user_id) {
        this.message = message;
        this.senderId = senderId;
        this.timestamp = timestamp;
        this.currenttime = currenttime;
        this.firstName = firstName;
        this.star = star;
        this.user_id = user_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(boolean dateAdded) {
        this.dateAdded = dateAdded;
    }
}
