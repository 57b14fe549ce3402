/*
 * Serializable submission record: customer number, status code, answers text and estimate id.
 */
package com.mivaren.niuequip.model.assessment;

import java.io.Serializable;

public class AssSubmitBean implements Serializable
{
    public String customerno;
    public int status;
    public String answers;
    public String estimateid;
}
