/*
 * Wrapper whose Historys list holds past records as AssHistorysBean.
 */
package com.mivaren.niuequip.model.assessment;

import java.util.List;

public class AssHistoryParentBean
{
    public List<AssHistorysBean> Historys;
}
