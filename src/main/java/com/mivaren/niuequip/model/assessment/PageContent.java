/*
 * One subject on a paper: number, name, type, system flag, tips and its PageAnswer choices.
 */
package com.mivaren.niuequip.model.assessment;

import java.io.Serializable;
import java.util.List;

public class PageContent implements Serializable
{
    public String Subject_No;
    public String Subject_Name;
    public String Subject_Type;
    public String Is_System;
    public String Tips;
    public List<PageAnswer> AnswerList;
}
