// Stand-in for the Umeng share SDK, which cannot be had here: only the members this app calls.
package com.umeng.socialize;

public final class Config {

    public static boolean DEBUG = false;

    private Config() {
    }
}
