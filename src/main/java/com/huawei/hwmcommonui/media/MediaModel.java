package com.huawei.hwmcommonui.media;

/**
 * A picture or video handed back by the camera or the image picker (sent to the web page as
 * JSON).
 */
public class MediaModel {
    private long id;
    private String path;
    private String thumbnailPath;
    private boolean isVideo;
    private long duration;
    private int ori;

    public MediaModel(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOri(int ori) {
        this.ori = ori;
    }
}
