/*
 * Builds the help or FAQ screen from the "fragmentname" argument. onCreateView picks either a
 * downloaded local FAQ file or an address under the help assets, then fills the layout's container
 * with a zoomable WebView, or with a plain "no data" text when there is nothing to load. onResume
 * uses the same mode to set the toolbar header, so the header and the page always follow one
 * argument.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;

import java.io.File;

/**
 * Help and FAQ pages of the left drawer (items 12 and 35). "FROM_FAQS" shows the FAQ page that
 * FAQSyncService downloads to content/faq.php; "FROM_HELP" shows the default page of the help
 * assets of the chosen language (ApplicationConstantBase.assetsurl).
 */
public class HelpDescription extends TalbevelModuleSearchImplActivity {

    /**
     * Set in onCreateView and read again in onResume to pick the header text; any value other than
     * "FROM_FAQS", null included, is treated as help.
     */
    private String mode;

    public static HelpDescription newInstance(String mode, Bundle parameters) {
        HelpDescription fragment = new HelpDescription();
        Bundle args = new Bundle();
        args.putString("fragmentname", mode);
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the screen falls back to help. A null "fragmentname" also lands in the
        // help branch, because equals is called on the literal.
        mode = getArguments() != null ? getArguments().getString("fragmentname") : "FROM_HELP";
        View view = inflater.inflate(R.layout.talbevel_helpwebview, container, false);
        LinearLayout linearWebView = (LinearLayout) view.findViewById(R.id.linearWebView);
        String url;
        if ("FROM_FAQS".equals(mode)) {
            File faq = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME
                    + File.separator + "content" + File.separator + "faq.php");
            // A missing or zero-length file gives null rather than a blank page. For example, a
            // 0-byte faq.php left before the first FAQ download shows the empty message.
            url = faq.exists() && faq.length() > 0 ? "file://" + faq.getAbsolutePath() : null;
        } else {
            url = ApplicationConstantBase.assetsurl + getString(R.string.defaulthelp);
        }
        // A null url only comes from the FAQ branch; the help branch always builds an address.
        if (url == null) {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.no_data_available);
            empty.setPadding(24, 24, 24, 24);
            linearWebView.addView(empty);
        } else {
            WebView webView = new WebView(getActivity());
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // Added with MATCH_PARENT on both axes so the page fills the container instead of
            // wrapping its content.
            linearWebView.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar or its header view may be absent, for example when Home supplied none, so
        // both are checked before the cast.
        if (toolbar != null && toolbar.findViewById(R.id.topHeaderText) != null) {
            ((TextView) toolbar.findViewById(R.id.topHeaderText)).setText("FROM_FAQS".equals(mode) ? R.string.heading_faq_dialog_student : R.string.helptext);
        }
    }
}
