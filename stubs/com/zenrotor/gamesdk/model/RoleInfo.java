/*
 * Carries a role report in public fields, and each setter stores its argument as given, with
 * nothing derived from the other fields.
 */
package com.zenrotor.gamesdk.model;

/** Stand-in for the ZenroTor SDK core's role report; event tells what happened to the role. */
public class RoleInfo {
    public String role_id;
    public String role_name;
    public int role_level;
    public int role_vip;
    public String server_id;
    public String server_name;
    public int event;
    public int combat_num;
    public String scene;
    public String axis;
    public String last_operation;

    public void setRole_id(String role_id) { this.role_id = role_id; }
    public void setRole_name(String role_name) { this.role_name = role_name; }
    public void setRole_level(int role_level) { this.role_level = role_level; }
    public void setRole_vip(int role_vip) { this.role_vip = role_vip; }
    public void setServer_id(String server_id) { this.server_id = server_id; }
    public void setServer_name(String server_name) { this.server_name = server_name; }
    public void setEvent(int event) { this.event = event; }
    public void setCombat_num(int combat_num) { this.combat_num = combat_num; }
    public void setScene(String scene) { this.scene = scene; }
    public void setAxis(String axis) { this.axis = axis; }
    public void setLast_operation(String last_operation) { this.last_operation = last_operation; }
}
