/*
 * Data holder for an id, name and avatar plus a list of menus. MenusBean is an inner, non-static
 * class, so each instance belongs to an enclosing WheelImageViewBean.
 */
package com.mivaren.niuequip.model.other;

import java.util.List;

public class WheelImageViewBean {

    public String id;
    public String name;
    public String avatar;
    public List<MenusBean> menus;

    public class MenusBean {

        public String name;
        public String ico;
        public String ico3x;
        public String stat;
        public String url;
        public String andriodUrl;
    }
}
