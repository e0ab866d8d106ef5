/*
 * Shows a web page in a WebView, with a back button on its own toolbar and a progress HUD during
 * page loads. newInstance packs the URL and two flags into arguments, onCreate reads them back,
 * and onViewCreated configures the WebView and loads the URL.
 */
package com.dalrelia.android.customerApp.fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.AwesomeSuccessDialog;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.utils.UIUtils;

public class SupportFragment extends Fragment {

    private WebView mSupportWebView;
    private View mView;
    private static final String URL = "url";
    private String mUrl = "";
    private TextView toolbar_title;
    private Toolbar toolbar;
    private ImageView imv_back;
    private static final String IS_SUPPORT = "support";
    private static final String IS_VISIBLE = "isvisible";
    private boolean isSupport = true;
    private boolean isVisible;
    String mGUrl = "https://docs.google.com/gview?embedded=true&url=";
    AwesomeSuccessDialog dialog;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     * Arguments come through newInstance instead.
     */
    public SupportFragment() {

    }

    /**
     * The argument bundle survives recreation of the fragment, unlike constructor parameters.
     */
    public static SupportFragment newInstance(String url, boolean isSupport, boolean isVisible) {
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putBoolean(IS_VISIBLE, isVisible);
        args.putBoolean(IS_SUPPORT, isSupport);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
            isSupport = getArguments().getBoolean(IS_SUPPORT);
            isVisible = getArguments().getBoolean(IS_VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_support, container, false);
        return mView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears the title on the activity's toolbar. onActivityCreated runs after onViewCreated,
        // so this field ends up pointing at the activity's view, not the fragment's own toolbar
        // title.
        toolbar_title = getActivity().findViewById(R.id.toolbar_title);
        toolbar_title.setText("");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {


            // One HUD per view: shown in onPageStarted and dismissed in onPageFinished, each time
            // a page loads.
            KProgressHUD progressLayout = UIUtils.showProgressWheel(getActivity(), false);
            mSupportWebView = view.findViewById(R.id.support_web_view);
            imv_back = view.findViewById(R.id.imv_back);
            toolbar_title = (CustomTextView) view.findViewById(R.id.toolbar_title);
            toolbar = view.findViewById(R.id.toolbar);
            toolbar_title.setText("");
            // The back arrow delegates to the activity's normal back handling.
            imv_back.setOnClickListener(v -> getActivity().onBackPressed());
            mSupportWebView.getSettings().setJavaScriptEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even a stale one,
            // and goes to the network only otherwise.
            mSupportWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            mSupportWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progressLayout.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    progressLayout.dismiss();

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    error.getPrimaryError();
                    handler.cancel();
                    UIUtils.showActionableDialog(getActivity(), "Error Occured", "Your Mobile Settings are not updated !", "OK", new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, "Close", new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, UIUtils.LightSwitch.WARN);
                }
            });

            // Loads the URL taken from the arguments. Any exception thrown during this setup is
            // passed to ApplicationClass.handleException instead of crashing the fragment.
            mSupportWebView.loadUrl(mUrl);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }




}
