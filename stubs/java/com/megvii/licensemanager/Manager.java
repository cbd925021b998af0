// Stand-in for the Megvii FaceID licence SDK, which cannot be had here: only the members this app calls.
// The licence server cannot be reached here: it always refuses, so no licence is ever granted.
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.livenessdetection.LivenessLicenseManager;

public class Manager {

    public Manager(Context context) {
    }

    public void registerLicenseManager(IDCardQualityLicenseManager licenseManager) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
    }

    public void takeLicenseFromNetwork(String uuid) {
        Log.w("Manager", "licence server is not available here; no licence granted for " + uuid);
    }
}
