package com.hx.android.bean;

/**
 * Stand-in for the WeltaNia platform's role bean: the game's role as text values.
 */
public class WeltaNiaRole {
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String vipLevel;
    private final String rolePower;
    private final String serverId;
    private final String serverName;

    public WeltaNiaRole(String roleId, String roleName, String roleLevel, String vipLevel,
                        String rolePower, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.rolePower = rolePower;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
    public String getVipLevel() { return vipLevel; }
    public String getRolePower() { return rolePower; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
}
