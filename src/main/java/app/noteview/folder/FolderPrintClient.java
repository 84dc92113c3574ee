/*
 * WebView client that starts a system print job once the loaded page has finished rendering, so
 * the job prints the complete page. The job name is the document string resource formatted with
 * the app name, and the job uses default print attributes.
 */
package app.noteview.folder;

import android.app.Activity;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;
import com.calvivio.personalnotebook.R;

public class FolderPrintClient extends WebViewClient {

    public final FolderNoteViewActivity activity;

    public void onPageFinished(WebView view, String url) {
        Activity host = this.activity;
        int sdkInt = Build.VERSION.SDK_INT;
        PrintDocumentAdapter adapter = null;
        // Printing is only available from API 19 on
        PrintManager manager = sdkInt >= 19 ? (PrintManager) host.getSystemService("print") : null;
        if (sdkInt >= 19) {
            // The adapter is created from the finished WebView, which is why printing waits for
            // onPageFinished.
            adapter = view.createPrintDocumentAdapter();
        }
        String jobName = host.getString(R.string.document, host.getString(R.string.app_name));
        // Below API 19 manager and adapter stay null and no print job is started.
        if (sdkInt >= 19) {
            manager.print(jobName, adapter, new PrintAttributes.Builder().build());
        }
    }

    public FolderPrintClient(FolderNoteViewActivity activity) {
        this.activity = activity;
    }
}
