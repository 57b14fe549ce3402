/*
 * Serializable bundle of one HealthStateBean summary and its list of PaperBean papers.
 */
package com.mivaren.niuequip.model.assessment;

import java.io.Serializable;
import java.util.List;

public class AssessmentBean implements Serializable
{
    public HealthStateBean        HealthState;
    public List<PaperBean> Papers;
}
