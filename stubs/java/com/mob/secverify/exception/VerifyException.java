// Stand-in for the Mob SecVerify SDK, which cannot be had here: only the members this app calls.
package com.mob.secverify.exception;

public class VerifyException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
