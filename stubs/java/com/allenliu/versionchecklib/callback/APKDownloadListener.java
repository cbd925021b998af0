// Stand-in for the allenliu versionchecklib update library, which cannot be had here: only the members this app calls.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {

    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
