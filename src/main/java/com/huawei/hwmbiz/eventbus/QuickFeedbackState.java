/*
 * Immutable trio of feedback content, scene and description strings. The constructor takes them in
 * that order, so swapping two arguments silently swaps the fields.
 */
package com.huawei.hwmbiz.eventbus;

public class QuickFeedbackState {
    private final String content;
    private final String scene;
    private final String description;

    public QuickFeedbackState(String content, String scene, String description) {
        this.content = content;
        this.scene = scene;
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public String getScene() {
        return scene;
    }

    public String getDescription() {
        return description;
    }
}
