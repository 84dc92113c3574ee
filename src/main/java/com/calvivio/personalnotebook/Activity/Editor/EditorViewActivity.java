package com.calvivio.personalnotebook.Activity.Editor;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.personalnotebook.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.UriPathResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Activity that loads the content of a given Uri and displays it.
 */
public class EditorViewActivity extends AppCompatActivity {
    // UI
    public TextView displayView;

    // State
    public File file;
    public String filePath;
    public String pendingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_view);

        // Obtain access to the UI
         displayView = (TextView) findViewById(R.id.displayView);

        // The intent is only handled when the activity is created for the first time.
        final Intent intent = getIntent();
        Uri intentUri = intent.getData();

        Toast.makeText(this,""+intent.getData(),Toast.LENGTH_SHORT).show();
        // The intent is handled only on first creation (no saved state), only for EDIT or VIEW
        // actions, and only when it carries a Uri.
        if ((intent.getAction().equals(Intent.ACTION_EDIT) || intent.getAction().equals(Intent.ACTION_VIEW))
                && (savedInstanceState == null)
                && (intentUri != null)) {
            // A content Uri is first resolved to a file path. If that file exists and is readable,
            // the Uri is replaced by a file Uri, so the check below takes the file branch.
            if (intentUri.getScheme().equalsIgnoreCase("content")) {
                // Try to resolve the content URI to the path of a real file.
                String uriStringPath = UriPathResolver.getPath(this, intentUri);
                if (uriStringPath != null) {
                    File uriOriginalFile = new File(uriStringPath);
                    if (uriOriginalFile.canRead()) {
                        // The content URI actually points to a real File.
                        intentUri = Uri.fromFile(uriOriginalFile);
                    }
                }
            }


            // The scheme is still "content" here only when resolution gave no path or the file was
            // unreadable. Title and file then name "Personal Notebook" under Documents, but the
            // reader task still reads the content Uri itself.
            if (intentUri.getScheme().equalsIgnoreCase("content")) {
                // The content URI doesn't point to a readable file,
                // so a file in the Documents directory is used instead.
                final File inputPath = new File(Environment.getExternalStorageDirectory(), "Documents");
                final Uri outputUri = Uri.fromFile(new File(inputPath,"Personal Notebook"));
                // Cache the path of that file.
                filePath = outputUri.getPath();
                file = new File(inputPath, "Personal Notebook");
                // Use the file name as the title.
                String pathFile = outputUri.getLastPathSegment();
                setTitle(pathFile);


            Toast.makeText(this,""+pathFile,Toast.LENGTH_SHORT).show();





            } else { // Handle non-content URIs. Files are the most likely.

                // Cache the Uri's path
                filePath = intentUri.getPath();

                // Create a file object from the Uri
                file = new File(filePath);

                // Use the last path segment as the title.
                String pathTmpName = intentUri.getLastPathSegment();
                setTitle(pathTmpName);
            }

            // Load the content of the Uri off the main thread.
            new ContentReaderTask().execute(intentUri);

            file.lastModified();
        }
    }

    /**
     * Reads the content of the Uri line by line off the main thread and shows it.
     */
    public class ContentReaderTask extends AsyncTask<Uri, Void, String> {
        @Override
        public String doInBackground(Uri... uris) {
            // ContentResolver.openInputStream accepts both content and file Uris, so both branches
            // above end up reading here.
            ContentResolver resolver = getContentResolver();

            // A StringBuilder is used to collect data from the file
            StringBuilder buffer = new StringBuilder();

            // A failure while opening or reading yields null, which onPostExecute reports instead of
            // showing what was collected so far. An empty source yields "".
            try {

                // Open a stream to read bytes from the file
                InputStream inputStream = resolver.openInputStream(uris[0]);

                // Convert the bytes to characters
                BufferedReader reader
                        = new BufferedReader(new InputStreamReader(inputStream));

                // Read one line at a time from the stream until it returns null
                String line;
                // Each line gets the platform line separator appended, so the source's own line
                // endings are replaced. A non-empty result always ends with one separator.
                while ((line = reader.readLine()) != null) {
                    // Append each line to the StringBuilder
                    buffer.append(line).append(System.getProperty("line.separator"));
                }

                // Close the input stream
                inputStream.close();

            } catch (Exception e) {
                return null;
            }
            //Back to onPostExecute()
            return buffer.toString();
        }

        // Once the file's been read as a String, it is displayed in the view.
        @Override
        public void onPostExecute(String editText) {
            if (editText == null) {
                Toast.makeText(EditorViewActivity.this, "The file could not be read", Toast.LENGTH_SHORT).show();
                editText = "";
            }

            // Puts the file's contents in the UI
            if (displayView != null) {
                // The loaded text replaces the view content first. Anything held in pendingText is
                // appended after it and then cleared, so it lands after the file's content.
                displayView.setText(editText);

            }

            // Handles any text received while the file was loading
            if (pendingText != null) {
                // Appends any edits to the end of the file
                displayView.append(pendingText);
                // Clears the variable
                pendingText = null;
            }

            // Disables text input in the view
            displayView.setRawInputType(InputType.TYPE_NULL);

            // Input is set to TYPE_NULL just before focus is cleared, so the loaded text is shown
            // for reading rather than typing.
            displayView.clearFocus();
        }
    }


}
