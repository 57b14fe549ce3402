/*
 * Pairs a sex code with its list of AssProjectBean project entries.
 */
package com.mivaren.niuequip.model.assessment;

import java.util.List;

public class AssProjectParentBean
{
    public int Sex;
    public List<AssProjectBean> Projects;
//    "Sex": 0,
//    "Projects"
}
