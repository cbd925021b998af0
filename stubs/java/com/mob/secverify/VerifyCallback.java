// Stand-in for the Mob SecVerify SDK, which cannot be had here: only the members this app calls.
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

public interface VerifyCallback {

    void onComplete(VerifyResult result);

    void onFailure(VerifyException e);

    void onUserCanceled();

    void onOtherLogin();
}
