/*
 * Shows the route's web content in a full-screen dialog: the layout's own title row gets
 * WebViewContent.getTitle, its close view dismisses the dialog, and WebViewContent.show configures
 * and loads the web view from the same arguments.
 */
package de.brirevik.screens.webview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.brirevik.hm.R;

/**
 * Web page in a dialog (route "webview_modal?..."): the title with a close mark above the page.
 * With webview_username and webview_password the page's login form is filled in.
 */
public class WebViewDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created; theme 0 keeps the default dialog theme, and no
        // platform title competes with the layout's own title row.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_webview, container, false);
        ((TextView) view.findViewById(R.id.webview_title)).setText(WebViewContent.getTitle(getActivity(), getArguments()));
        view.findViewById(R.id.webview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WebView webView = (WebView) view.findViewById(R.id.webview_content);
        WebViewContent.show(webView, getArguments());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by now; without MATCH_PARENT it would only wrap the page's
        // content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
