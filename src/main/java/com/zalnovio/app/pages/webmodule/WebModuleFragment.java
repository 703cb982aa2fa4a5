/*
 * Shows a web page inside a fragment, either as a Cordova module or as a plain native page, chosen
 * once by createFragment from the module type. onCreateView inflates the matching layout,
 * configures the WebView, attaches one of two inner clients and loads the URL. Both clients reveal
 * the web view and hide the progress bar when a page finishes, send store links to an external
 * activity and wrap PDF links in a viewer URL. Native pages get a back listener that walks web
 * history, and buildActions adds a refresh action. Pause and destroy are forwarded to the view
 * when it is a CordovaWebView.
 */
package com.zalnovio.app.pages.webmodule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnovio.app.ConduitFragAct;
import com.zalnovio.app.R;
import com.zalnovio.app.Utils;
import com.zalnovio.app.core.Injector;
import com.zalnovio.app.fragments.HeaderFragment;
import com.zalnovio.app.pages.ConduitFragment;
import com.zalnovio.app.pages.IPageEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;

public class WebModuleFragment extends ConduitFragment implements CordovaInterface {

	/**
	 * Compared case-insensitively with the module type; a match selects the Cordova layout and the
	 * script injection after each page load.
	 */
	private static final String WEB_MODULE_TYPE_ID = "9eea8149-956c-46f9-8597-167401c63cd7";

	private static final String PHONE_GAP_SCRIPT_URL = "https://storage.mobile-host.example/storage/mobile/client/pg/1.0/phonegap-android.js";
	
    /**
     * Handed to Cordova plugins through getThreadPool.
     */
    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();
	
	private WebView mWebView;
	private View mProgressBar;
	/**
	 * Set only in createFragment; it drives the layout choice, the back handling and the script
	 * injection.
	 */
	private boolean mIsModule; 
	/**
	 * May be rewritten in onCreateView to the wrapped PDF viewer form.
	 */
	private String mUrl;
	
	private WebModuleFragment() {
		super();
	}
	
