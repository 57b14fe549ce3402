package com.mivaren.niuequip.model.assessment;

/**
 * One measured item of a project assessment, grouped by Group.
 */
public class AssProjectBean
{
//                "Group": "骨骼系统",
//                "ID": "46763150b62a4b218a03937551590287",
//                "Name": "胸廓",
//                "Type": "01",
//                "Unit": "具体描述",
//                "Value": ""
    public String Group;
    public String ID;
    public String Name;
    public String Type;
    public String Unit;
    public String Value;
}
