/*
 * Mutable bean for a user, marked @h: id, name, email, photo URL, provider id, plus and premium
 * flags, and the last login date held as a string, each with a getter and setter.
 */
package io.dralatia.prilera.model;

import com.google.firebase.database.h;

@h
public final class FUser {
    private String id;
    private String name;
    private String email;
    private String photoUrl;
    private String providerId;
    /**
     * The fields are named isPlus and isPremium, while their accessors are isPlus/setPlus and
     * isPremium/setPremium.
     */
    private boolean isPlus;
    private boolean isPremium;
    /**
     * Stored as text; nothing here parses or checks its format.
     */
    private String lastLoginDate;

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProviderId() {
        return providerId;
    }

    public boolean isPlus() {
        return isPlus;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPlus(boolean plus) {
        isPlus = plus;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }
}
