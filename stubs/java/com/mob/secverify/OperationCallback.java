// Stand-in for the Mob SecVerify SDK, which cannot be had here: only the members this app calls.
package com.mob.secverify;

import com.mob.secverify.exception.VerifyException;

public interface OperationCallback<T> {

    void onComplete(T data);

    void onFailure(VerifyException e);
}
