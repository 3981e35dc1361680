// Stand-in for the Umeng update SDK's listener.
package com.umeng.update;

public interface UmengUpdateListener {
    /** status: 0 there is an update, 1 there is none, 3 the check failed. */
    void onUpdateReturned(int status, UpdateResponse updateResponse);
}
