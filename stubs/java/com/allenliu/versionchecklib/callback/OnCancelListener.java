// Stand-in for the allenliu versionchecklib update library, which cannot be had here: only the members this app calls.
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {

    void onCancel();
}
