/*
 * Declares the reactive contract for per-device private settings: paired getters and setters for
 * flags, a skip counter, strings and a number list, plus derived checks such as canAutoCollectLog
 * and ifShowAutoStartTip that combine stored values. Every result arrives through an RxJava
 * Observable.
 */
package com.huawei.hwmbiz.setting.api;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

public interface PrivateConfigApi {
    /**
     * 设置UI配置,传递的为Jsonarray，需内部进行拆分
     *
     * @param jsonArray 待存储的JsonArray
     * @return true or false
     */
    Observable<Boolean> setConfigArray(JSONArray jsonArray);

    Observable<Boolean> isAutoCollectLog();

    Observable<Boolean> isAutoCollectLogUser();

    Observable<Boolean> setAutoCollectLogUser(boolean isAutoCollectLogUser);

    Observable<Boolean> isOpenShock();

    Observable<Boolean> setOpenShock(boolean openShock);

    Observable<Boolean> isCallCommingRing();

    Observable<Boolean> setCallCommingRing(boolean callCommingRing);

    /**
     * Stores the counter that getAutoStartSkipTimes returns; in PrivateConfigImpl,
     * ifShowAutoStartTip stops offering the tip once it reaches 2.
     */
    Observable<Boolean> setAutoStartSkipTimes(int times);

    Observable<Integer> getAutoStartSkipTimes();

    Observable<Boolean> setAutoStart(boolean isAutoStart);

    Observable<Boolean> ifHasSetAutoStart();

    Observable<Boolean> isReceiveNewMessageRemind();

    Observable<Boolean> setReceiveNewMessageRemind(boolean isReceiveNewMessageRemind);

    Observable<Boolean> ifShowAutoStartTip();

    Observable<Boolean> isAutoAccept();

    Observable<Boolean> setAutoAccept(boolean autoAccept);

    Observable<Boolean> isHowlAutoMute();

    Observable<Boolean> setHowlAutoMute(boolean isHowlAutoMute);

    /**
     * Kept as one JSON string; an empty stored value comes back as an empty list.
     */
    Observable<List<String>> getCallbackNumberList();

    Observable<Boolean> setCallbackNumberList(List<String> list);

    Observable<String> getSensitiveWordConfig();

    Observable<Boolean> setSensitiveWordConfig(String sensitiveWord);

    Observable<String> getVmrPwd();

    Observable<Boolean> setVmrPwd(String pwd);

    Observable<Boolean> hasRecordPermission();

    Observable<Boolean> setRecordPermission(Boolean permission);

    Observable<Boolean> deletePrivateConfig();

    /**
     * Combines two flags: true only when both isAutoCollectLog and isAutoCollectLogUser hold.
     */
    Observable<Boolean> canAutoCollectLog();

    Observable<Boolean> hasServerCollectedLog();

    Observable<Boolean> setHasServerCollectedLog(boolean hasServerCollectedLog);
}
