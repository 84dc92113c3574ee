// Stand-in for MarkdownView (us.feras.mdv), not served here: a WebView that shows a text with a
// stylesheet (the text as plain escaped HTML, line breaks kept; no markdown rendering).
package us.feras.mdv;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

public class MarkdownView extends WebView {

    public MarkdownView(Context context) {
        super(context);
    }

    /** Loads the text, escaped and with its line breaks, styled by the stylesheet at cssFileUrl. */
    public void loadMarkdown(String text, String cssFileUrl) {
        String body = TextUtils.htmlEncode(text == null ? "" : text).replace("\n", "<br>");
        String head = cssFileUrl == null ? ""
                : "<link rel='stylesheet' type='text/css' href='" + TextUtils.htmlEncode(cssFileUrl) + "' />";
        loadDataWithBaseURL(null, "<html><head>" + head + "</head><body><p>" + body + "</p></body></html>",
                "text/html", "UTF-8", null);
    }
}
