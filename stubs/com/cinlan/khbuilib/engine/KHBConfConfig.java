// Stand-in for the conference SDK (not served by any registry): it keeps what it is given and connects nowhere.
package com.cinlan.khbuilib.engine;

import com.cinlan.khbuilib.ui.bean.ConfExtraData;

public class KHBConfConfig {
    public final String serverUrl;
    public final String xmppDomain;
    public final String roomPassword;
    public final String token;
    public final String webDomain;
    public final String jwtToken;
    public final String nickName;
    public final String userName;
    public final String confId;
    public final boolean audioOn;
    public final boolean videoOn;
    public final boolean textChat;
    public final ConfExtraData extraData;
    public final int flags;

    public KHBConfConfig(String serverUrl, String xmppDomain, String roomPassword, String token, String webDomain,
                         String jwtToken, String nickName, String userName, String confId, boolean audioOn,
                         boolean videoOn, boolean textChat, ConfExtraData extraData) {
        this(serverUrl, xmppDomain, roomPassword, token, webDomain, jwtToken, nickName, userName, confId, audioOn,
                videoOn, textChat, extraData, 0);
    }

    public KHBConfConfig(String serverUrl, String xmppDomain, String roomPassword, String token, String webDomain,
                         String jwtToken, String nickName, String userName, String confId, boolean audioOn,
                         boolean videoOn, boolean textChat, ConfExtraData extraData, int flags) {
        this.serverUrl = serverUrl;
        this.xmppDomain = xmppDomain;
        this.roomPassword = roomPassword;
        this.token = token;
        this.webDomain = webDomain;
        this.jwtToken = jwtToken;
        this.nickName = nickName;
        this.userName = userName;
        this.confId = confId;
        this.audioOn = audioOn;
        this.videoOn = videoOn;
        this.textChat = textChat;
        this.extraData = extraData;
        this.flags = flags;
    }
}
