package com.huawei.hwmcommonui.media.state;

import com.huawei.hwmcommonui.media.model.MediaRetriever;

import java.util.List;

/**
 * Posted on the EventBus when the picker is done: the chosen media.
 */
public class MediaResultState {
    private final List<MediaRetriever.Item> medias;

    public MediaResultState(List<MediaRetriever.Item> medias) {
        this.medias = medias;
    }

    public List<MediaRetriever.Item> getMedias() {
        return medias;
    }
}
