/*
 * One selectable answer, ordered by the numeric value of Answer_No.
 */
package com.mivaren.niuequip.model.assessment;

import android.support.annotation.NonNull;

import com.mivaren.niuequip.util.BaseUtils;

import java.io.Serializable;

public class PageAnswer implements Serializable, Comparable<PageAnswer>
{
    public String Answer_No;
    public String Answer_Name;

    @Override
    public int compareTo(@NonNull PageAnswer o)
    {
        // If tryPaseInt gives 2 and 10, the result is -8, so "2" sorts before "10", unlike string
        // order.
        return BaseUtils.tryPaseInt(Answer_No) - BaseUtils.tryPaseInt(o.Answer_No);
    }
}
