/*
 * Plain holder for a custom page's settings: label, URL, enabled flag, page size, page index,
 * title and subtitle. Label, URL, enabled, pageSize and pageIndex have getters and setters; title
 * and subtitle have setters only.
 */
package com.wellavan.base.login.model;

/**
 * 自定义页面配置。
 */
public class PageConfig {
    // 页标识
    private String label;
    // 页面地址
    private String url;
    // 是否启用
    private boolean enabled;
    // 每页记录数
    private int pageSize;
    // 当前页码
    private int pageIndex;
    // 标题
    private String title;
    // 副标题
    private String subtitle;

    /**
     * Stored as given with no range check; ints stay 0 and the flag false until set.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
