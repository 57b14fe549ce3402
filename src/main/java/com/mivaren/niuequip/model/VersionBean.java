package com.mivaren.niuequip.model;

/**
 *  版本更新 bean
 */
public class VersionBean {
    public boolean isUpdate;//是否有更新
    public boolean mustUpgrade;//是否为强制更新
    public String title;//title
    public String version;//版本号
    public String changelog;//日志
    public String url;//下载路径
}
