package com.synefen.bbdpro.common;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's media store (its media provider as an app of target SDK 28 sees it), for every run: one table of files,
 * where an insert keeps the file path (_data) that the app gives, or makes one in the Pictures or Movies folder when
 * it gives none; the images and video tables are its rows of that media type; a row's file is opened at its path, and
 * the system's "scan_file" call enters a file by its path. Robolectric's own media store refuses a given _data, as
 * Android does from target SDK 29 on.
 */
public class PhoneMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                + " date_added INTEGER, date_modified INTEGER, duration INTEGER, orientation INTEGER)");
        return true;
    }

    /** 1 for the images table, 3 for video, 0 for all files. */
    private static int mediaType(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.contains("images") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : path.contains("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : 0;
    }

    /** The caller's selection within the rows that the uri names; its arguments are added to args. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> parts = new ArrayList<>();
        if (mediaType(uri) != 0) {
            parts.add("media_type = ?");
            args.add(String.valueOf(mediaType(uri)));
        }
        if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
            parts.add("_id = ?");
            args.add(uri.getLastPathSegment());
        }
        if (!TextUtils.isEmpty(selection)) {
            parts.add("(" + selection + ")");
            args.addAll(Arrays.asList(selectionArgs == null ? new String[0] : selectionArgs));
        }
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        return db.query("files", projection, where(uri, selection, selectionArgs, args), args.toArray(new String[0]),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int type = mediaType(uri);
        if (type != 0) {
            row.put("media_type", type);
        }
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("date_modified", System.currentTimeMillis() / 1000);
        long id = db.insert("files", null, row);
        if (!row.containsKey("_data")) {
            ContentValues path = new ContentValues();
            File folder = Environment.getExternalStoragePublicDirectory(type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            path.put("_data", new File(folder, id + (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? ".mp4" : ".jpg")).getPath());
            db.update("files", path, "_id = ?", new String[]{String.valueOf(id)});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        return db.update("files", values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        return db.delete("files", where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!row.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** "scan_file": the file at that path, entered in the table of its kind if it isn't yet; answers its uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return super.call(method, arg, extras);
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(arg));
        Uri table = mime == null ? MediaStore.Files.getContentUri("external") : mime.startsWith("video/")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : mime.startsWith("image/")
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        Bundle out = new Bundle();
        try (Cursor known = db.query("files", new String[]{"_id"}, "_data = ?", new String[]{arg}, null, null, null)) {
            if (known.moveToFirst()) {
                out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(table, known.getLong(0)));
                return out;
            }
        }
        ContentValues row = new ContentValues();
        row.put("_data", arg);
        row.put("_display_name", new File(arg).getName());
        row.put("mime_type", mime);
        out.putParcelable(Intent.EXTRA_STREAM, insert(table, row));
        return out;
    }
}
