/*
 * Serializable holder of six string fields: appid, md5, timestamp, token, lang and userId.
 */
package com.mivaren.niuequip.model.account;

import java.io.Serializable;

public class UserAuth implements Serializable
{
    public   String      appid;
    public   String      md5;
    public   String timestamp;
    public   String token;
    public   String lang;
    public   String userId;
}
