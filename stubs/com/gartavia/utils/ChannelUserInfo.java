package com.gartavia.utils;

/**
 * Stand-in for the JuHe SDK (the aggregation SDK that loads channel plug-ins), which can't be had
 * here: only what the QuickSDK plug-in calls.
 */
public class ChannelUserInfo {
    public String channel_deviceid, channel_token, channel_userid, channel_username;

    public void setChannel_deviceid(String channel_deviceid) {
        this.channel_deviceid = channel_deviceid;
    }

    public void setChannel_token(String channel_token) {
        this.channel_token = channel_token;
    }

    public void setChannel_userid(String channel_userid) {
        this.channel_userid = channel_userid;
    }

    public void setChannel_username(String channel_username) {
        this.channel_username = channel_username;
    }
}
