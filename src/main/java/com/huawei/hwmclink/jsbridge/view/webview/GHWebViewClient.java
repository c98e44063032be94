package com.huawei.hwmclink.jsbridge.view.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.URLUtils;
import com.huawei.hwmlogger.HCLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GHWebViewClient extends WebViewClient {

	private static final String VALID_DOMAIN = ".cloud-portal.example";

	private static final String TAG = "GHWebViewClient";

	private ILoadPage loadPage;
	/**
	 * Set when a page starts and cleared when it finishes; onPageFinished unblocks images and
	 * injects scripts only while it is true.
	 */
	private boolean blockLoadingNetworkImage = false;

	/**
	 * Paths inside the app's assets, injected in this order, core script first.
	 */
	private static final String GALAXY_JS_PATH = "Hybrid/core/galaxy.js";
	private static final String GALAXY_NATIVE_JS_PATH = "Hybrid/core/galaxy.native.js";

	public GHWebViewClient(ILoadPage loadPage) {
		super();
		this.loadPage = loadPage;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// From Lollipop on, the request overload below asks loadPage, and its super falls back to
		// this method, so returning super here keeps loadPage from being asked twice.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return super.shouldInterceptRequest(view, url);
		}

		return loadPage.shouldInterceptRequest(view, url);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		WebResourceResponse response = null;

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			response = loadPage.shouldInterceptRequest(view, request.getUrl().toString());
		}

		// A null from loadPage means it does not serve this URL, so the WebView's default handling
		// is used.
		if (response == null) {
			return super.shouldInterceptRequest(view, request);
		} else {
			return response;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// loadPage sees every URL before the scheme check, including ones that are then handed to
		// another app.
		loadPage.forwardUrl(view, url);

		try {
			// The WebView cannot load schemes such as tel:, so they are opened as a browsable VIEW
			// intent; clearing component and selector leaves the choice to normal intent matching.
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				loadPage.getViewController().getCurActivity().startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			// If the launch fails, for example when no activity handles the scheme, the URL is
			// still consumed so the WebView does not try to load it.
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// On Nougat and later, redirects are also reported to loadPage from here before the
		// default handling runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String url = request.getUrl().toString();
			boolean isRedirect = request.isRedirect();

			if (isRedirect) {
				loadPage.forwardUrl(view, url);
			}
		}

		return super.shouldOverrideUrlLoading(view, request);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		HCLog.d(TAG, "onPageStarted url = " + url);

		// A null or empty URL is replaced by loading the portal home page; that load starts a new
		// page, which then takes the tracked branch.
		if (!validURL(url)) {
			view.loadUrl("https://www.cloud-portal.example/");
		} else {
			blockLoadingNetworkImage = true;
			view.getSettings().setBlockNetworkImage(true);
			super.onPageStarted(view, url, favicon);
			loadPage.onPageStarted(view, url, favicon);
		}
	}

	private boolean validURL(String url) {
		return url != null && url.length() > 0;
	}

	private boolean validNativeUrl(String url) {
		if (StringUtil.isEmpty(url)) {
			return false;
		}
		return validStrByRule(url, "file:///");
	}

	private boolean validStrByRule(String url, String rule) {
		if (StringUtil.isEmpty(url) || StringUtil.isEmpty(rule)) {
			return false;
		}
		// The rule is placed inside an anchored regex, so it is read as a pattern prefix rather
		// than literal text.
		return isMatch(url, "^(" + rule + ").*$");
	}

	// The host must belong to a whitelisted domain and the URL must carry needGalaxy=true
	private boolean validWhiteList(String p_url) {
		String tmpDomain;

		try {
			URL url = new URL(p_url);
			tmpDomain = url.getHost().toLowerCase();
		} catch (Exception e) {
			return false;
		}

		String[] whiteList = new String[]{"cloud-portal.example", "cloud-portal.survey.example", "auth.cloud-portal.example", "intranet-portal.example"};
		boolean isInList = false;
		for (String item : whiteList) {
			// The leading dot lets a bare host match. cloud-portal.example becomes
			// .cloud-portal.example and matches with an empty prefix. xcloud-portal.example
			// becomes .xcloud-portal.example, which has no dot before the entry, so it fails.
			if (isMatch("." + tmpDomain, "([\\s\\S]*)\\." + item + "$")) {
				isInList = true;
				break;
			}
		}
		if (isInList) {
			// Query parameters are parsed only after the host passes; needGalaxy must be exactly
			// the lowercase string true, so True or 1 is rejected.
			Map<String, String> desMap = URLUtils.getParams(p_url);
			String needGalaxy = desMap.get("needGalaxy");
			return !StringUtil.isEmpty(needGalaxy) && "true".equals(needGalaxy);
		}
		return false;
	}

	private boolean isMatch(String text, String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		// matches() requires the whole text to fit the pattern, not just a substring.
		return matcher.matches();
	}

	// Wraps the asset script into a javascript: URL that appends it to the page head
	private String getInjectScript(WebView webView, String filename) {
		InputStream input = null;
		ByteArrayOutputStream output = null;
		String injectScript = null;
		try {
			input = webView.getContext().getAssets().open(filename);
			byte[] buffer = new byte[1024];
			int size;
			output = new ByteArrayOutputStream();
			while ((size = input.read(buffer)) > 0) {
				output.write(buffer, 0, size);
			}

			// Base64 with NO_WRAP keeps the script on one line inside the single-quoted JS string,
			// so quotes or newlines in the asset cannot break the javascript: URL; atob decodes it
			// again in the page.
			injectScript = "javascript:(function() {" +
					"var parent = document.getElementsByTagName('head').item(0);" +
					"var script = document.createElement('script');" +
					"script.type = 'text/javascript';" +
					"script.innerHTML = window.atob('" + Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP) + "');" +
					"parent.appendChild(script)" +
					"})()";
			HCLog.d(TAG, "getInjectScript | injectScript = "+injectScript);
		} catch (IOException e) {
			HCLog.e(TAG, "[getInjectScript]: " + e.toString());
		} finally {
			FileUtil.closeStream(input);
		}

		return injectScript;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		HCLog.d(TAG, "onPageFinished url = " + url);
		super.onPageFinished(view, url);
		loadPage.onPageFinished(view, url);

		// Clearing the flag means a repeated finish for the same start neither injects nor touches
		// the image setting again.
		if (blockLoadingNetworkImage) {
			view.getSettings().setBlockNetworkImage(false);
			blockLoadingNetworkImage = false;

			if (validNativeUrl(url) || validWhiteList(url)) {

				view.loadUrl(getInjectScript(view, GALAXY_JS_PATH));
				view.loadUrl(getInjectScript(view, GALAXY_NATIVE_JS_PATH));
			}

		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
		super.onReceivedError(webView, webResourceRequest, webResourceError);
		// Only subresource failures reach loadPage here; main-frame failures get only the default
		// handling.
		if (!webResourceRequest.isForMainFrame()) {
			loadPage.onReceivedError(webView, webResourceRequest.getUrl().toString(),
					webResourceError.getErrorCode(), webResourceError.getDescription().toString());
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The legacy callback forwards every error, reordered into loadPage's url, code,
		// description arguments.
		loadPage.onReceivedError(view, failingUrl, errorCode, description);
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
		// HTTP errors reuse loadPage.onReceivedError, with the HTTP status code in the error-code
		// slot.
		loadPage.onReceivedError(view, request.getUrl().toString(),
				errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
	}

}
