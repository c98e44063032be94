/*
 * Before any method annotated with CheckToken runs, this aspect points RxHttp at an OkHttp client
 * whose interceptor handles HTTP 401 replies by resending the request once with another token. The
 * interceptor compares the token in the request's Authorization header with the cached token. If
 * they differ, it resends the request with the cached token. If they match, it registers a
 * one-shot EventBus subscriber for TokenState and asks the login proxy to refresh. The request
 * thread blocks on a latch until one of these paths releases it. getNewRequest rebuilds the
 * request, keeping the header's original case and "Basic " prefix.
 */
package com.huawei.hwmbiz.aspect;

import android.text.TextUtils;

import com.huawei.hwmbiz.eventbus.TokenState;
import com.huawei.hwmbiz.login.api.LoginApi;
import com.huawei.hwmbiz.login.api.impl.LoginLogicProxy;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.ExceptionHelper;
import rxhttp.wrapper.exception.HttpStatusCodeException;

@Aspect
public class TokenAspect
{
    private static final String TAG = "TokenAspect";
    
    /**
     * Created once in the constructor and attached to every client this aspect builds, so all
     * advised calls share the same 401 handling.
     */
    private Interceptor tokenInterceptor;
    
    /**
     * Built lazily on the first advised call and reused on later calls of the same aspect
     * instance.
     */
    private OkHttpClient okHttpClient;
    
    public TokenAspect()
    {
        // The request is always sent first; token handling only starts once the response is known
        // to be a failure.
        tokenInterceptor = chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);
            
