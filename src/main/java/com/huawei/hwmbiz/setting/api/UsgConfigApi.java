/*
 * Declares intake of a server-sent configuration object and reads of help links and a media-log
 * setting.
 */
package com.huawei.hwmbiz.setting.api;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface UsgConfigApi {

    Observable<Boolean> dealWithUsgConfig(JSONObject usgConfig);

    Observable<String> getChineseHelpUrl();

    Observable<String> getOtherLanguageHelpUrl();

    Observable<Integer> getMediaTraceLogUpload();
}
