/*
 * Receives the built page once an HTML build completes, through a single callback.
 */
package com.huawei.hwmclink.h5container.htmlbuilder;

public interface GHLocalHTMLBuildCallback {

    void onCompletion(GHHTMLBuildModel model);
}
