// Stand-in for the vivo ad SDK: where a clicked ad sends the user back to.
package com.vivo.mobilead.model;

public class BackUrlInfo {
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
