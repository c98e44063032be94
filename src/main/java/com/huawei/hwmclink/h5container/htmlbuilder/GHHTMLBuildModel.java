/*
 * Carries built HTML text in one mutable field, which stays null until setHtmlString is called.
 */
package com.huawei.hwmclink.h5container.htmlbuilder;

/**
 * The HTML that GHLocalHTMLBuilder built.
 */
public class GHHTMLBuildModel {
    private String htmlString;

    public String getHtmlString() {
        return htmlString;
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }
}
