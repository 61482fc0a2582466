package com.gartavia.utils;

/**
 * Stand-in for the JuHe SDK (the aggregation SDK that loads channel plug-ins), which can't be had
 * here: only what the QuickSDK plug-in calls.
 */
public class JuHeGameData {
    private final String serverId, serverName, roleId, roleName, roleLevel, roleCreateTime;

    public JuHeGameData(String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCreateTime = roleCreateTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }
}
