/*
 * Reads pictures and videos from the media store and keeps them grouped by folder. prepareall
 * queries rows newest-modified first, turns each row into an Item, sorts them, and in one pass
 * builds six things: all media, pictures only, videos only, the folder list for all media, the
 * folder list for pictures, and per-folder maps. The new lists are swapped into the inherited
 * collections under the object lock, and the getters here copy under the same lock, so a reader
 * sees either the old set or the new one in full. ALL_ID heads both folder lists; ALL_VIDEO_ID
 * comes second, and only in the all-media list when at least one video exists.
 */
package com.huawei.hwmcommonui.media.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pictures and videos of the media store, newest first, grouped by folder (bucket). The first
 * folder entries are the pseudo folders "all media" (ALL_ID) and "all videos" (ALL_VIDEO_ID).
 */
public class ImageRetriever extends MediaRetriever {
    /**
     * readItem reads these columns by index 0 to 7, so the order here must match it.
     */
    private static final String[] PROJECTION = {
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA,
        "bucket_id",
        "bucket_display_name",
        MediaStore.Files.FileColumns.DATE_MODIFIED,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        "duration",
        "orientation"
    };

    private final String allName;
    private final String allVideoName;
    private final List<Item> videoItems = new ArrayList<>();

    public ImageRetriever(Context context, ContentResolver resolver) {
        super(resolver);
        this.allName = context.getString(R.string.all_sd_card_picture);
        this.allVideoName = context.getString(R.string.all_sd_card_video);
    }

    @Override
    protected Cursor getCursor() {
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        try {
            // Selects rows whose media type is image or video from the external volume, newest
            // modification first.
            return mContentResolver.query(MediaStore.Files.getContentUri("external"), PROJECTION, selection, args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads the media store again and replaces what was read before.
     */
    public void prepareall() {
        List<Item> all = new ArrayList<>();
        // try-with-resources skips close when the cursor is null, and the null check in the loop
        // stops it reading.
        try (Cursor cursor = getCursor()) {
            while (cursor != null && cursor.moveToNext()) {
                all.add(readItem(cursor));
            }
        }
        // Uses Item's own ordering, so the first item of each bucket below, which becomes its
        // cover, depends on that order.
        Collections.sort(all);
        Map<Long, ArrayList<Item>> allMap = new HashMap<>();
        Map<Long, ArrayList<Item>> imgMap = new HashMap<>();
        List<Item> images = new ArrayList<>();
        List<Item> videos = new ArrayList<>();
        List<Item> dirs = new ArrayList<>();
        List<Item> imgDirs = new ArrayList<>();
        for (Item item : all) {
            // The first item seen in a bucket creates its folder entry, so that item becomes the
            // folder's cover.
            if (!allMap.containsKey(item.bucketId)) {
                allMap.put(item.bucketId, new ArrayList<>());
                dirs.add(dirItem(item, item.bucketId, item.bucketName));
            }
            allMap.get(item.bucketId).add(item);
            if (item.isVideo()) {
                videos.add(item);
                // Videos go only to the all-media lists and maps, never to the picture-only ones.
                continue;
            }
            images.add(item);
            if (!imgMap.containsKey(item.bucketId)) {
                imgMap.put(item.bucketId, new ArrayList<>());
                imgDirs.add(dirItem(item, item.bucketId, item.bucketName));
            }
            imgMap.get(item.bucketId).add(item);
        }
        if (!videos.isEmpty()) {
            dirs.add(0, dirItem(videos.get(0), ALL_VIDEO_ID, allVideoName));
        }
        // The all-media entry always exists; with no media its cover is null, which gives id -1
        // and an empty date.
        dirs.add(0, dirItem(all.isEmpty() ? null : all.get(0), ALL_ID, allName));
        imgDirs.add(0, dirItem(images.isEmpty() ? null : images.get(0), ALL_ID, allName));
        // The lists are built outside the lock and only the swap is locked, so the slow query does
        // not block readers.
        synchronized (this) {
            replace(mItems, all);
            replace(mImgItems, images);
            replace(videoItems, videos);
            replace(dirItems, dirs);
            replace(imgDirItems, imgDirs);
            itemMap.clear();
            itemMap.putAll(allMap);
            imgItemMap.clear();
            imgItemMap.putAll(imgMap);
        }
    }

    private static void replace(List<Item> target, List<Item> source) {
        target.clear();
        target.addAll(source);
    }

    private static Item readItem(Cursor cursor) {
        long id = cursor.getLong(0);
        String path = cursor.getString(1);
        long bucketId = cursor.getLong(2);
        String bucketName = cursor.getString(3);
        long modified = cursor.getLong(4);
        boolean video = cursor.getInt(5) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        // The row id is also passed as the thumbnail id. The date is zero-padded to 19 digits, the
        // length of Long.MAX_VALUE, so that non-negative values compare as strings in numeric
        // order: 12345 becomes "0000000000000012345".
        Item item = new Item(id, nameOf(path), bucketId, bucketName, id, cursor.getInt(7),
            String.format("%019d", modified));
        item.setFilePath(path);
        item.setVideo(video);
        if (video) {
            // Duration is set only for videos, so a positive duration marks a video, which is what
            // MultiSendAdapter checks.
            item.setDuration(cursor.getLong(6));
        }
        return item;
    }

    /**
     * Example: "/sdcard/DCIM/a.jpg" gives "a.jpg"; a path with no slash is returned whole, and
     * null gives an empty string.
     */
    private static String nameOf(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /**
     * A folder entry, whose path is that of its newest media (its cover).
     */
    private static Item dirItem(Item cover, long bucketId, String bucketName) {
        // Without a cover, the ids are -1, the orientation is 0 and the date is empty; the path
        // fields are left as Item sets them.
        Item dir = new Item(cover == null ? -1 : cover.id, bucketName, bucketId, bucketName,
            cover == null ? -1 : cover.thumbId, cover == null ? 0 : cover.ori,
            cover == null ? "" : cover.dateModified);
        if (cover != null) {
            dir.setFilePath(cover.getFilePath());
            dir.setThumbnailPath(cover.getThumbnailPath());
            dir.setDuration(cover.getDuration());
            dir.setVideo(cover.isVideo());
        }
        return dir;
    }

    /**
     * The media of a folder: with isAll pictures and videos, else pictures only; null for an
     * unknown folder.
     */
    public synchronized List<Item> getItems(long bucketId, boolean isAll) {
        if (bucketId == ALL_ID) {
            // A copy, so callers can keep it while a later prepareall replaces the contents.
            return new ArrayList<>(isAll ? mItems : mImgItems);
        }
        // The all-videos folder ignores isAll.
        if (bucketId == ALL_VIDEO_ID) {
            return new ArrayList<>(videoItems);
        }
        ArrayList<Item> items = (isAll ? itemMap : imgItemMap).get(bucketId);
        // An unknown bucket gives null, which getCount turns into 0.
        return items == null ? null : new ArrayList<>(items);
    }

    /**
     * The list with isAll also holds the all-videos entry when videos exist; the picture list
     * never does.
     */
    public synchronized List<Item> getDirItems(boolean isAll) {
        return new ArrayList<>(isAll ? dirItems : imgDirItems);
    }

    /**
     * Copies the whole list just to count it; a null result counts as 0.
     */
    public int getCount(long bucketId, boolean isAll) {
        List<Item> items = getItems(bucketId, isAll);
        return items == null ? 0 : items.size();
    }
}
