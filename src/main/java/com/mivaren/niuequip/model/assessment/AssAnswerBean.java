/*
 * Serializable record of one answered subject: number, type, system flag and chosen answer
 * strings.
 */
package com.mivaren.niuequip.model.assessment;

import java.io.Serializable;
import java.util.List;

public class AssAnswerBean implements Serializable
{
    public String Subject_No;
    public List<String> AnswerList;
    public String Subject_Type;
    public String Is_System;
}
