// Stand-in for the Tencent Tinker SDK, which cannot be had here: only the members this app calls.
package com.tencent.tinker.loader.shareutil;

public final class ShareConstants {

    /** Dex, library and resource patching all enabled (no patch is ever loaded by the stand-in). */
    public static final int TINKER_ENABLE_ALL = 0x7;

    private ShareConstants() {
    }
}
