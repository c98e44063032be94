/*
 * Sends device information and error reports as POST requests, with gzip enabled, through TXCHttp
 * to URLs taken from the event reporter's config. The listeners do nothing with success or
 * failure. The three-argument doReportErrorInfo moves work onto the shared thread pool, packing
 * its arguments into an ErrorInfo for the ErrorInfo overload. That overload adds device info and
 * config fields, serializes the object with Gson and posts it. Both reports are skipped when their
 * URL is empty.
 */
package com.tencent.could.component.common.eventreport.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.could.component.common.eventreport.api.EventReportConfig;
import com.tencent.could.component.common.eventreport.api.EventReporter;
import com.tencent.could.component.common.eventreport.entry.ErrorInfo;
import com.tencent.could.component.common.eventreport.entry.HttpEventResult;
import com.tencent.could.component.common.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.net.HttpMethod;
import com.tencent.could.component.common.net.IJsonDataListener;
import com.tencent.could.component.common.net.TXCHttp;
import com.tencent.could.component.common.utils.CommonUtils;
import com.tencent.could.component.common.utils.ThreadPoolUtil;

/**
 * 网络上报工具类
 */

public class NetReportUtil
{

    public static final String TAG = "NetReportUtil";

    /**
     * 上报设备信息
     */
    public static void doReportDeviceInfo(String token)
    {
        // The token is combined into the configured device-info URL. The device JSON is built
        // before the empty-URL check, so it is computed even when nothing is sent.
        String reportUrl = CommonUtils.getTokenUrl(EventReporter.getInstance().getEventReportConfig().getDeviceInfoUrl(), token);
        String deviceInformation = DeviceInfoUtil.createDeviceInfo();
        if (TextUtils.isEmpty(reportUrl))
        {
            return;
        }
        TXCHttp.sendRequest(
                NetWorkParam.NetWorkParamBuilder.newBuilder()
                        .setUrl(reportUrl)
                        .setGzip(true)
                        .setHttpMethod(HttpMethod.POST)
                        .setRequestData(deviceInformation)
                        .setRequestHeaders(null)
                        .createNetWorkParam(),
                HttpEventResult.class, new IJsonDataListener<HttpEventResult>()
                {
                    @Override
                    public void onSuccess(HttpEventResult result)
                    {

                    }

                    @Override
                    public void onFailed(String error)
                    {
                        String logInfo = "report device info fail! " + error;
                    }
                });
    }

    /**
     * 错误信息上报
     */
    public static void doReportErrorInfo(String action, String errorStack, String token)
    {
        // The lambda captures all three arguments, and the report runs on a pool thread, so this
        // call returns before any request is built.
        ThreadPoolUtil.getInstance().addWork(
                () ->
                {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setAction(action);
                    errorInfo.setStack(errorStack);
                    errorInfo.setToken(token);
                    doReportErrorInfo(errorInfo);
                }
        );
    }

    /**
     * Runs entirely on the calling thread. errorInfo must be non-null because it is dereferenced
     * at once.
     */
    public static void doReportErrorInfo(ErrorInfo errorInfo)
    {
        // Device info is a JSON string, so in the error JSON it appears as an escaped string
        // field, not as a nested object.
        errorInfo.setDeviceInfo(DeviceInfoUtil.createDeviceInfo());
        EventReportConfig eventReportConfig = EventReporter.getInstance().getEventReportConfig();
        errorInfo.setBusiness(eventReportConfig.getBusiness());
        errorInfo.setVersion(eventReportConfig.getSdkVersion());
        errorInfo.setOrigin(eventReportConfig.getOrigin());
        Gson gson = new Gson();
        String reportJson = gson.toJson(errorInfo);
        String reportUrl = eventReportConfig.getErrorInfoUrl();
        // Unlike the device report, this URL is used as configured, with no token added, because
        // the token travels inside the ErrorInfo body.
        if (TextUtils.isEmpty(reportUrl))
        {
            return;
        }
        TXCHttp.sendRequest(
                NetWorkParam.NetWorkParamBuilder.newBuilder()
                        .setUrl(reportUrl)
                        .setGzip(true)
                        .setHttpMethod(HttpMethod.POST)
                        .setRequestData(reportJson)
                        .createNetWorkParam(),
                HttpEventResult.class,
                new IJsonDataListener<HttpEventResult>()
                {
                    @Override
                    public void onSuccess(HttpEventResult result)
                    {

                    }

                    @Override
                    public void onFailed(String error)
                    {
                        String logInfo = "report error info fail! " + error;
                    }
                }
        );
    }
}
