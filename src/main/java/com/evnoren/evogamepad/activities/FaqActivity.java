/*
 * Shows an FAQ web page in a JavaScript-enabled WebView and covers it with a progress dialog until
 * the page reports full progress. onCreate sets up translucent, tinted system bars, shows the
 * dialog, and installs a chrome client that updates the window title and progress and dismisses
 * the dialog at 100. onDestroy dismisses any dialog still showing and destroys the WebView.
 */
package com.evnoren.evogamepad.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.evnoren.evogamepad.R;

public class FaqActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressDialog progressDialog;
    private SystemBarTintManager systemBarTint;
    /**
     * Holds this activity for the anonymous chrome client, which sets its title and progress.
     */
    private Activity activity;

    /**
     * Each call builds a new cancelable dialog and replaces the field without dismissing the old
     * one.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);

        progressDialog.setTitle("");

        progressDialog.setMessage("One Moment Please ...");
        progressDialog.setIndeterminate(false);

        progressDialog.setCancelable(true);


    }

    /**
     * Nulls the field after dismissing, so repeat calls do nothing and showProgressDialog builds a
     * new dialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * A static setting that applies to every WebView in the process; it exists only from KitKat
     * on, so the caller checks the version.
     */
    public static void disableWebDebugging() {

        WebView.setWebContentsDebuggingEnabled(false);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(true);
        }
        systemBarTint = new SystemBarTintManager(this);
        systemBarTint.setStatusBarTintEnabled(true);
        systemBarTint.setNavigationBarTintEnabled(true);

        activity = this;
        webView = (WebView) findViewById(R.id.faqview);
        webView.getSettings().setJavaScriptEnabled(true);//Used to enable JavaScript for given webview.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            disableWebDebugging();

        initProgressDialog();
        showProgressDialog();
        //Shows "Loading ..." as the title and the progress in the window's progress bar; when done,
        //sets the title back and hides the dialog
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                activity.setTitle("Loading ...");
                // Activity progress runs from 0 to 10000, so the percentage is multiplied by 100:
                // 45 becomes 4500.
                activity.setProgress(progress * 100);
                // A second report of 100 is harmless, because the field is already null after the
                // first dismiss.
                if (progress == 100) {
                    try {
                        activity.setTitle("FAQs");

                        dismissProgressDialog();
                    } catch (Exception e) {

                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are ignored
            }
        });
        webView.loadUrl("https://faq.example/faqs.php");//For loading in the given url.
    }

    /**
     * Shows the existing dialog if it is hidden; when the field is null or the dialog is already
     * showing, a new dialog is built and shown.
     */
    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();

        } else {
            initProgressDialog();
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so its window does not outlive
        // the activity.
        dismissProgressDialog();
        webView.destroy();
        super.onDestroy();
    }

}
