/*
 * Holds one message: type, sender, text, times, title, read flag, link and user name.
 */
package com.mivaren.niuequip.model.account;

public class MessageBean
{

    public String TypeCode;
    public String UserID;
    public String Text;
    public String Corn;
    public String AddTime;

    public String Title;
    public int   Is_Read;  //1 已读
    public String Url;
    public String UserName;
}