	/**
	 * For example, a moduleType equal to the ID in any letter case gives a module page, while a
	 * null moduleType makes equalsIgnoreCase return false, giving a native page.
	 */
	public static WebModuleFragment createFragment(final String url, final String moduleType) {
		final WebModuleFragment instance = new WebModuleFragment();
		instance.mIsModule = WEB_MODULE_TYPE_ID.equalsIgnoreCase(moduleType);
		instance.mUrl = url;
		return instance;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// onCreateView can run again for the same instance, so the previous WebView is destroyed
		// before a new one is inflated.
		if (mWebView != null) {
			mWebView.destroy();
		}

		// The layout decides the WebView's class, and the instanceof checks below and in onPause
		// and onDestroy depend on it.
		View rootView = inflater.inflate(mIsModule ? R.layout.web_module_cordova : R.layout.web_module_native, container, false);
		mWebView = (WebView) rootView.findViewById(R.id.web_module_web_view);
		Config.init(getActivity());
		
		mProgressBar = rootView.findViewById(R.id.web_module_progress_bar);
		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		final String packageName = getActivity().getApplicationContext().getPackageName();
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// The path is built from the package name, so a package com.example gives
		// /data/data/com.example/databases/.
		webSettings.setDatabasePath("/data/data/" + packageName + "/databases/");
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Zoom buttons are shown only on devices without multitouch; devices that support
			// pinch hide them.
			webSettings.setDisplayZoomControls(!isMultiTouchSupported());
		} else {
			// Older versions: take focus on the web view whenever it is touched
			mWebView.requestFocus(View.FOCUS_DOWN);
			// Returning false lets the WebView still handle the touch after focus is taken.
			mWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});
		}
				
		// The client is chosen by the view's actual class rather than by mIsModule.
		if (mWebView instanceof CordovaWebView) {
			mWebView.setWebViewClient(new WebModuleWebViewClient(this, (CordovaWebView) mWebView));
			((CordovaWebView) mWebView).bindButton(false);
		} else {			
			mWebView.setWebViewClient(new NativeWebViewClient());
		}

        // Downloads go through this class's startActivity, so a missing handler for the file
        // leaves the page as it is.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });
		
		//If there is a valid URL, load it.
		if (!Utils.Strings.isBlankString(mUrl)) {
			if (mUrl.endsWith(".pdf") && !mUrl.startsWith("https://docs.google.com/gview?embedded=true&url=")) {
				mUrl = "https://docs.google.com/gview?embedded=true&url=" + mUrl;
			}
			mWebView.loadUrl(mUrl);	
		}
				
		return rootView;
	}
	
	
	
	@Override
	protected IPageEnvironment.BackListener getBackListener() {
		// Module pages return null and so supply no back listener; native pages step back through
		// the WebView history.
		return mIsModule ? null : new IPageEnvironment.BackListener() {
			
			@Override
			public boolean hasBackAction() {
				return mWebView.canGoBack();
			}
			
			@Override
			public boolean handleBackPressed() {
				// Returns false when there is no history, leaving the back press to the page
				// environment.
				boolean backAccepted = false;
				if(mWebView.canGoBack())
				{
					mWebView.goBack();
					backAccepted = true;
				}
				return backAccepted;
			}
		};
	}
	
	@Override
	protected void buildActions(IPageEnvironment pageEnvironment) {
		super.buildActions(pageEnvironment);
		// Adds a refresh action with priority -1 and id 2 that reloads the current page.
		pageEnvironment.addAction(new IPageEnvironment.Action.Builder()
					.setActionIcon(R.drawable.ic_action_refresh)
					.setActionTitle("HtmlTextPaginationRefreshButton")
					.setActionPriority(-1)
					.setActionId(2)
					.setActionResponder(new IPageEnvironment.Action.ActionResponder() {
						
						@Override
						public void onActionPressed(IPageEnvironment.Action action) {
							mWebView.reload();
						}
					})
					.build());
	}

	private boolean isMultiTouchSupported () {
		return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null && mWebView instanceof CordovaWebView) {
			((CordovaWebView) mWebView).handlePause(true);
		}
	}

	/**
	 * Kept as a no-op.
	 */
	@Deprecated
	public void cancelLoadUrl() {}
	
	@Deprecated
	public Context getContext() {
		return getActivity();
	}
	
	@Override
	public ExecutorService getThreadPool() {
		return mThreadPool;
	}
	
	/**
	 * Cordova messages are ignored and always answered with null.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		
	}
	
	/**
	 * The intent is ignored, so a plugin asking for a result launches nothing.
	 */
	@Override
	public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
		
	}
	
	@Override
	public void startActivity(Intent intent) {
		// ActivityNotFoundException is swallowed, so a link that no installed app can handle does
		// nothing.
		try {
			super.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public void onDestroy() {
		// Cordova gets its destroy call first, then the client is detached so page callbacks stop
		// reaching this fragment.
		if (mWebView != null) {
			if (mWebView instanceof CordovaWebView) {
				((CordovaWebView) mWebView).handleDestroy();
			}
			mWebView.setWebViewClient(null);
		}
		super.onDestroy();
	}
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
		// Only hiding clears the actions; becoming visible again does not rebuild them here.
		if (hidden) {
			// Clear the page actions while hidden
			((IPageEnvironment) Injector.getInstance().inject(IPageEnvironment.class)).emptyActions();
		}
    }
    
    @Override 
    public void onDetach() {
    	super.onDetach();
    	 // The actions are cleared only when the activity has a header fragment.
    	 final HeaderFragment headerFrag = ((ConduitFragAct) getActivity()).getHeaderFrag();
		if (headerFrag != null) {
			// Clear the page actions when detached
			((IPageEnvironment) Injector.getInstance().inject(IPageEnvironment.class)).emptyActions();
		}
    	
    }
	/**
	 * Cordova-backed client used when the inflated view is a CordovaWebView.
	 */
	private class WebModuleWebViewClient extends CordovaWebViewClient {
		
		public WebModuleWebViewClient(CordovaInterface cordova, CordovaWebView view) {
			super(cordova, view);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Skipped while the fragment is hidden or its view is gone, so a late load does not
			// touch views that are not shown.
			if (!isHidden() && getView() != null) {
				mWebView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				// Runs after every finished load, so each page gets the _nativeReady flag and a
				// new script tag.
				if (mIsModule) {
					// Load the PhoneGap js
					view.loadUrl("javascript:" +
							"var _nativeReady=true;" +
							"var phoneGapScriptElement=document.createElement('script');" +
							"phoneGapScriptElement.src='" + PHONE_GAP_SCRIPT_URL + "';" +
							"document.body.appendChild(phoneGapScriptElement);");
				}
			}
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself: store links open
			// elsewhere, PDFs reload through the viewer, and all other URLs are decided by the
			// superclass.
			boolean rval = true;

			if (url.startsWith("market://") || url.startsWith("https://play.google.com")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (url.endsWith(".pdf") && !url.startsWith("https://docs.google.com/gview?embedded=true&url=")) {
				view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
			} else {
				rval = super.shouldOverrideUrlLoading(view, url);
			}
			return rval;
		}
	}
	
	/**
	 * Same routing as the Cordova client, but without the script injection.
	 */
	private class NativeWebViewClient extends WebViewClient {	
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (!isHidden() && getView() != null) {
				mWebView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean rval = true;
			
			if (url.startsWith("market://") || url.startsWith("https://play.google.com")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (url.endsWith(".pdf") && !url.startsWith("https://docs.google.com/gview?embedded=true&url=")) {
				view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);				
			} else {
				rval = super.shouldOverrideUrlLoading(view, url);
			}
			return rval;
		}
	}
	
}
