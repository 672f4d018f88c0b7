package com.huosdk.gamesdk.model;

/** Stand-in for the huosdk SDK, which is not rebuilt here. */
public class LogincallBack {
    public String mem_id;
    public String uuid;
    public String user_token;
}
