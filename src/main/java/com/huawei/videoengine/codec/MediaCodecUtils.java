/*
 * Answers codec capability questions from the device's MediaCodecList, which is enumerated once
 * into a cached list on first use. Each query filters codecs by direction, encoder or decoder, and
 * then by an exact MIME type match. isCodecSupported reports whether any codec matches. The
 * profile-level and color-format queries return data from the first match only, or an empty array
 * when nothing matches. isProfileLevelSupported searches such an array, and dumpCodecInfo logs
 * these answers for AVC and HEVC.
 */
package com.huawei.videoengine.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MediaCodecUtils {
    private static final String TAG = "hme_engine_java";
    /**
     * Set after the first enumeration so later queries reuse codecInfos instead of listing the
     * codecs again.
     */
    private static boolean inited = false;
    /**
     * Shared zero-length results, so a query with no matching codec returns an empty array rather
     * than null.
     */
    private static final int[] emptyIntArray = new int[0];
    private static final CodecProfileLevel[] emptyProfileLevelArray = new CodecProfileLevel[0];
    private static List<MediaCodecInfo> codecInfos;

    public static void init() {
        if (!inited) {
            codecInfos = new LinkedList<>();
            int count = MediaCodecList.getCodecCount();

            for (int i = 0; i < count; ++i) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                codecInfos.add(info);
            }
            inited = true;
        }
    }

    /**
     * The inner loop skips codecs with the wrong direction and the outer loop skips those lacking
     * mimeType. The first codec passing both checks returns true, and running out of codecs
     * returns false. Matching is exact and case-sensitive, so "VIDEO/AVC" finds nothing.
     */
    public static boolean isCodecSupported(CodecType type, String mimeType) {
        init();
        Iterator<MediaCodecInfo> iterator = codecInfos.iterator();

        MediaCodecInfo info;
        String[] supportedTypes;

        do {
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                info = iterator.next();
            } while ((info.isEncoder() ? type == CodecType.ENCODER : type == CodecType.DECODER) != true);

            supportedTypes = info.getSupportedTypes();
        } while (!Arrays.asList(supportedTypes).contains(mimeType));

        return true;
    }

    /**
     * Only the first codec matching both direction and MIME type is consulted, so when several
     * qualify the result depends on list order.
     */
    public static CodecProfileLevel[] getSupportedProfileLevel(CodecType type, String mimeType) {
        init();
        Iterator<MediaCodecInfo> iterator = codecInfos.iterator();

        while (iterator.hasNext()) {
            MediaCodecInfo info = iterator.next();
            if ((info.isEncoder() ? type == CodecType.ENCODER : type == CodecType.DECODER) == true) {
                String[] supportedTypes = info.getSupportedTypes();
                if (Arrays.asList(supportedTypes).contains(mimeType)) {
                    MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mimeType);
                    return capabilities.profileLevels;
                }
            }
        }

        return emptyProfileLevelArray;
    }

    /**
     * Needs a non-null array but not the codec list. An entry matches only when both profile and
     * level equal the arguments; for example, an entry of 8 and 512 matches only a query for 8 and
     * 512. An empty array yields false.
     */
    public static boolean isProfileLevelSupported(CodecProfileLevel[] array, int profile, int level) {
        int length = array.length;

        for (int i = 0; i < length; ++i) {
            CodecProfileLevel info = array[i];
            if (info.profile == profile && info.level == level) {
                return true;
            }
        }

        return false;
    }

    /**
     * Follows the same first-match rule as getSupportedProfileLevel and returns that codec's color
     * format ids.
     */
    public static int[] getSupportedColorFormats(CodecType type, String mimeType) {
        init();
        Iterator<MediaCodecInfo> iterator = codecInfos.iterator();

        while (iterator.hasNext()) {
            MediaCodecInfo info = iterator.next();
            if ((info.isEncoder() ? type == CodecType.ENCODER : type == CodecType.DECODER) == true) {
                String[] supportedTypes = info.getSupportedTypes();
                if (Arrays.asList(supportedTypes).contains(mimeType)) {
                    MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mimeType);
                    return capabilities.colorFormats;
                }
            }
        }

        return emptyIntArray;
    }

    /**
     * Each query calls init if needed. Color formats are logged for encoders only.
     */
    public static void dumpCodecInfo() {
        Log.i(TAG, "video/avc encoder is supported: " + isCodecSupported(CodecType.ENCODER, MimeTypes.VIDEO_AVC));
        Log.i(TAG, "video/avc decoder is supported: " + isCodecSupported(CodecType.DECODER, MimeTypes.VIDEO_AVC));
        Log.i(TAG, "video/hevc encoder is supported: " + isCodecSupported(CodecType.ENCODER, MimeTypes.VIDEO_HEVC));
        Log.i(TAG, "video/hevc decoder is supported: " + isCodecSupported(CodecType.DECODER, MimeTypes.VIDEO_HEVC));
        CodecProfileLevel[] levels = getSupportedProfileLevel(CodecType.ENCODER, MimeTypes.VIDEO_AVC);
        int length = levels.length;

        int i;
        CodecProfileLevel level;
        for (i = 0; i < length; ++i) {
            level = levels[i];
            Log.i(TAG, "support video/avc encoder profile:" + level.profile + ", level:" + level.level);
        }

        levels = getSupportedProfileLevel(CodecType.DECODER, MimeTypes.VIDEO_AVC);
        length = levels.length;

        for (i = 0; i < length; ++i) {
            level = levels[i];
            Log.i(TAG, "support video/avc decoder profile:" + level.profile + ", level:" + level.level);
        }

        levels = getSupportedProfileLevel(CodecType.ENCODER, MimeTypes.VIDEO_HEVC);
        length = levels.length;

        for (i = 0; i < length; ++i) {
            level = levels[i];
            Log.i(TAG, "support video/hevc encoder profile:" + level.profile + ", level:" + level.level);
        }

        levels = getSupportedProfileLevel(CodecType.DECODER, MimeTypes.VIDEO_HEVC);
        length = levels.length;

        for (i = 0; i < length; ++i) {
            level = levels[i];
            Log.i(TAG, "support video/hevc decoder profile:" + level.profile + ", level:" + level.level);
        }

        int[] colorFormats = getSupportedColorFormats(CodecType.ENCODER, MimeTypes.VIDEO_AVC);
        length = colorFormats.length;

        int colorFormat;
        for (i = 0; i < length; ++i) {
            colorFormat = colorFormats[i];
            Log.i(TAG, "video/avc encoder support color: " + colorFormat);
        }

        colorFormats = getSupportedColorFormats(CodecType.ENCODER, MimeTypes.VIDEO_HEVC);
        length = colorFormats.length;

        for (i = 0; i < length; ++i) {
            colorFormat = colorFormats[i];
            Log.i(TAG, "video/hevc encoder support color: " + colorFormat);
        }

    }

    /**
     * Chooses whether a query looks at encoders or at decoders.
     */
    public static enum CodecType {
        ENCODER,
        DECODER;

        private CodecType() {
        }
    }

    /**
     * MIME strings passed to the queries above.
     */
    public static class MimeTypes {
        public static final String VIDEO_AVC = "video/avc";
        public static final String VIDEO_HEVC = "video/hevc";

        public MimeTypes() {
        }
    }
}
