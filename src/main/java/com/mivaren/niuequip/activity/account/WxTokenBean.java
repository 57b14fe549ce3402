/*
 * Holds an access token and openid pair as two public string fields.
 */
package com.mivaren.niuequip.activity.account;

public class WxTokenBean {

    public String access_token;
    public String openid;
}
