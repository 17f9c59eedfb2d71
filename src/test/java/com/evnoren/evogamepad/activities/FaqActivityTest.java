/*
 * Checks that FaqActivity loads its FAQ page in a WebView and ties its title and dialog to the
 * page's load progress. The test feeds progress values to the WebChromeClient the activity
 * installed by hand.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evnoren.evogamepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void loadsFaqAndDismissesDialogAt100() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.faqview);
        assertEquals("https://faq.example/faqs.php", shadowOf(webView).getLastLoadedUrl());
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Any value below 100, such as 40, keeps the loading title and leaves the dialog up.
        client.onProgressChanged(webView, 40);
        assertEquals("Loading ...", activity.getTitle().toString());
        assertTrue(dialog.isShowing());

        // Only at 100 does the title switch to FAQs and the dialog close.
        client.onProgressChanged(webView, 100);
        assertEquals("FAQs", activity.getTitle().toString());
        assertFalse(dialog.isShowing());
    }
}
