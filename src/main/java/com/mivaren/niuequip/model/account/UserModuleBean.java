/*
 * One module entry in an account's Modules list: its tag, icon paths, url, name, action and
 * Android url.
 */
package com.mivaren.niuequip.model.account;

public class UserModuleBean
{
    public String  tag;
    public String  ico;
    public String  ico3x;
    public String  url;
    public String  name;
    public String  action;
    public String  andriodUrl;

//    "Tag": "assessment",
//            "Action": "BegManualAssessment",
//            "Url": "WC_PostureRiskAssessment.html",
//            "ico3x": "Content/APP/img/icons/assessment@3x.png"
}
