/*
 * Serializable risk factor entry: the factor, its advice text and a sort code.
 */
package com.mivaren.niuequip.model.assessment;

import java.io.Serializable;

public class RiskFactorBean implements Serializable
{
    public String Advice;
    public String Factor;
    public String Sort;
}
