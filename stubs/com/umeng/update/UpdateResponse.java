// Stand-in for the Umeng update SDK's description of the newest version.
package com.umeng.update;

public class UpdateResponse {
    public String updateLog;
    /** Address of the new version's file. */
    public String path;
}
