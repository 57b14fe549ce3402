/*
 * Plain holder for one uploaded image's jsonrpc, file path, name and subpath.
 */
package com.mivaren.niuequip.model;

/**
 * 图片上传数据保存类
 */

public class UploadImgBean {
    public String jsonrpc;
    public String filePath;
    public String fileName;
    public String subpath;
}
