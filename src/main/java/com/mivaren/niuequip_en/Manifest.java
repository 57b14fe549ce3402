/*
 * Holds the permission name string that the comment says the push SDK requires.
 */
package com.mivaren.niuequip_en;

public final class Manifest {
    public static final class permission {
        /**
         *  个推安全相关,个推SDK所要求的应用权限
         */
        public static final String niuequip_en = "getui.permission.GetuiService.com.intheway.niuequip_en";
    }
}
