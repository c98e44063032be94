/*
 * Describes one local page to open, using plain getters and setters. It is Serializable, so it can
 * be put into an Intent or Bundle as a Serializable extra.
 */
package com.huawei.hwmclink.h5container.model;

import java.io.Serializable;

/**
 * A local page: the assets template folder and file (or a file path), the text put in place of
 * {{{content}}}, and the title.
 */
public class GHLocalWebViewModel implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String navigationTitle;
    private String templateName;
    private String localHTMLFileName;
    private String localHTMLFilePath;
    /**
     * Starts as empty text rather than null, so reading it before any set gives "", while the
     * other fields give null.
     */
    private String localHTMLString = "";

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getLocalHTMLFileName() {
        return localHTMLFileName;
    }

    public void setLocalHTMLFileName(String localHTMLFileName) {
        this.localHTMLFileName = localHTMLFileName;
    }

    public String getLocalHTMLFilePath() {
        return localHTMLFilePath;
    }

    public void setLocalHTMLFilePath(String localHTMLFilePath) {
        this.localHTMLFilePath = localHTMLFilePath;
    }

    public String getLocalHTMLString() {
        return localHTMLString;
    }

    public void setLocalHTMLString(String localHTMLString) {
        this.localHTMLString = localHTMLString;
    }
}
