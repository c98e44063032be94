/*
 * Defines the abstract base for loading device media through a ContentResolver, and Item, the
 * record that describes one picture or video. Subclasses supply the query cursor through
 * getCursor, while the base keeps items grouped in lists and maps keyed by a long id. Directory
 * lookups read a live list and fall back to a cached list when the live one is empty. Item
 * identity rests on its file path, and Item ordering rests on its dateModified text.
 */
package com.huawei.hwmcommonui.media.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MediaRetriever {

    public static final long ALL_ID = 0L;
    public static final long ALL_VIDEO_ID = 1L;

    protected ContentResolver mContentResolver;
    /**
     * Most collections below come in live and Cache pairs; getDirItems reads the Cache list of a
     * pair only while its live list is empty.
     */
    Map<Long, ArrayList<Item>> itemMap;
    Map<Long, ArrayList<Item>> imgItemMap;

    ArrayList<Item> mItems;

    ArrayList<Item> mImgItems;
    ArrayList<Item> videodir;
    ArrayList<Item> dirItems;
    ArrayList<Item> imgDirItems;
    Map<Long, ArrayList<Item>> itemMapCache;
    Map<Long, ArrayList<Item>> imgItemMapCache;
    ArrayList<Item> mItemsCache;
    ArrayList<Item> mImgItemsCache;
    ArrayList<Item> dirItemsCache;
    ArrayList<Item> imgDirItemsCache;

    /**
     * After construction every collection is an empty, non-null instance, so the getters hand back
     * an empty collection rather than null until something fills or replaces the fields.
     */
    public MediaRetriever(ContentResolver resolver) {
        this.itemMap = new HashMap();
        this.imgItemMap = new HashMap();
        this.mItems = new ArrayList();
        this.mImgItems = new ArrayList();
        this.videodir = new ArrayList();
        this.dirItems = new ArrayList();
        this.imgDirItems = new ArrayList();
        this.itemMapCache = new HashMap();
        this.imgItemMapCache = new HashMap();
        this.mItemsCache = new ArrayList();
        this.mImgItemsCache = new ArrayList();
        this.dirItemsCache = new ArrayList();
        this.imgDirItemsCache = new ArrayList();
        this.mContentResolver = resolver;
    }

    protected abstract Cursor getCursor();

    /**
     * Returns the retriever's own list rather than a copy, so a caller that edits it changes this
     * retriever's state.
     */
    public List<Item> getmItems() {
        return mItems;
    }

    /**
     * Hands out the live map, so entries added or removed by the caller are seen by this
     * retriever.
     */
    public Map<Long, ArrayList<Item>> getItemMap() {
        return itemMap;
    }

    /**
     * Holds one media entry. Equality and hashing use only the file path, so two Items with
     * different ids but the same path count as duplicates in sets and maps.
     */
    public static class Item implements Serializable, Comparable<Item> {

        long id;
        String name;
        long bucketId;
        String bucketName;
        boolean isFullImage;
        long thumbId;
        int ori = 0;
        boolean isDestoryed = false;
        int position = 0;
        long duration;
        boolean isForCamera = false;
        //是否是视频
        private boolean isVideo = false;
        private static final long serialVersionUID = -6479920656151169652L;

        //拍照时时间戳
        String dateModified;

        String path;

        boolean isDel = false;

        //视频缩略图地址
        private String thumbnailPath;

        /**
         * Leaves dateModified null, so an Item built here must not take part in compareTo or
         * sorting.
         */
        public Item(long id, String name, long bucketId, String bucketName, long thumbId, int ori) {
            this.id = id;
            this.name = name;
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            this.thumbId = thumbId;
            this.ori = ori;
        }

        public Item(long id, String name, long bucketId, String bucketName, long thumbId, int ori, String dateModified) {
            this.id = id;
            this.name = name;
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            this.thumbId = thumbId;
            this.ori = ori;
            this.dateModified = dateModified;
        }

        /**
         * Computed from the file on every call, not from the isDestoryed field, which only
         * toString reports. It reads just the image bounds, so it never allocates pixel memory.
         */
        public boolean isDestoryed() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.getFilePath(), options);
            // When the file is missing or cannot be decoded, the out dimensions stay at -1 and the
            // item reports true.
            return options.mCancel || options.outWidth == -1 || options.outHeight == -1;
        }

        public boolean isForCamera() {
            return isForCamera;
        }

        public boolean isFullImage() {
            return isFullImage;
        }

        public void setIsFullImage(boolean isFullImage) {
            this.isFullImage = isFullImage;
        }

        public void setIsForCamera(boolean isForCamera) {
            this.isForCamera = isForCamera;
        }

        public void setFilePath(String path) {
            this.path = path;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public String getFilePath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public long getBucketId() {
            return bucketId;
        }

        public String getBucketName() {
            return bucketName;
        }

        public long getThumbId() {
            return thumbId;
        }

        public int getOri() {
            return ori;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return this.position;
        }

        public long getId() {
            return id;
        }

        public Uri getUri() {
            long id = this.id;
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return ContentUris.withAppendedId(baseUri, id);
        }

        /**
         * Builds the same kind of URI from thumbId instead of id.
         */
        public Uri getThumbURI() {
            long id = this.thumbId;
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return ContentUris.withAppendedId(baseUri, id);
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public boolean equals(Object obj) {
            // True only when this path is non-null and equals the other item's path; an Item whose
            // path is null matches nothing.
            return obj instanceof Item && this.path != null && this.path.equals(((Item) obj).path);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: a null path hashes to 0, and otherwise the path's own hash is
            // used.
            return path == null ? 0 : path.hashCode();
        }

        public boolean getIsDel() {
            return isDel;
        }

        public void setDel(boolean isDel) {
            this.isDel = isDel;
        }

        public boolean isVideo() {
            return isVideo;
        }

        public void setVideo(boolean video) {
            isVideo = video;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "isVideo=" + isVideo +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", bucketId=" + bucketId +
                    ", bucketName='" + bucketName + '\'' +
                    ", isFullImage=" + isFullImage +
                    ", thumbId=" + thumbId +
                    ", ori=" + ori +
                    ", isDestoryed=" + isDestoryed +
                    ", position=" + position +
                    ", duration=" + duration +
                    ", isForCamera=" + isForCamera +
                    ", path='" + path + '\'' +
                    ", isDel=" + isDel +
                    ", thumbnailPath='" + thumbnailPath + '\'' +
                    '}';
        }

        @Override
        public int compareTo(Item item) {
            // The operands are swapped, so sorting puts larger dateModified strings first. For
            // example, "200" sorts before "100". Both items need a non-null dateModified, or the
            // comparison throws.
            return item.dateModified.compareTo(this.dateModified);
        }
    }

    /**
     * Chooses the video or the image directory list by the flag. An empty live list falls back to
     * its cache, which may itself be empty.
     */
    public List<Item> getDirItems(boolean isVideo) {
        if (isVideo) {
            if (dirItems.size() == 0) {
                return dirItemsCache;
            }
            return dirItems;
        } else {
            if (imgDirItems.size() == 0) {
                return imgDirItemsCache;
            }
            return imgDirItems;
        }
    }
}
