package com.huawei.cloudlink.security;

import com.huawei.cloudlink.security.model.ProxyPassword;
import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

public interface KmcApi {
    Observable<TupResult> startKmc();
    Observable<TupResult> startKmc(String dirPath);
    Observable<Boolean> updateKmc();
    Observable decryptPassword(String ciperPassword, String random);
    Observable<ProxyPassword> encryptPassword(String plainPassword);
}
