/*
 * Declares the feedback operations, each returning an Observable of Boolean. They range from
 * checking whether the server asked for log collection, through several ways of submitting a
 * report, to uploading a list of trace log paths.
 */
package com.huawei.hwmbiz.feedback;

import android.app.Activity;
import io.reactivex.Observable;
import java.util.List;
import java.util.Set;

public interface FeedbackApi {
    Observable<Boolean> isPromptServerCollectLog();
    Observable<Boolean> submitSilentFeedback();
    Observable<Boolean> submitQuickFeedback(String keyword, String desc);
    Observable<Boolean> submitForwardlyFeedback(Set<String> imagesPath, String description, String contactNumber, boolean isNeedUploadLog);
    Observable<Boolean> submitEmailFeedback(Activity activity);
    Observable<Boolean> uploadMediaTraceLog(List<String> pathList);
}
