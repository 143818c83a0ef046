// Stand-in for the conference SDK (not served by any registry): it keeps what it is given and connects nowhere.
package com.cinlan.khbuilib.engine;

import android.content.Context;

import com.cinlan.khbuilib.ui.bean.ConfFunction;

public class KHBEngine {
    /** Java callers reach the instance as KHBEngine.Companion.getInstance(), Kotlin ones as KHBEngine.getInstance(). */
    public static final Companion Companion = new Companion();
    private static final KHBEngine INSTANCE = new KHBEngine();

    private KHBConfConfig config;
    private ConfFunction confFunction;
    private KHBNotificationConfig notificationConfig;
    private int startedConfs;
    private int startedMeetConfs;

    public static final class Companion {
        public KHBEngine getInstance() {
            return INSTANCE;
        }
    }

    public static KHBEngine getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: no conference service is reached. */
    public void init(Context context) {
    }

    public void init(Context context, boolean debug) {
        init(context);
    }

    public KHBConfConfig getConfig() {
        return config;
    }

    public void setConfig(KHBConfConfig config) {
        this.config = config;
    }

    public ConfFunction getConfFunction() {
        return confFunction;
    }

    public void setConfFunction(ConfFunction confFunction) {
        this.confFunction = confFunction;
    }

    public KHBNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public void setNotificationConfig(KHBNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    /** Counts the start; no conference is joined. */
    public void startConf(Context context) {
        startedConfs++;
    }

    public void startMeetConf(Context context) {
        startedMeetConfs++;
    }

    public int getStartedConfs() {
        return startedConfs;
    }

    public int getStartedMeetConfs() {
        return startedMeetConfs;
    }
}
