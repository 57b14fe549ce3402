/*
 * Describes one home-screen tab: a title, a redirect target, int resource ids and URLs for the
 * normal and selected states, a module type and a show-line flag.
 */
package com.mivaren.niuequip.model;

/**
 * 首页 tab bean
 */

public class MenuItemBean {
    public String title;
    public String redirectActivity;
    public int resourceId;
    public int selectResourceId;
    /**
     * resourceUrl, selectResourceUrl and moduleType have no getters or setters and are used only
     * as public fields.
     */
    public String resourceUrl;
    public String selectResourceUrl;
    public String moduleType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedirectActivity() {
        return redirectActivity;
    }

    public void setRedirectActivity(String redirectActivity) {
        this.redirectActivity = redirectActivity;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getSelectResourceId() {
        return selectResourceId;
    }

    public void setSelectResourceId(int selectResourceId) {
        this.selectResourceId = selectResourceId;
    }

    /**
     * Defaults to true until setShowLine(false) is called.
     */
    public boolean isShowLine = true;

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }
}
