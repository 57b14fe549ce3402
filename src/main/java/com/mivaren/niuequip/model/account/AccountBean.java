/*
 * Serializable holder of one account's profile, token, VIP flag, level and balance fields, plus
 * its list of UserModuleBean modules.
 */
package com.mivaren.niuequip.model.account;

import java.io.Serializable;
import java.util.List;

public class AccountBean implements Serializable
{
    public String      Avatar;
    public int         FirstLogin;
    public String      Mobile;
    public String      Name;
    public String      Nickname;
    public int         Sex;
    public String      Token;
    public boolean     IsVip;
    public String      Level;
    /**
     * Amount, Score and CouponCount are strings, so parse them before any arithmetic.
     */
    public String      Amount;
    public String      Score;
    public String      CouponCount;
    public List<UserModuleBean>   Modules;
    public String      ID;
    public String      UserId;
}
