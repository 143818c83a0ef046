// Stand-in for the conference SDK (not served by any registry): it keeps what it is given and connects nowhere.
package com.cinlan.khbuilib.ui.bean;

public class ConfExtraData {
    private String confMode;

    public String getConfMode() {
        return confMode;
    }

    public void setConfMode(String confMode) {
        this.confMode = confMode;
    }
}
