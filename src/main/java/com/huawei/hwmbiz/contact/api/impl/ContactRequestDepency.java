/*
 * Holds the host, port, token and user uuid needed for contact requests. waitContactRequestDepency
 * assembles them by chaining the LoginInfoCache block observables one after another: server URI,
 * then port, then token, then uuid. Each value is stored in a one-element array until the final
 * step builds the instance, whose fields are set only by the constructor and read through getters.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class ContactRequestDepency
{
    private static final String TAG = "ContactRequestDepency";
    
    private String host;
    
    private int port;
    
    private String token;
    
    private String uuid;
    
    public ContactRequestDepency(String host, int port, String token, String uuid)
    {
        this.host = host;
        this.port = port;
        this.token = token;
        this.uuid = uuid;
    }
    
    public String getHost()
    {
        return host;
    }
    
    public int getPort()
    {
        return port;
    }
    
    public String getToken()
    {
        return token;
    }
    
    public String getUuid()
    {
        return uuid;
    }
    
    /**
     * Each subscription starts a fresh lookup chain. The inner subscription becomes the emitter's
     * disposable, so disposing the outer observable cancels the lookups. An error from any step
     * reaches the subscriber through onError.
     */
    public static Observable<ContactRequestDepency> waitContactRequestDepency(final Application application)
    {
        return Observable.create(new ObservableOnSubscribe<ContactRequestDepency>()
        {
            @Override
            public void subscribe(final ObservableEmitter<ContactRequestDepency> emitter)
            {
                // Arrays carry values from earlier flatMap stages to the final map, since each
                // stage's function receives only its own upstream value.
                final String[] hosts = new String[1];
                final int[] ports = new int[1];
                final String[] tokens = new String[1];
                final String[] uuids = new String[1];
                emitter.setDisposable(LoginInfoCache.getInstance(application)
                    .getServerUriBlock()
                    .flatMap(new Function<String, Observable<Integer>>()
                    {
                        @Override
                        public Observable<Integer> apply(String s)
                            throws Exception
                        {
                            HCLog.i(TAG, "[waitContactRequestDepency] serverUri:" + s);
                            hosts[0] = s;
                            // The port lookup starts only after the server URI has been emitted,
                            // which keeps the four values in a fixed order.
                            return LoginInfoCache.getInstance(application).getServerPortBlock();
                        }
                    })
                    .flatMap(new Function<Integer, Observable<String>>()
                    {
                        @Override
                        public Observable<String> apply(Integer port)
                            throws Exception
                        {
                            HCLog.i(TAG, "[waitContactRequestDepency] serverPort:" + String.valueOf(port));
                            ports[0] = port;
                            return LoginInfoCache.getInstance(application).getTokenBlock();
                        }
                    })
                    .flatMap(new Function<String, Observable<String>>()
                    {
                        @Override
                        public Observable<String> apply(String token)
                            throws Exception
                        {
                            // The token is logged through StringUtil.formatString rather than
                            // written out verbatim.
                            HCLog.i(TAG, "[waitContactRequestDepency] token:" + StringUtil.formatString(token));
                            tokens[0] = token;
                            return LoginInfoCache.getInstance(application).getUserUuidBlock();
                        }
                    })
                    .map(new Function<String, ContactRequestDepency>()
                    {
                        @Override
                        public ContactRequestDepency apply(String s)
                            throws Exception
                        {
                            HCLog.i(TAG, "[waitContactRequestDepency] uuid:" + StringUtil.formatString(s));
                            uuids[0] = s;
                            // Combines the value just received with the host, port and token
                            // captured by the earlier stages.
                            return new ContactRequestDepency(hosts[0], ports[0], tokens[0], uuids[0]);
                        }
                    })
                    .subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
            }
        });
    }
}
