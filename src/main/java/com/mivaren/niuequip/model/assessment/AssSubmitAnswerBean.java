/*
 * Submission form of one answer: same fields as AssAnswerBean, but Is_System and Subject_Type are
 * ints.
 */
package com.mivaren.niuequip.model.assessment;

import java.util.List;

public class AssSubmitAnswerBean
{
    public int Is_System;    //    0
    public String Subject_No;  //   "HC00002",
    public int Subject_Type;    //0
    public List<String> AnswerList; //          "A0000001:1:asdfasd",
    //            "A0000002:3",
    //            "A0000003:2"
}
