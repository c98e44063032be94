/*
 * Coordinates update queries. Callers register a named request with a callback and get back an
 * integer id, then start that request's query by id. The query runs as a QueryTask posted to a
 * dedicated HandlerThread, and results reach onQueryResult through QueryRunnable once
 * isRequestValid passes. init must run before addRequest and startQuery, because it creates the
 * worker thread and its handler. The class also listens for downloads and records finished
 * downloads of type 1.
 */
package com.qihoo.appstore.common.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.appstore.common.DownloadRecordManager;
import com.qihoo.appstore.common.download.DownloadListener;
import com.qihoo.appstore.common.apkclean.DownloadTask;
import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.common.utils.AppContext;
import com.qihoo.appstore.common.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateEngine implements DownloadListener{

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UpdateEngine instance = new UpdateEngine();
    /**
     * Ids start at 0 and grow by one for each addRequest. They are never reused, even after
     * removeRequest.
     */
    private int idCount;
    
    private String TAG = "UpdateEngine";
    
    /*
     * worker thread for more than one query
     */
    HandlerThread workerThread;
    
    /*
     * update checker
     */
    ApkUpdateChecker checker = new ApkUpdateChecker();
    
    /*
     * main thread handler
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /*
     * worker handler, post query job to worker thread
     */
    Handler workerHandler;
    
    /*
     * managed requests
     */
    private List<UpdateRequest> requests = new ArrayList<UpdateRequest>();
    
    public static UpdateEngine getInstance(){
        return instance;
    }
    
    public void init(Context context){
        AppContext.setContext(context);
        workerThread = new HandlerThread("query-update-info");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
    
    /**
     * add request
     * @param name
     * @param callback
     * @return int id
     */
    public int addRequest(String name, UpdateCallback callback){
        // init is what creates workerThread and workerHandler. Without it, postQuery has no
        // handler to post to.
        DebugUtils.assertTrue(workerThread != null, "please call UpdateEngine.init()");
        UpdateRequest r = new UpdateRequest();
        r.name = name;
        r.id = idCount ++;
        r.callback = callback;
        requests.add(r);
        return r.id;
    }
    
    public void removeRequest(int requestId){
        
        UpdateRequest r = null;
        if(requests != null && requests.size() > 0){
            
            // Only the first request with a matching id is taken. An unknown id leaves the list
            // unchanged.
            for (UpdateRequest request : requests){
                if(request != null && request.id == requestId){
                    r = request;
                    break;
                }
            }
        }
        
        //found request to be removed
        if(r != null){
            //release callback
            r.callback = null;
            // The callback is cleared before removal, which makes isRequestValid false, so a query
            // already posted for this request delivers nothing.
            requests.remove(r);
        }
    }
    
    /*
     * start to query update info
     */
    public void startQuery(Context context, int reqId){

        // An unknown or removed id posts no query.
        if(requests != null && requests.size() > 0){
            for (UpdateRequest request : requests){
                if(request != null && request.id == reqId){
                    postQuery(request);
                    break;
                }
            }
        }
    }
    
    private void postQuery(UpdateRequest req){
        DebugUtils.verify(req != null);
        if(req != null){
            // A one-element array lets the task set a flag that stays visible through this shared
            // reference. It starts as false.
            Boolean[] needExitUpdate = new Boolean[]{Boolean.valueOf(false)};
            QueryTask task = new QueryTask(this, req, needExitUpdate);
            workerHandler.post(task);
        }
    }
    
    void onQueryResult(UpdateRequest r, Boolean[] result){
        
        DebugUtils.log("UpdateEngine", r.name + ": onQueryUpdateInfoSucess");
        boolean noNeedToShowDialog = false;
        // A return of 2 means the callback handles the result itself; if result[0] is also true, a
        // download starts with false and 2. Any other return makes the checker inspect the first
        // update info, so updateInfos must be non-empty in that case. r.callback is non-null here
        // because QueryRunnable checks isRequestValid first.
        if(2 == r.callback.onQueryFinished(r, result)){
            noNeedToShowDialog = result[0];
            if(noNeedToShowDialog){
                r.callback.startDownload(false, 2, r, null);
            }
        }else{
            checker.check((ApkUpdateInfo) r.updateInfos.get(0));
        }
    }

    @Override
    public void onDownloadStateChanged(DownloadTask task) {

    }

    @Override
    public void onDownloadChanged(DownloadTask task, boolean isStart) {
        DebugUtils.log(TAG, "onDownloadChange " + task.status + " " + task.downloadUrl + " " + task.savePath + " " + task.packageName);
        // A record is added only when all four conditions hold: status 200, recordEnabled set and
        // type 1.
        if(task != null && task.status == 200 && task.recordEnabled){
            if(1 == task.type){
                DownloadRecordManager.getInstance().addRecord(AppContext.getContext(), task);
            }
        }
    }
    
   /**
    * A request stays valid only until removeRequest or QueryRunnable clears its callback.
    */
   final boolean isRequestValid(UpdateRequest r){
        return r != null && r.callback != null;
    }

    /**
     * Runs outside the request flow but uses the same checker as onQueryResult.
     */
    public boolean checkApkUpdate(ApkUpdateInfo info) {
        return checker.check(info);
    }
}
