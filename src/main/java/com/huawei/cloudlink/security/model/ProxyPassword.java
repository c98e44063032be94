/*
 * Holds a password ciphertext together with the random it was encrypted with, since both are
 * needed to decrypt it; emptyInstance marks a failed encryption, with both fields empty.
 */
package com.huawei.cloudlink.security.model;

public class ProxyPassword {
    private String mCiperPassword;
    private String mRandom;


    public static ProxyPassword newInstance(String ciperPassword, String random) {
        ProxyPassword digest = new ProxyPassword();
        digest.mCiperPassword = ciperPassword;
        digest.mRandom = random;
        return digest;
    }

    public static ProxyPassword emptyInstance() {
        ProxyPassword digest = new ProxyPassword();
        digest.mCiperPassword = "";
        digest.mRandom = "";
        return digest;
    }

    /**
     * Sets both fields to null, so the getters then return null, not the empty strings of
     * emptyInstance.
     */
    public void destory() {
        mCiperPassword = null;
        mRandom = null;
    }

    public String getCiperPassword() {
        return mCiperPassword;
    }

    public void setCiperPassword(String mCiperPassword) {
        this.mCiperPassword = mCiperPassword;
    }

    public String getRandom() {
        return mRandom;
    }

    public void setRandom(String mRandom) {
        this.mRandom = mRandom;
    }
}
