/*
 * Shows one web page in the SDK's WebView: newInstance stores the address in the arguments,
 * onCreate reads it back, and onViewCreated loads it once the view exists.
 */
package com.selravan.drpd.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.drpd.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The service tab: the web page of the "url" argument, with JavaScript on.
 */
public class ServiceFragment extends Fragment {

    private WebView webView;
    private String url;

    /**
     * The address is kept in the arguments Bundle, which the framework restores when it re-creates
     * the fragment.
     */
    public static ServiceFragment newInstance(String url) {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without newInstance has no arguments; url stays null and no page is
        // loaded.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.service_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the tab rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed with the view and the field cleared, so a second call does nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
