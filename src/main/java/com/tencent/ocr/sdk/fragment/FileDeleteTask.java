/*
 * Runnable that deletes the file at the fragment's temp path, reading the path when it runs rather
 * than when it is built.
 */
package com.tencent.ocr.sdk.fragment;

import com.tencent.ocr.sdk.utils.FileRemover;

import java.io.File;

public class FileDeleteTask implements Runnable {
    public final OcrDetectFragment fragment;

    public FileDeleteTask(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FileRemover.delete(new File(fragment.tempFilePath));
    }
}
