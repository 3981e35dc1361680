// Stand-in for the ad SDK's loader (ad services are not rebuilt here): loads nothing.
package com.android.boot.getADS;

import android.app.Activity;

public class AdsLoader {
    public AdsLoader(Activity activity) {
    }
}
