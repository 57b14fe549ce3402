package com.mivaren.niuequip.model.assessment;

/**
 * One past assessment; QuestionDate arrives in the /Date(millis)/ form shown below.
 */
public class AssHistorysBean
{
    public String ID;
    public String QuestionDate;
    public String ReportDate;
    public String Result;
    public String Score;
    public int    LevelId; //体态等级
    public String CustomerNo;
    public String Status;  //状态 0  未提交  1 已提交
//    "ID": "359efa5bc6d749ced5c6a9e4adf969ff",
//            "QuestionDate": "/Date(1537109569000)/",
//            "ReportDate": "",
//            "Result": "高度体态和姿势风险",
//            "Score": "19.5",
//            "LevelId": 2,
//            "CustomerNo"-"2222"
}
