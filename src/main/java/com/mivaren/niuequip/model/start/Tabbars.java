/*
 * Serializable description of one tab bar entry listed by GuideBean, with its icon and
 * per-platform URL strings.
 */
package com.mivaren.niuequip.model.start;

import java.io.Serializable;

public class Tabbars implements Serializable{
    public String name;
    public String action;
    public Ico ico;
    public String url;
    public String iosurl;
    public String androidurl;
}
