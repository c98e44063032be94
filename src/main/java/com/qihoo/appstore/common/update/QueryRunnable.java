/*
 * Hands a finished QueryTask's result to its engine if the request still has a callback, then
 * clears the callback so later deliveries are skipped.
 */
package com.qihoo.appstore.common.update;

class QueryRunnable implements Runnable{

    final QueryTask task;
    
    QueryRunnable(QueryTask task){
        this.task = task;
    }
    
    @Override
    public void run() {
        
        if(task.engine.isRequestValid(task.request)){
            task.engine.onQueryResult(task.request, task.result);
            task.request.callback = null;
        }
    }
}
