/*
 * Wrapper whose Familys list holds AssFamilysBean family entries.
 */
package com.mivaren.niuequip.model.assessment;

import java.util.List;

public class AssFamilysParentBean
{
    public List<AssFamilysBean> Familys;
}
