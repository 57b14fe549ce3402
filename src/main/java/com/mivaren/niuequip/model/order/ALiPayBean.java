/*
 * Plain holder for a payment response, with public result, resultStatus and memo fields.
 */
package com.mivaren.niuequip.model.order;

public class ALiPayBean {
    public String result;
    public int resultStatus;
    public String memo;
}