            try
            {
                ExceptionHelper.throwIfFatal(response);
                return response;
            }
            catch (HttpStatusCodeException e)
            {
                // Only a 401 status, compared as a string, starts the retry path; any other
                // failing status skips straight to returning the original response.
                if ("401".equals(e.getStatusCode()))
                {
                    // Holding the class lock lets only one 401 at a time run the lookup, refresh
                    // and wait below, so a second failing request queues here until the first has
                    // finished.
                    synchronized (TokenAspect.class)
                    {
                        HCLog.w(TAG, "token auth failed. request url: " + request.url().encodedPath());
                        
                        // Counted down exactly once on each exit path: no Authorization header,
                        // replay built, TokenState received, refresh refused, or token lookup
                        // error.
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        
                        // One-element arrays let the subscriber lambda and the anonymous EventBus
                        // object hand results back to this thread after the latch opens.
                        String[] token = new String[1];
                        
                        boolean[] flag = new boolean[1];
                        
                        Request[] newRequest = new Request[1];
                        
                        // The cached token is fetched on a new thread while the interceptor thread
                        // waits on the latch below.
                        LoginInfoCache.getInstance(HCActivityManager.getInstance().getCurActivity().getApplication())
                            .getTokenBlock()
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(cacheToken -> {
                                token[0] = cacheToken;
                                boolean[] isUpperCase = new boolean[1];
                                boolean[] isContainBasic = new boolean[1];
                                
                                // With no Authorization header in either case there is nothing to
                                // swap, so the latch is released with the flag unset and the
                                // original 401 is returned.
                                if (request.header("Authorization") == null
                                    && request.header("authorization") == null)
                                {
                                    countDownLatch.countDown();
                                    return;
                                }
                                
                                String oldToken;
                                // When both header spellings are present, the capitalised one wins
                                // and isUpperCase records that choice for the rebuilt request.
                                if (request.header("Authorization") == null)
                                {
                                    oldToken = request.header("authorization");
                                }
                                else
                                {
                                    isUpperCase[0] = true;
                                    oldToken = request.header("Authorization");
                                }
                                
                                // Strips the prefix so the comparison uses the bare token; for
                                // example, "Basic abc" becomes "abc" with isContainBasic set.
                                if (!TextUtils.isEmpty(oldToken) && oldToken.contains("Basic"))
                                {
                                    isContainBasic[0] = true;
                                    oldToken = oldToken.replace("Basic ", "");
                                }
                                
                                // A cached token that differs from the one sent means the cache
                                // already holds a newer token, so the request is resent with it
                                // and no refresh is asked for.
                                if (!cacheToken.equals(oldToken))
                                {
                                    HCLog.w(TAG, "request retry. request url: " + request.url().encodedPath());
                                    
                                    getNewRequest(request, cacheToken, isUpperCase, isContainBasic, newRequest);
                                    
                                    flag[0] = true;
                                    countDownLatch.countDown();
                                }
                                else
                                {
                                    HCLog.i(TAG, "token was invalid. refresh token.");
                                    
                                    // The array lets the anonymous subscriber refer to itself so
                                    // it can unregister from inside its own callback.
                                    Object objects[] = new Object[1];
                                    objects[0] = new Object()
                                    {
                                        // Runs on the main thread and unregisters before doing
                                        // anything else, so it reacts to only one TokenState
                                        // event.
                                        @Subscribe(threadMode = ThreadMode.MAIN)
                                        public void subscriberTokenState(TokenState tokenState)
                                            throws IOException
                                        {
                                            String newToken = tokenState.getToken();
                                            EventBus.getDefault().unregister(objects[0]);
                                            // An empty token, or the same token that was just
                                            // rejected, gives nothing new to retry with, so the
                                            // latch is released without a replay.
                                            if (TextUtils.isEmpty(newToken) || newToken.equals(token[0]))
                                            {
                                                countDownLatch.countDown();
                                                return;
                                            }
                                            getNewRequest(request, newToken, isUpperCase, isContainBasic, newRequest);
                                            
                                            flag[0] = true;
                                            countDownLatch.countDown();
                                        }
                                    };
                                    
                                    // Registered before the refresh is requested so that a
                                    // TokenState posted by the refresh is not missed.
                                    EventBus.getDefault().register(objects[0]);
                                    
                                    LoginApi loginLogicProxy =
                                        LoginLogicProxy.getInstance(HCActivityManager.getInstance()
                                            .getCurActivity()
                                            .getApplication());
                                    
                                    // A false result means no refresh was started, so no
                                    // TokenState will arrive; without unregistering and counting
                                    // down here the request thread would wait forever.
                                    if (!loginLogicProxy.handlerAccessToken())
                                    {
                                        HCLog.i(TAG, "only allow to refresh once in 20s");
                                        EventBus.getDefault().unregister(objects[0]);
                                        // Note: prevent blocking
                                        countDownLatch.countDown();
                                    }
                                }
                            }, throwable -> {
                                // Errors from the cached-token lookup end the wait with the flag
                                // unset, so the original 401 is returned.
                                HCLog.e(TAG, throwable.toString());
                                // release the waiting request thread when the retry fails
                                countDownLatch.countDown();
                            });
                        
                        try
                        {
                            // An interrupt only logs; the flag is still checked, so a replay built
                            // before the interrupt is still sent.
                            countDownLatch.await();
                        }
                        catch (InterruptedException e1)
                        {
                            HCLog.e(TAG, e1.toString());
                        }
                        // The flag is set only after a replay request has been built.
                        if (flag[0])
                        {
                            // The original response is closed only here, since it is not handed on
                            // when the retry is made.
                            response.close();
                            // The replay goes through the same chain, and its response is returned
                            // as is, whatever its status, so each request is resent at most once
                            // here.
                            Response retried = chain.proceed(newRequest[0]);
                            HCLog.i(TAG, "request retry success. request url:" + request.url().encodedPath());
                            return retried;
                        }
                        
                        // Falls through to return the original 401 response.
                        HCLog.i(TAG, "request retry failed. request url:" + request.url().encodedPath());
                    }
                }
                
                return response;
            }
        };
    }
    
    //声明Pointcut
    @Pointcut(value = "@annotation(com.huawei.hwmbiz.aspect.CheckToken)")
    public void checkTokenBehavior()
    {
    }
    
    /**
     * Runs before every method that carries the CheckToken annotation. It builds the client once,
     * with 10-second connect, read and write timeouts plus the token interceptor, and
     * re-initialises RxHttp with that client on every call.
     */
    @Before("checkTokenBehavior()")
    public void authPoint(JoinPoint jp)
    {
        if (okHttpClient == null)
        {
            okHttpClient = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(tokenInterceptor)
                .build();
        }
        
        RxHttp.init(okHttpClient);
    }
    
    /**
     * Writes into newRequest[0] a copy of the request whose Authorization header uses the spelling
     * and prefix recorded earlier. For example, with isUpperCase true, isContainBasic true and
     * token "t2", the header becomes "Authorization: Basic t2".
     */
    final void getNewRequest(Request request, String token, boolean[] isUpperCase, boolean[] isContainBasic,
        Request[] newRequest)
    {
        if (isUpperCase[0] && isContainBasic[0])
        {
            newRequest[0] = request.newBuilder().header("Authorization", "Basic " + token).build();
        }
        else if (isUpperCase[0] && !isContainBasic[0])
        {
            newRequest[0] = request.newBuilder().header("Authorization", token).build();
        }
        else if (!isUpperCase[0] && isContainBasic[0])
        {
            newRequest[0] = request.newBuilder().header("authorization", "Basic " + token).build();
        }
        else
        {
            newRequest[0] = request.newBuilder().header("authorization", token).build();
        }
    }
}
