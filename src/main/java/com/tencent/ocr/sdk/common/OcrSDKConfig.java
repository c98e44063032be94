/*
 * Immutable description of one recognition run and the credentials it uses: the constructor sets
 * seven fields, while the three option objects start with their own defaults and are reached only
 * through getters. Those getters return the live objects, so a caller changes options by setting
 * their public fields.
 */
package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.BusinessCardConfig;
import com.tencent.ocr.sdk.entity.IdCardConfig;
import com.tencent.ocr.sdk.entity.MlIdCardConfig;

/**
 * The recognition to run (ocr type, card side, options) and the account that signs its requests.
 */
public class OcrSDKConfig {
    /**
     * These defaults never survive, because the only constructor overwrites them with its
     * arguments as given, null included.
     */
    private String ocrType = "id_card";
    private int cardType;
    /**
     * Not set by the constructor; each new config starts with default options, which the caller
     * edits through the getter.
     */
    private IdCardConfig idCard = new IdCardConfig();
    private MlIdCardConfig mlIdCard = new MlIdCardConfig();
    private BusinessCardConfig businessCard = new BusinessCardConfig();
    private String secretId;
    private String secretKey;
    private String tempToken;
    private String action = "IDCardOCR";
    private String resultApiUrl = "https://ocr.tencentcloudapi.com/";

    public OcrSDKConfig(String ocrType, int cardType, String secretId, String secretKey, String tempToken,
                        String action, String resultApiUrl) {
        this.ocrType = ocrType;
        this.cardType = cardType;
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.tempToken = tempToken;
        this.action = action;
        this.resultApiUrl = resultApiUrl;
    }

    public String getOcrType() {
        return ocrType;
    }

    public int getCardType() {
        return cardType;
    }

    public IdCardConfig getIdCard() {
        return idCard;
    }

    public MlIdCardConfig getMlIdCard() {
        return mlIdCard;
    }

    public BusinessCardConfig getBusinessCard() {
        return businessCard;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getTempToken() {
        return tempToken;
    }

    public String getAction() {
        return action;
    }

    public String getResultApiUrl() {
        return resultApiUrl;
    }
}
