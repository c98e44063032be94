/*
 * Bridge handlers in this class are static methods that share one signature (hosting controller,
 * web view, JSON arguments, result callback) and reply to the page through the callback. The cache
 * handlers write, read and clear paged data in the PageCutCacheUtil singleton, and all three are
 * keyed by the same "key" field. The locale handler prefers the language chosen in the app and
 * otherwise maps the system locale to one of two values. The clipboard handlers copy plain text
 * into, and read it back from, the current activity's ClipboardManager.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundationApi implements IBridgeImpl {
    public static String RegisterName = "foundation";

    private static final String TAG = "FoundationApi";


    private static final String PROMPT_KEY = "key";

    private static final String PROMPT_PARAM = "params";

    private static final String STORAGE_KEY = "key";

    private static final String STORAGE_PAGE_NUMBER = "pageNumber";

    private static final String STORAGE_VALUE = "value";

    private static final String STORAGE_PAGE_SIZE = "pageSize";

    private static final String EVENT_TYPE = "eventType";

    private static final String EVENT_VALUE = "eventValue";

    private static final String RPC_SERVICE_NAME = "serviceName";

    private static final String RPC_CACHE_KEY = "cacheKey";

    private static final String RPC_BIZ_CODE = "bizCode";

    private static final String CONNECTOR = "_";

    private static final String RPC_DATA = "data";


    private static final String RPC_NEED_CACHE = "needCache";

    private static Map<String, String> cacheMap = new HashMap<>();

    public static void getPromptConfig(GalaxyHybridViewController controller,
                                       WebView webView,
                                       JSONObject jsonObject,
                                       Callback callback) {
    }

    public static void getPrompt(GalaxyHybridViewController controller,
                                 WebView webView,
                                 JSONObject jsonObject,
                                 Callback callback) {
    }


    public static void commonStorage(GalaxyHybridViewController controller,
                                     WebView webView,
                                     JSONObject jsonObject,
                                     Callback callback) {

    }


    public static void commonStorageDel(GalaxyHybridViewController controller,
                                        WebView webView,
                                        JSONObject jsonObject,
                                        Callback callback) {
    }


    public static void commonStorageGet(GalaxyHybridViewController controller,
                                        WebView webView,
                                        JSONObject jsonObject,
                                        Callback callback) {
    }

    /**
     * Stores one page of data under a key. The key must be present and "value" must be a JSON
     * object, otherwise the call fails with "args error" and nothing is written. pageNumber falls
     * back to 0 when absent or not numeric, so a write without it passes page 0 to the cache.
     */
    public static void cache(GalaxyHybridViewController controller,
                             WebView webView,
                             JSONObject jsonObject,
                             Callback callback) {
        // The null fallback separates a missing key from an empty one, so an empty string still
        // passes the check below and is used as a real key.
        String key = jsonObject.optString(STORAGE_KEY, null);
        JSONObject value = jsonObject.optJSONObject(STORAGE_VALUE);
        int pageNumber = jsonObject.optInt(STORAGE_PAGE_NUMBER);
        if (key != null && value != null) {
            PageCutCacheUtil.getInstance().write(key, value, pageNumber);
            callback.applySuccess();
        } else {
            callback.applyFail("args error");
        }
    }


    /**
     * Replies with what the cache holds for the key, a JSON array, wrapped as {"data": [...]}. If
     * the read returns null, JSONObject.put drops the entry and the page receives "{}". A put
     * failure is only logged, and success is still reported with whatever data holds.
     */
    public static void cacheGet(GalaxyHybridViewController controller,
                                WebView webView,
                                JSONObject jsonObject,
                                Callback callback) {
        String key = jsonObject.optString(STORAGE_KEY, null);
        if (key != null) {
            JSONArray cacheArray = PageCutCacheUtil.getInstance().read(key);
            JSONObject data = new JSONObject();
            try {
                data.put("data", cacheArray);
            } catch (JSONException e) {
                HCLog.e(TAG, "[cacheGet]: " + e.toString());
            }
            callback.applyJSONStrSuccess(data.toString());
        } else {
            callback.applyFail("args error");
        }

    }

    /**
     * Clears cached data for the key. As in the other cache handlers, the call fails with "args
     * error" only when the key field is missing.
     */
    public static void cacheClear(GalaxyHybridViewController controller,
                                  WebView webView,
                                  JSONObject jsonObject,
                                  Callback callback) {
        String key = jsonObject.optString(STORAGE_KEY, null);
        if (key != null) {
            PageCutCacheUtil.getInstance().clear(key);
            callback.applySuccess();
        } else {
            callback.applyFail("args error");
        }

    }

    public static void storage(GalaxyHybridViewController controller,
                               WebView webView,
                               JSONObject jsonObject,
                               Callback callback) {

    }

    public static void storageGet(GalaxyHybridViewController controller,
                                  WebView webView,
                                  JSONObject jsonObject,
                                  Callback callback) {

    }


    public static void storageDel(GalaxyHybridViewController controller,
                                  WebView webView,
                                  JSONObject jsonObject,
                                  Callback callback) {

    }

    /**
     * Replies with a locale string such as "zh_CN" or "en_US". A language selected in the app
     * wins, and the system locale is consulted only when that selection is empty. The current
     * activity is needed here for its application context.
     */
    public static void getLocale(GalaxyHybridViewController controller,
                                 WebView webView,
                                 JSONObject jsonObject,
                                 Callback callback) {
        Application context = controller.getCurActivity().getApplication();
        String locale = LanguageUtil.getSelectedLanguage(context);
        if (StringUtil.isEmpty(locale)) {
            Locale systemLocale = LanguageUtil.getSystemLocale(context);
            // The system locale is reduced to two outcomes. Any locale whose string starts with
            // "zh_" (for example zh_TW) becomes zh_CN, and every other locale, English or not,
            // becomes en_US. A bare "zh" has no underscore and therefore also ends as en_US.
            if (systemLocale.toString().startsWith("zh_")) {
                locale = Locale.SIMPLIFIED_CHINESE.toString();
            } else if (systemLocale.toString().startsWith("en_")) {
                locale = Locale.US.toString();
            } else {
                locale = Locale.US.toString();
            }
        }
        callback.applySuccess(locale);
    }

    public static void addEventListener(GalaxyHybridViewController controller,
                                        WebView webView,
                                        JSONObject jsonObject,
                                        Callback callback) {
    }

    public static void sendEvent(GalaxyHybridViewController controller,
                                 WebView webView,
                                 JSONObject jsonObject,
                                 Callback callback) {
    }

    public static void request(GalaxyHybridViewController controller,
                               WebView webView,
                               JSONObject jsonObject,
                               Callback callback) {
    }

    public static void getConfigUrl(GalaxyHybridViewController controller,
                                    WebView webView,
                                    JSONObject jsonObject,
                                    Callback callback) {
    }


    public static void rpc(GalaxyHybridViewController controller,
                           WebView webView,
                           JSONObject jsonObject,
                           Callback callback) {

    }

    /**
     * Copies the required "message" string to the clipboard as plain text. A missing message makes
     * getString throw, and the call fails with the exception text. A null ClipboardManager is not
     * treated as an error: success is reported without anything being copied.
     */
    public static void doCopy(GalaxyHybridViewController controller,
                              WebView webView,
                              JSONObject jsonObject,
                              Callback callback) {
        try {
            String copyMessage = jsonObject.getString("message");
            ClipboardManager clipboard = (ClipboardManager) controller.getCurActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The label is only the clip's description; getClipboardContent reads back the
                // text, not the label.
                ClipData clip = ClipData.newPlainText("Label", copyMessage);
                clipboard.setPrimaryClip(clip);
            }
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * Returns the text of the first clipboard item. It returns "" when there is no clipboard
     * service, no clip, an empty clip, or a first item with no text, such as one holding only a
     * URI. Success is always reported, so the page cannot tell an empty clipboard from an
     * unreadable one.
     */
    public static void getClipboardContent(GalaxyHybridViewController controller,
                                           WebView webView,
                                           JSONObject jsonObject,
                                           Callback callback) {
        String clipboardContent = "";
        ClipboardManager clipboard = (ClipboardManager) controller.getCurActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData primaryClip = clipboard.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                ClipData.Item item = primaryClip.getItemAt(0);
                if (item != null && item.getText() != null) {
                    clipboardContent = item.getText().toString();
                }
            }
        }
        callback.applySuccess(clipboardContent);
    }
}
