package com.huawei.hwmbiz.feedback.model;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

/**
 *FeedBack model
 */
public class FeedbackModel implements Serializable {
    public enum FeedbackType{
        INITIATIVE,
        QUICK,
        SILENT,
        EMAIL
    }

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 2376308736276224995L;

    /**
     * content
     */
    private String content;

    /**
     * keyword
     */
    private String keyword;

    /**
     * desc : problem description
     */
    private String desc;

    /**
     * images : Absolute path of the attached picture
     */
    private Set<String> imagesPath;

    /**
     * whether the logs should be uploaded with the feedback
     */
    private boolean needUploadLog = false;

    private FeedbackType feedbackType;

    /**
     * constructor
     * @param keyword keyword
     * @param content content
     * @param needUploadLog whether to upload logs
     * @param feedbackType feedback type
     */
    public FeedbackModel(String keyword, String content, boolean needUploadLog,FeedbackType feedbackType) {
        this.keyword = keyword;
        this.content = content;
        // Example: content "no audio" and keyword "mic" give "Content:no audio\n Keywords:mic". A
        // null part shows as "null".
        this.desc = "Content:" + content + "\n Keywords:" + keyword;
        this.needUploadLog = needUploadLog;
        this.feedbackType = feedbackType;
    }

    /**
     * constructor
     * @param desc desc
     * @param imagesPath images path
     * @param needUploadLog whether to upload logs
     * @param feedbackType feedback type
     */
    public FeedbackModel(String desc, Set<String> imagesPath, boolean needUploadLog,FeedbackType feedbackType) {
        // This form leaves keyword and content null.
        this.desc = desc;
        this.imagesPath = imagesPath;
        this.needUploadLog = needUploadLog;
        this.feedbackType = feedbackType;
    }

    /**
     * Only the flags are set. The text and image fields stay null and are read through the opt
     * getters.
     */
    public FeedbackModel(boolean needUploadLog,FeedbackType feedbackType){
        this.needUploadLog = needUploadLog;
        this.feedbackType = feedbackType;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Never returns null. It returns "" when no description was set.
     */
    public String optDesc() {
        return desc == null ? "" : desc;
    }

    /**
     * When unset, this returns a new empty set each call, so adding to it does not change the
     * model. Otherwise it returns the stored set itself.
     */
    public Set<String> optImagesPath() {
        return imagesPath == null ? new TreeSet<>() : imagesPath;
    }

    public boolean isNeedUploadLog() {
        return needUploadLog;
    }

    public FeedbackType getFeedbackType() {
        return feedbackType;
    }
}
