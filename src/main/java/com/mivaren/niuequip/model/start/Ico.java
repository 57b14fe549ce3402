/*
 * Serializable pair of icon URL strings, held by each Tabbars entry.
 */
package com.mivaren.niuequip.model.start;

import java.io.Serializable;

public class Ico implements Serializable{
    public String url;
    public String checkedurl;
}
