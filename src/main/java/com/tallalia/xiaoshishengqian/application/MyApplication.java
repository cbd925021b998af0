package com.tallalia.xiaoshishengqian.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class MyApplication extends TinkerApplication {

    public MyApplication() {
        // Tinker loads App by this exact class name through reflection, so keep the string in step
        // with any rename or move.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.tallalia.xiaoshishengqian.application.App",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
