/*
 * Serializable holder for the tab bar entries, the guide image list and a base URL string, so it
 * can travel in a Bundle.
 */
package com.mivaren.niuequip.model.start;

import java.io.Serializable;
import java.util.List;

/**
 * 项目启动页和引导页面
 */
public class GuideBean implements Serializable {
    public List<Tabbars> tabbars;
    public List<String> GuideImages;
    public String BaseUrl;
}
