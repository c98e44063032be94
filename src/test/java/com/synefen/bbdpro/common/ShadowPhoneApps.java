package com.synefen.bbdpro.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The phone's own apps that the app hands work to, for every run (robolectric.properties): its gallery
 * (com.android.gallery3d), which answers a pick (ACTION_PICK, ACTION_GET_CONTENT) with the media store's entry of the
 * image file that the system property phone.image names (phone.video for a video), and its camera app
 * (com.android.camera), which answers an image or video capture by writing that file to the capture's output; the
 * phone then knows a video's duration from its file's movie header (mvhd). Robolectric only records what an activity
 * starts; here the app that the package manager finds for it answers, once the caller has gone on. With no file named,
 * nothing is picked or taken and no answer comes. install() gives the phone's storage folders, its media store
 * (PhoneMediaStore) and the two apps; uninstall() closes the media store as the run ends.
 */
@Implements(Instrumentation.class)
public class ShadowPhoneApps extends ShadowInstrumentation {
    public static final String IMAGE = "phone.image";
    public static final String VIDEO = "phone.video";
    private static final String CAMERA = "com.android.camera";
    private static final String GALLERY = "com.android.gallery3d";
    private static PhoneMediaStore mediaStore;

    static void install(Application app) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM}) {
            Environment.getExternalStoragePublicDirectory(folder).mkdirs();
        }
        mediaStore = Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addAction(MediaStore.ACTION_VIDEO_CAPTURE);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addAction(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            pick.addDataType("image/*");
            pick.addDataType("video/*");
            addApp(app, new ComponentName(CAMERA, CAMERA + ".Camera"), capture);
            addApp(app, new ComponentName(GALLERY, GALLERY + ".app.GalleryActivity"), pick);
        } catch (IntentFilter.MalformedMimeTypeException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The run ends: the media store closes its table. */
    static void uninstall() {
        mediaStore.shutdown();
    }

    private static void addApp(Application app, ComponentName activity, IntentFilter filter) throws PackageManager.NameNotFoundException {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                                               Intent intent, int requestCode, Bundle options) {
        Instrumentation.ActivityResult result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        ResolveInfo app = who.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (target != null && requestCode >= 0 && app != null
                && (CAMERA.equals(app.activityInfo.packageName) || GALLERY.equals(app.activityInfo.packageName))) {
            new Handler(Looper.getMainLooper()).post(() -> answer(target, intent));
        }
        return result;
    }

    private static void answer(Activity caller, Intent intent) {
        boolean video = MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction()) || String.valueOf(intent.getType()).startsWith("video/");
        String named = System.getProperty(video ? VIDEO : IMAGE);
        if (named == null) {
            return;
        }
        ContentResolver resolver = caller.getContentResolver();
        File file = new File(named);
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output == null) {
                output = MediaStore.scanFile(resolver, file);
            } else {
                try (OutputStream out = resolver.openOutputStream(output)) {
                    Files.copy(file.toPath(), out);
                }
            }
            if (video) {
                ShadowMediaMetadataRetriever.addMetadata(path(resolver, output), MediaMetadataRetriever.METADATA_KEY_DURATION,
                        String.valueOf(HostPhone.videoDuration(file.toURI().toString())));
            }
        } catch (Exception e) {
            throw new IllegalStateException("the phone's apps can't hand on " + named, e);
        }
        boolean captured = MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, captured ? null : new Intent().setData(output));
    }

    private static String path(ContentResolver resolver, Uri uri) {
        if (String.valueOf(uri.getAuthority()).endsWith(".fileprovider")) { // the app's own file, handed out by its file provider
            Object folders = ReflectionHelpers.callStaticMethod(FileProvider.class, "getPathStrategy",
                    ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()), ClassParameter.from(String.class, uri.getAuthority()));
            return ReflectionHelpers.<File>callInstanceMethod(folders, "getFileForUri", ClassParameter.from(Uri.class, uri)).getPath();
        }
        try (Cursor row = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null) : null) {
            return row != null && row.moveToFirst() ? row.getString(0) : uri.getPath();
        }
    }
}
