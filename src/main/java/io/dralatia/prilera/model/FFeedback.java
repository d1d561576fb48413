/*
 * Mutable bean for one feedback entry: the sender's account id, name and email, their plus and
 * premium flags, the text, a version string and an integer read value, each with a plain getter
 * and setter. The class carries the @h annotation from the Firebase database package and keeps the
 * implicit no-argument constructor.
 */
package io.dralatia.prilera.model;

import com.google.firebase.database.h;

@h
public final class FFeedback {
    private String accountId;
    private String accountName;
    private String accountEmail;
    private boolean plus;
    private boolean premium;
    /**
     * Kept as an int rather than a boolean; nothing here limits its range.
     */
    private int read;
    private String text;
    private String version;

    public String getAccountEmail() {
        return accountEmail;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getRead() {
        return read;
    }

    public String getText() {
        return text;
    }

    public String getVersion() {
        return version;
    }

    public boolean isPlus() {
        return plus;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
