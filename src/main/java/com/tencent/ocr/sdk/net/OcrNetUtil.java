/*
 * Builds, signs and sends the OCR recognition request, and holds a few small UI and geometry
 * helpers. createRequestData picks a JSON body shape from the configured ocr type and fills its
 * Config from the map getOcrConfigMap reads out of SdkGlobals.Holder.config. getAuthorization then
 * signs that exact body through buildTc3Headers, and sendOcrRequest posts the body and headers and
 * routes the reply to the OcrDetectFragment held by the OcrRequestCallback. The body has to be
 * built before signing, because the signature hashes its bytes. showConfirmDialog, getScreenSize
 * and distance do not depend on the request path.
 */
package com.tencent.ocr.sdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.could.component.common.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.net.HttpMethod;
import com.tencent.could.component.common.net.IJsonDataListener;
import com.tencent.could.component.common.net.TXCHttp;
import com.tencent.could.component.common.utils.LogUtil;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.SdkGlobals;
import com.tencent.ocr.sdk.component.OcrDialogView;
import com.tencent.ocr.sdk.entity.IdCardConfig;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;
import com.tencent.ocr.sdk.fragment.OcrRequestCallback;
import com.tencent.ocr.sdk.utils.ResultOcrEntityUtil;
import com.tencent.youtu.ytframework.common.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrNetUtil {
    /**
     * Builds a non-cancelable dialog but does not show it, so the caller must call show(). Empty
     * title or titleText keep the view's own text, while empty message or date hide their rows.
     * The custom remind text and confirm colour are applied whenever title is non-null, even when
     * it is empty.
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String titleText, String message, String date, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        Context parent = activity;
        // For an activity embedded in a parent, the dialog is themed and inflated against the
        // outer activity, while the owner stays the passed activity.
        if (activity.getParent() != null) {
            parent = activity.getParent();
        }
        Dialog dialog = new Dialog(parent, R.style.SDKDialog);
        OcrDialogView dialogView = new OcrDialogView(parent, null);
        dialogView.titleTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            dialogView.titleView.setText(title);
        }
        if (!TextUtils.isEmpty(titleText)) {
            dialogView.titleTextView.setText(titleText);
        }
        if (!TextUtils.isEmpty(message)) {
            dialogView.messageView.setText(message);
        } else {
            dialogView.messageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(date)) {
            dialogView.dateView.setText(date);
        } else {
            dialogView.dateView.setVisibility(View.GONE);
        }
        // Caps the dialog at 400dp, rounded to the nearest pixel. For example, density 1.33125
        // gives 532.5 + 0.5 = 533 px.
        float density = parent.getResources().getDisplayMetrics().density;
        dialogView.setMaxHeight((int) ((400.0f * density) + 0.5f));
        dialogView.setButton(confirmListener);
        dialogView.setCancelButton(cancelListener);
        if (title != null) {
            CustomConfigUi customConfigUi = SdkGlobals.Holder.config.customUi;
            if (customConfigUi != null) {
                dialogView.setContextText(customConfigUi.getRemindDialogText());
                dialogView.setPositiveTextColor(customConfigUi.getRemindConfirmColor());
            }
        }
        // The dialog spans the full width and fits its height to the content.
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOwnerActivity(activity);
        // The back key cannot dismiss the dialog, so one of the two listeners has to close it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Builds the JSON request body for the configured ocr type. Any exception, such as a null type
     * or missing config, is logged and rethrown as RequestException, and an unknown type logs an
     * error and returns an empty body.
     */
    public static String createRequestData(String base64) throws RequestException {
        try {
            int cardType = SdkGlobals.Holder.config.ocrInfo.params.getCardType();
            String type = SdkGlobals.Holder.config.ocrInfo.params.getOcrType();
            HashMap<String, String> configMap = getOcrConfigMap(type);
            String body = "";
            // Map the ocr type to a branch index via its hash code
            int hashCode = type.hashCode();
            int i = -1;
            if (hashCode != -1787710669) {
                if (hashCode != 629558319) {
                    if (hashCode != 1652301748) {
                        if (hashCode == 1836302612 && type.equals("ML_id_card")) {
                            i = 3;
                        }
                    } else if (type.equals("id_card")) {
                        i = 0;
                    }
                } else if (type.equals("business_card")) {
                    i = 2;
                }
            } else if (type.equals("bank_card")) {
                i = 1;
            }
            // Branch 0 is id_card, 1 is bank_card, 2 is business_card and 3 is ML_id_card.
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i == 3) {
                            // For ML_id_card the map holds only ML_RetImage, and that value is
                            // inserted unquoted as a JSON literal.
                            if (configMap.size() > 0) {
                                String retImageFormat = "{\"ImageBase64\":\"%s\",\"RetImage\":%s}";
                                String retImage = configMap.get("ML_RetImage");
                                body = String.format(retImageFormat, base64, retImage);
                            } else {
                                String imageFormat = "{\"ImageBase64\":\"%s\"}";
                                body = String.format(imageFormat, base64);
                            }
                        } else {
                            LogUtil.getInstance().error("NetWorkManager", "un support ocr type");
                        }
                    } else {
                        // Business card values are quoted with escaped quotes because Config is
                        // itself a JSON string. For example, {RetImageType=A} builds
                        // ,\"RetImageType\":\"A\", which ends up as
                        // "Config":"{\"RetImageType\":\"A\"}".
                        for (Map.Entry<String, String> entry : configMap.entrySet()) {
                            String quotedPairFormat = "%s,\\\"%s\\\":\\\"%s\\\"";
                            body = String.format(quotedPairFormat, body, entry.getKey(), entry.getValue());
                        }
                        if (configMap.size() > 0) {
                            String configFormat = "{\"ImageBase64\":\"%s\",\"Config\":\"{%s}\"}";
                            // Only reached with at least one entry, so body starts with a comma
                            // and substring(1) stays in range.
                            body = String.format(configFormat, base64, body.substring(1));
                        } else {
                            String imageFormat = "{\"ImageBase64\":\"%s\"}";
                            body = String.format(imageFormat, base64);
                        }
                    }
                } else {
                    // bank_card takes no config, since getOcrConfigMap has no branch for it and
                    // returns an empty map.
                    String imageFormat = "{\"ImageBase64\":\"%s\"}";
                    body = String.format(imageFormat, base64);
                }
            } else {
                for (Map.Entry<String, String> entry : configMap.entrySet()) {
                    // id_card values are booleans or numbers turned into strings, so they go in
                    // unquoted, for example ,\"CopyWarn\":true.
                    String literalPairFormat = "%s,\\\"%s\\\":%s";
                    body = String.format(literalPairFormat, body, entry.getKey(), entry.getValue());
                }
                String idCardFormat = "{\"ImageBase64\":\"%s\",\"CardSide\":\"%s\",\"Config\":\"{%s}\"}";
                Object[] objArr = new Object[3];
                objArr[0] = base64;
                // cardType 0 selects the front side, and any other value selects the back.
                objArr[1] = cardType == 0 ? "FRONT" : "BACK";
                // substring(1) drops the leading comma. The id_card map always holds eleven
                // entries, so body is never empty here.
                objArr[2] = body.substring(1);
                body = String.format(idCardFormat, objArr);
            }
            return body;
        } catch (Exception e) {
            String tag = "NetWorkManager";
            String message = "initRequestData has error\uff01 ";
            StringBuilder sb = new StringBuilder(message);
            sb.append(e.getMessage());
            LogUtil.getInstance().error(tag, sb.toString());
            throw new RequestException("createRequestData Exception!");
        }
    }

    /**
     * Returns the per-type Config entries as strings. bank_card and unknown types get an empty
     * map. A HashMap has no fixed order, so the order of the pairs in the body can vary.
     */
    public static HashMap<String, String> getOcrConfigMap(String type) {
        IdCardConfig idCard;
        HashMap<String, String> map = new HashMap<>();
        int i = -1;
        int hashCode = type.hashCode();
        // The hash match is confirmed with equals, so two strings that share a hash still cannot
        // select the wrong branch.
        if (hashCode != 629558319) {
            if (hashCode != 1652301748) {
                if (hashCode == 1836302612 && type.equals("ML_id_card")) {
                    i = 2;
                }
            } else if (type.equals("id_card")) {
                i = 0;
            }
        } else if (type.equals("business_card")) {
            i = 1;
        }
        if (i == 0) {
            idCard = SdkGlobals.Holder.config.ocrInfo.params.getIdCard();
            map.put("CropIdCard", "" + idCard.cropIdCard);
            map.put("CopyWarn", "" + idCard.copyWarn);
            map.put("BorderCheckWarn", "" + idCard.borderCheckWarn);
            map.put("ReshootWarn", "" + idCard.reshootWarn);
            map.put("DetectPsWarn", "" + idCard.detectPsWarn);
            map.put("TempIdWarn", "" + idCard.tempIdWarn);
            map.put("InvalidDateWarn", "" + idCard.invalidDateWarn);
            map.put("Quality", "" + idCard.quality);
            map.put("CropPortrait", "" + idCard.cropPortrait);
            map.put("MultiCardDetect", "" + idCard.multiCardDetect);
            map.put("ReflectWarn", "" + idCard.reflectWarn);
        } else if (i != 1) {
            if (i == 2) {
                map.put("ML_RetImage", "" + SdkGlobals.Holder.config.ocrInfo.params.getMlIdCard().retImage);
            }
        } else {
            // This value is taken as given without a "" prefix, so a null retImageType is stored
            // as null and formatted as the text null.
            map.put("RetImageType", SdkGlobals.Holder.config.ocrInfo.params.getBusinessCard().retImageType);
        }
        return map;
    }

    /**
     * Returns the display size in pixels from the context's resource metrics, as width and height.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return new Point(width, height);
    }

    /**
     * Reads the credentials and action from the global config and signs requestData. Any signing
     * exception is wrapped in RequestException, which loses the original cause.
     */
    public static HashMap<String, String> getAuthorization(String requestData) throws RequestException {
        String tempToken = SdkGlobals.Holder.config.ocrInfo.params.getTempToken();
        String secretId = SdkGlobals.Holder.config.ocrInfo.params.getSecretId();
        String secretKey = SdkGlobals.Holder.config.ocrInfo.params.getSecretKey();
        String action = SdkGlobals.Holder.config.ocrInfo.params.getAction();
        String version = "2018-11-19";
        String ocrType = SdkGlobals.Holder.config.ocrInfo.params.getOcrType();
        String region = "ap-guangzhou";
        // ML_id_card requests are signed and sent for a different region than the other types.
        if ("ML_id_card".equals(ocrType)) {
            region = "ap-singapore";
        }
        try {
            return buildTc3Headers(requestData, secretId, secretKey, tempToken, action, version, region);
        } catch (Exception e) {
            throw new RequestException("getAuthorization happen Exception!");
        }
    }

    /**
     * Posts the OCR request and reports the outcome through the fragment held by the
     * OcrRequestCallback. If building or signing fails, the error is only logged and no fragment
     * callback runs.
     */
    public static void sendOcrRequest(String base64, final NetCallback callback) {
        String ocrAPIUrl = SdkGlobals.Holder.config.ocrInfo.params.getResultApiUrl();
        try {
            final String bodyData = createRequestData(base64);
            // The headers sign bodyData, so the same string must be sent unchanged as the request
            // data.
            HashMap<String, String> header = getAuthorization(bodyData);
            NetWorkParam param = NetWorkParam.NetWorkParamBuilder.newBuilder().setUrl(ocrAPIUrl).setHttpMethod(HttpMethod.POST).setRequestData(bodyData).setGzip(false).setRequestHeaders(header).createNetWorkParam();
            TXCHttp.sendRequest(param, String.class, new IJsonDataListener() {
                @Override
                public void onFailed(String error) {
                    LogUtil.getInstance().error("NetWorkManager", "netWork error:" + error);
                    // callback must be an OcrRequestCallback, or this cast throws inside the
                    // network listener.
                    OcrDetectFragment fragment = ((OcrRequestCallback) callback).fragment;
                    OcrDetectFragment.updateState(fragment, fragment.currentState);
                    LogUtil.getInstance().error("OcrDetectFragment", "ocr\u8bc6\u522b\u8bf7\u6c42\u5931\u8d25\uff01");
                    OcrDetectFragment.onRequestFinished(((OcrRequestCallback) callback).fragment);
                }

                @Override
                public void onSuccess(Object obj) {
                    String json = (String) obj;
                    OcrDetectFragment fragment = ((OcrRequestCallback) callback).fragment;
                    OcrDetectFragment.updateState(fragment, fragment.currentState);
                    // A null or empty reply only updates the state, and neither onRequestFinished
                    // nor onRequestFailed is called.
                    if (json != null && !json.isEmpty()) {
                        try {
                            JSONObject response = new JSONObject(json).getJSONObject("Response");
                            String requestId = response.getString("RequestId");
                            // A service error inside Response is reported as a failure with the
                            // service's own code, message and RequestId, and no result is decoded.
                            if (response.has("Error")) {
                                JSONObject error = response.getJSONObject("Error");
                                String code = error.getString("Code");
                                String message = error.getString("Message");
                                OcrDetectFragment.onRequestFinished(((OcrRequestCallback) callback).fragment);
                                OcrDetectFragment.onRequestFailed(((OcrRequestCallback) callback).fragment, code, message, requestId);
                                return;
                            }
                            // onRequestFinished runs before the listener and the decode step, so
                            // the fragment has already left its request state when they run.
                            OcrDetectFragment.onRequestFinished(((OcrRequestCallback) callback).fragment);
                            String result = response.toString();
                            String imageData = ((OcrRequestCallback) callback).fragment.imageData;
                            // The external listener receives the raw Response JSON first, and the
                            // same string is then decoded for the SDK's own result handling.
                            ISDKKitResultListener listener = SdkGlobals.Holder.config.resultListener;
                            if (listener != null) {
                                listener.onProcessSucceed(result, imageData, requestId);
                            }
                            ResultOcrEntityUtil.doDecodeResultString(SdkGlobals.Holder.config.context, result, imageData);
                        } catch (JSONException e) {
                            OcrDetectFragment.onRequestFinished(((OcrRequestCallback) callback).fragment);
                            OcrDetectFragment.onRequestFailed(((OcrRequestCallback) callback).fragment, "400", e.getMessage(), "");
                        }
                    }
                }
            });
        } catch (RequestException e) {
            LogUtil.getInstance().error(e.getMessage());
        }
    }

    // Builds the TC3-HMAC-SHA256 signed request headers
    public static HashMap<String, String> buildTc3Headers(String requestData, String secretId, String secretKey, String tempToken, String action, String version, String region) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        String algorithm = "TC3-HMAC-SHA256";
        String charset = "UTF-8";
        // The timestamp is in whole seconds. Appending "000" turns it back into milliseconds, so
        // credentialDate is the UTC day of that same second.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(Long.parseLong(timestamp + "000"));
        String credentialDate = sdf.format(date);
        // The canonical request is the method, the path "/", an empty query, the two canonical
        // headers, the signed header list and then the hex SHA-256 of the body.
        String canonicalHead = "POST\n/\n\ncontent-type:application/json; charset=utf-8\nhost:ocr.tencentcloudapi.com\n\ncontent-type;host\n";
        StringBuilder canonicalBuilder = new StringBuilder(canonicalHead);
        // The body hash ties the signature to the exact payload, so any change to the body after
        // signing invalidates it.
        canonicalBuilder.append(CommonUtils.sha256Hex(requestData));
        String canonicalRequest = canonicalBuilder.toString();
        String credential = credentialDate + "/ocr/tc3_request";
        StringBuilder signBuilder = new StringBuilder("TC3-HMAC-SHA256\n");
        signBuilder.append(timestamp);
        signBuilder.append("\n");
        signBuilder.append(credential);
        signBuilder.append("\n");
        signBuilder.append(CommonUtils.sha256Hex(canonicalRequest));
        String stringToSign = signBuilder.toString();
        // The signing key is derived in a chain: the secret key prefixed with "TC3" signs the
        // date, that result signs the service name, and that result signs "tc3_request". The final
        // key then signs stringToSign.
        byte[] secretDate = CommonUtils.hmac256(("TC3" + secretKey).getBytes(charset), credentialDate);
        byte[] secretService = CommonUtils.hmac256(secretDate, "ocr");
        byte[] secretSigning = CommonUtils.hmac256(secretService, "tc3_request");
        byte[] signatureBytes = CommonUtils.hmac256(secretSigning, stringToSign);
        String signature = CommonUtils.bytesToHexFun(signatureBytes);
        // The credential scope in this header has to match the one inside stringToSign, or the
        // signature cannot be verified.
        String authorization = algorithm + " Credential=" + secretId + "/" + credential + ", SignedHeaders=content-type;host, Signature=" + signature;
        HashMap<String, String> headers = new HashMap<>();
        // The token header is added only for temporary credentials, that is, a non-empty
        // tempToken.
        if (tempToken != null && !tempToken.isEmpty()) {
            headers.put("X-TC-Token", tempToken);
        }
        headers.put("Authorization", authorization);
        // These Content-Type and Host values repeat the ones signed in canonicalHead, and changing
        // one without the other breaks the signature.
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Host", "ocr.tencentcloudapi.com");
        headers.put("X-TC-Action", action);
        headers.put("X-TC-Timestamp", timestamp);
        headers.put("X-TC-Version", version);
        headers.put("X-TC-Region", region);
        headers.put("X-TC-RequestClient", "ANDROID_SDK_" + OcrSDKKit.getInstance().getVersion());
        return headers;
    }

    /**
     * Returns the Euclidean distance between two points. For example, (0,0) and (3,4) give 5.0.
     */
    public static double distance(Point point1, Point point2) {
        int diffX = point1.x - point2.x;
        int diffY = point1.y - point2.y;
        // The squares are computed in int arithmetic, so the result is exact only while each
        // coordinate difference stays within 46340 in magnitude.
        return Math.sqrt((diffX * diffX) + (diffY * diffY));
    }

    public static void logError(String tag, String error) {
        StringBuilder sb = new StringBuilder("[TXYLog]-[ERROR]-");
        sb.append(error);
        sb.toString();
    }
}
