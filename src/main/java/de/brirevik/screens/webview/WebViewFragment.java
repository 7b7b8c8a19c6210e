/*
 * Inflates the web page screen and hands the route arguments to WebViewContent, which sets up and
 * loads the web view while the view is created; the title goes to the toolbar of the hosting
 * activity, which must implement IActivity.
 */
package de.brirevik.screens.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.brirevik.BaseFragment;
import de.brirevik.IActivity;
import de.brirevik.hm.R;

/**
 * Web page screen (route "webview?..."): a static page of the content or a web address, with its
 * title in the toolbar.
 */
public class WebViewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webview_content);
        WebViewContent.show(webView, getArguments());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null title, when neither webview_title nor a static page title is found, is turned
        // into an empty toolbar title.
        String title = WebViewContent.getTitle(getActivity(), getArguments());
        ((IActivity) getActivity()).getToolbar().setTitle(TextUtils.isEmpty(title) ? "" : title);
    }
}
