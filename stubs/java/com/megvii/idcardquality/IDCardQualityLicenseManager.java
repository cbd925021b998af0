// Stand-in for the Megvii FaceID licence SDK, which cannot be had here: only the members this app calls.
// No licence is ever granted here, so there is never a valid cached licence.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    /** Returns the cached licence's expiry, or 0 when there is no valid licence (always, here). */
    public long checkCachedLicense() {
        return 0;
    }
}
