/*
 * One assessment paper, holding its subjects in Content and the answers in Answers; Isomplete
 * starts false.
 */
package com.mivaren.niuequip.model.assessment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaperBean implements Serializable
{
    public String CustomerNo;
    public String ID;
    public String Tag;
    public String Title;
    public String Time;
    public List<PageContent> Content;
    private List<AssAnswerBean> Answers;
    public boolean Isomplete = false;

    public List<AssAnswerBean> getAnswers()
    {
        // Creates the list on first read, so callers receive the stored list itself and can add
        // answers to it directly.
        if(Answers == null)
            Answers = new ArrayList<>();
        return Answers;
    }

    public void setAnswers(List<AssAnswerBean> answers)
    {
        // Null becomes a new empty list; any other list is kept by reference, so later edits to it
        // show in the paper.
        if(answers == null)
           Answers = new ArrayList<>();
        else
           Answers = answers;
    }

//    "Papers":[{
//        "CustomerNo":"2222",
//        "ID":"squats",
//        "Tag":"squats",
//        "Title":"深蹲",
//        "Time":"5"
//        "Content":""
//      }]
}
