package com.zenrotor.gamesdk.model;

/** Stand-in for the ZenroTor SDK core's login result: the account's uid and member id. */
public class LogincallBack {
    public String uid;
    public String mem_id;

    public LogincallBack(String uid, String mem_id) {
        this.uid = uid;
        this.mem_id = mem_id;
    }
}
