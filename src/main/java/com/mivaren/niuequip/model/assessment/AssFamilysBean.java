/*
 * One family member entry: name, customer number and member id.
 */
package com.mivaren.niuequip.model.assessment;

public class AssFamilysBean
{
    public String Name;
    public String CustomerNo;
    public String MemberId;
}
