/*
 * Plain holder for one user's security settings keyed by a Long id and a phone number: whether a
 * gesture password is enabled, the gesture password string, and whether fingerprint is enabled. It
 * is not Parcelable. Getters return the stored values unchanged, including null, and the boolean
 * getters use the get prefix rather than is.
 */
package com.tallalia.xiaoshishengqian.entities;

public class UserSecurityConfig {
    private Long id;
    private String phoneNumber;
    private boolean gesturePasswordOpen;
    private String gesturePassword;
    private boolean fingerPrintOpen;

    /**
     * Stores all five values exactly as given, with no validation; id may be null because it is a
     * boxed Long.
     */
    public UserSecurityConfig(Long id, String phoneNumber, boolean gesturePasswordOpen, String gesturePassword, boolean fingerPrintOpen) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.gesturePasswordOpen = gesturePasswordOpen;
        this.gesturePassword = gesturePassword;
        this.fingerPrintOpen = fingerPrintOpen;
    }

    /**
     * Leaves id, phoneNumber and gesturePassword null and both flags false.
     */
    public UserSecurityConfig() {

    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean getGesturePasswordOpen() {
        return gesturePasswordOpen;
    }

    public void setGesturePasswordOpen(boolean gesturePasswordOpen) {
        this.gesturePasswordOpen = gesturePasswordOpen;
    }

    public String getGesturePassword() {
        return gesturePassword;
    }

    public void setGesturePassword(String gesturePassword) {
        this.gesturePassword = gesturePassword;
    }

    public boolean getFingerPrintOpen() {
        return fingerPrintOpen;
    }

    public void setFingerPrintOpen(boolean fingerPrintOpen) {
        this.fingerPrintOpen = fingerPrintOpen;
    }
}
