/*
 * Carries one string, the auth info that LoginForALiActivity passes to the Alipay SDK's authV2
 * call.
 */
package com.mivaren.niuequip.activity.account;

public class ALiInfoBean {
    public String infoStr;
}
