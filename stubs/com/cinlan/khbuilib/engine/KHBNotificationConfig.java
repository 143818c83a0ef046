// Stand-in for the conference SDK (not served by any registry): it keeps what it is given and connects nowhere.
package com.cinlan.khbuilib.engine;

public class KHBNotificationConfig {
    public final String title;
    public final String content;
    public final int icon;

    public KHBNotificationConfig(String title, String content, int icon) {
        this.title = title;
        this.content = content;
        this.icon = icon;
    }
}
