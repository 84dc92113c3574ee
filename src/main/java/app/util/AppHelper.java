/*
 * Static helpers for a notes app: camera and storage permission probes, an image-picker chooser,
 * wrappers for the crop library, and a JSON backup round trip. writeBackupJson writes one object
 * holding a "PNote" and an "FNote" array. importNotes and importFolderNotes read those same keys
 * back and insert each entry as a row into the two SQLite databases. The preference helpers and
 * checkPassword all share one private SharedPreferences file named after the package, so their
 * keys live side by side there. The remaining methods format dates, classify colours and check
 * connectivity, and keep no state of their own.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.JsonWriter;
import android.widget.Toast;

import com.calvivio.personalnotebook.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;
import app.model.Note;
import app.model.folder.FolderNote;

/**
 * All members are static and share no fields, so calls can come in any order.
 */
public final class AppHelper {

    /**
     * Returns true when the manifest requests the camera permission but it has not been granted.
     */
    public static boolean hasCameraPermission(Context context) {
        // Below API 23 there are no runtime permissions, so the method always returns false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            boolean askForPermission = false;
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                String[] permissionsInPackage = packageInfo.requestedPermissions;
                if (permissionsInPackage != null) {
                    for (String permission : permissionsInPackage) {
                        if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            askForPermission = true;
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package can't be found, the camera counts as not requested, so
                // the result is false.
                askForPermission = false;
            }
            // Example: CAMERA is requested but denied, so true && true gives true; if it is
            // granted, or not in the manifest at all, the result is false.
            return askForPermission && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the given context is not able to read the given Uri.
     */
    public static boolean isUriUnreadable(Context context, Uri uri) {
        // The probe runs only when READ_EXTERNAL_STORAGE is not granted; with the permission, or
        // below API 23, the Uri is reported readable without being opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            try {
                // Opening the stream fails when the uri cannot be read
                InputStream stream = context.getContentResolver().openInputStream(uri);
                if (stream != null) {
                    // The stream is closed at once because only whether it could be opened
                    // matters.
                    stream.close();
                }
            } catch (Exception e) {
                // Any exception from opening, such as a SecurityException or a missing file,
                // counts as unreadable.
                return true;
            }
        }
        return false;
    }

    /**
     * Expects objects shaped like writeBackupJson's "PNote" entries; a missing key makes getString
     * throw JSONException, which ends the loop with earlier rows already inserted.
     */
    public static void importNotes(JSONArray pNotes, PersonalNotebookDatabase database) throws JSONException {
        for (int i = 0; i < pNotes.length(); i++) {
            String id = pNotes.getJSONObject(i).getString("id");
            String title = pNotes.getJSONObject(i).getString("title");
            String body = pNotes.getJSONObject(i).getString("body");
            String date = pNotes.getJSONObject(i).getString("date");
            String time = pNotes.getJSONObject(i).getString("time");
            String lock = pNotes.getJSONObject(i).getString("lock");
            String audio = pNotes.getJSONObject(i).getString("audio");
            String picture = pNotes.getJSONObject(i).getString("picture");
            String textColor = pNotes.getJSONObject(i).getString("textColor");
            String frontSize = pNotes.getJSONObject(i).getString("frontSize");
            String backgroundColor = pNotes.getJSONObject(i).getString("backgroundColor");
            // JSONObject.getString turns a JSON null into the text "null", so each field is mapped
            // back to a real null; a field whose text is literally "null" is imported as null too.
            if (id.equals("null")) {
                id = null;
            }
            if (title.equals("null")) {
                title = null;
            }
            if (body.equals("null")) {
                body = null;
            }
            if (date.equals("null")) {
                date = null;
            }
            if (time.equals("null")) {
                time = null;
            }
            if (lock.equals("null")) {
                lock = null;
            }
            if (audio.equals("null")) {
                audio = null;
            }
            if (picture.equals("null")) {
                picture = null;
            }
            if (textColor.equals("null")) {
                textColor = null;
            }
            if (frontSize.equals("null")) {
                frontSize = null;
            }
            if (backgroundColor.equals("null")) {
                backgroundColor = null;
            }
            // The writable database is fetched again for every entry, and each row is inserted on
            // its own.
            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // When the backup had no id, the Id column is left out of the insert, so the table's
            // own default decides its value.
            if (id != null) {
                contentValues.put("Id", id);
            }
            // ContentValues.put with a null value stores SQL NULL in that column.
            contentValues.put("Title", title);
            contentValues.put("Body", body);
            contentValues.put("Date", date);
            contentValues.put("Time", time);
            contentValues.put("Lock", lock);
            contentValues.put("Audio", audio);
            contentValues.put("Picture", picture);
            contentValues.put("Text_Color", textColor);
            contentValues.put("Front_Size", frontSize);
            contentValues.put("Background_Color", backgroundColor);
            // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected; the
            // result is not checked, so the loop goes on.
            sqLiteDatabase.insert("note", null, contentValues);
        }
    }

    /**
     * Expects objects shaped like writeBackupJson's "FNote" entries, where "dateTime" comes from
     * FolderNote.date.
     */
    public static void importFolderNotes(JSONArray fNotes, FolderNoteDatabase database) throws JSONException {
        for (int j = 0; j < fNotes.length(); j++) {
            String id = fNotes.getJSONObject(j).getString("id");
            String title = fNotes.getJSONObject(j).getString("title");
            String body = fNotes.getJSONObject(j).getString("body");
            String dateTime = fNotes.getJSONObject(j).getString("dateTime");
            String lock = fNotes.getJSONObject(j).getString("lock");
            String audio = fNotes.getJSONObject(j).getString("audio");
            String textColor = fNotes.getJSONObject(j).getString("textColor");
            String backgroundPicture = fNotes.getJSONObject(j).getString("backgroundPicture");
            String backgroundColor = fNotes.getJSONObject(j).getString("backgroundColor");
            String folderId = fNotes.getJSONObject(j).getString("folderId");
            // Same "null"-text-to-null mapping as in importNotes.
            if (id.equals("null")) {
                id = null;
            }
            if (title.equals("null")) {
                title = null;
            }
            if (body.equals("null")) {
                body = null;
            }
            if (dateTime.equals("null")) {
                dateTime = null;
            }
            if (lock.equals("null")) {
                lock = null;
            }
            if (audio.equals("null")) {
                audio = null;
            }
            if (textColor.equals("null")) {
                textColor = null;
            }
            if (backgroundPicture.equals("null")) {
                backgroundPicture = null;
            }
            if (backgroundColor.equals("null")) {
                backgroundColor = null;
            }
            if (folderId.equals("null")) {
                folderId = null;
            }
            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Title", title);
            contentValues.put("Body", body);
            contentValues.put("DateTime", dateTime);
            contentValues.put("Lock", lock);
            contentValues.put("Audio", audio);
            contentValues.put("Text_Color", textColor);
            contentValues.put("Background_Picture", backgroundPicture);
            contentValues.put("Background_Color", backgroundColor);
            // Folder_Id is stored as the string read from the backup.
            contentValues.put("Folder_Id", folderId);
            sqLiteDatabase.insert("FolderNote", null, contentValues);
        }
    }

    /**
     * The picked image comes back to the activity's onActivityResult under request code 200.
     */
    public static void startImagePicker(Activity activity) {

        String chooserIntentTitle = activity.getString(R.string.pick_image_intent_chooser_title);
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        // Camera intents are added whenever hasCameraPermission is false: below API 23, when
        // CAMERA is not in the manifest, or when it is already granted.
        if (!hasCameraPermission(activity)) {
            // collect all camera intents if Camera permission is available
            List<Intent> captureIntents = new ArrayList<>();
            // Every camera intent shares this one output Uri; if there is no external cache dir,
            // no EXTRA_OUTPUT is set.
            Uri outputFileUri = getPickImageUri(activity);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo res : listCam) {
                Intent intentCam = new Intent(intent);
                // Each handler gets an explicit component, so it shows up as its own entry in the
                // chooser.
                intentCam.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intentCam.setPackage(res.activityInfo.packageName);
                if (outputFileUri != null) {
                    intentCam.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                }
                captureIntents.add(intentCam);
            }
            allIntents.addAll(captureIntents);
        }

        // collect all gallery intents
        List<Intent> galleryIntents = queryImageIntents(packageManager, Intent.ACTION_GET_CONTENT, false);
        // Some devices have no ACTION_GET_CONTENT handler for images, so ACTION_PICK is tried as a
        // fallback.
        if (galleryIntents.size() == 0) {
            // if no intents found for get-content try pick intent action
            galleryIntents = queryImageIntents(packageManager, Intent.ACTION_PICK, false);
        }
        allIntents.addAll(galleryIntents);

        Intent target;
        // With no handlers at all, the chooser wraps an empty Intent.
        if (allIntents.isEmpty()) {
            target = new Intent();
        } else {
            // The last intent becomes the chooser's main target and is removed from the list so it
            // isn't shown twice. Example: two camera intents plus one gallery intent give the
            // gallery as target and both cameras as initial intents.
            target = allIntents.get(allIntents.size() - 1);
            allIntents.remove(allIntents.size() - 1);
        }

        // Create a chooser from the main  intent
        Intent chooserIntent = Intent.createChooser(target, chooserIntentTitle);

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        activity.startActivityForResult(chooserIntent, 200);
    }

    /**
     * Builds an explicit intent for every activity that handles the given image action.
     *
     * @param pm         the package manager
     * @param action     the intent action
     * @param excludeDrm when false, the documents UI activity is removed from the list
     * @return a list of intents that can be used to launch the given selection activity
     */
    public static List<Intent> queryImageIntents(PackageManager pm, String action, boolean excludeDrm) {
        List<Intent> intents = new ArrayList<>();

        Intent galleryIntent;
        // The action is compared by reference, so callers must pass the Intent.ACTION_GET_CONTENT
        // constant itself; any other string, even an equal one, takes the ACTION_PICK branch with
        // the external images Uri.
        if (action == Intent.ACTION_GET_CONTENT) {
            galleryIntent = new Intent(action);
        } else {
            galleryIntent = new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        galleryIntent.setType("image/*");
        List<ResolveInfo> listGallery = pm.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            intents.add(intent);
        }

        // remove documents intent
        if (!excludeDrm) {
            // Only the first matching activity is removed; the break stops the for-each before its
            // iterator moves on past the list change, which would throw
            // ConcurrentModificationException.
            for (Intent intent : intents) {
                if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                    intents.remove(intent);
                    break;
                }
            }
        }
        return intents;
    }

    /**
     * Get URI for the image captured by the camera.
     *
     * @param context used to access the external cache directory
     * @return the uri of the image, or null if there is no external cache directory
     */
    public static Uri getPickImageUri(Context context) {
        Uri outputFileUri = null;
        // getExternalCacheDir returns null when shared storage is not available.
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            // The file name is fixed, so each capture overwrites the last one.
            File pictureFile = new File(getImage.getPath(), "pickImageResult.jpeg");
            outputFileUri = Uri.fromFile(pictureFile);
        }
        return outputFileUri;
    }

    /**
     * Writes the notes and folder notes data in JSON format.
     */
    public static void writeBackupJson(OutputStream outputStream, List<Note> notes, List<FolderNote> folderNotes) throws IOException {
        // The writer encodes as UTF-8 and indents with one space.
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(outputStream, "UTF-8"));
        writer.setIndent(" ");
        // The top-level object holds exactly two arrays, "PNote" and "FNote"; their key names must
        // match the ones the importers read.
        writer.beginObject();
        // Write notes data
        writer.name("PNote");
        writer.beginArray();
        for (Note note : notes) {
            writer.beginObject();
            // JsonWriter writes a null String as JSON null, which the importers read back as the
            // text "null".
            writer.name("id").value(note.id);
            writer.name("title").value(note.title);
            writer.name("body").value(note.body);
            writer.name("date").value(note.date);
            writer.name("time").value(note.time);
            writer.name("lock").value(note.lock);
            writer.name("audio").value(note.audio);
            writer.name("picture").value(note.picture);
            writer.name("textColor").value(note.textColor);
            writer.name("frontSize").value(note.frontSize);
            writer.name("backgroundColor").value(note.backgroundColor);
            writer.endObject();
        }
        writer.endArray();
        // Write folder notes data
        writer.name("FNote");
        writer.beginArray();
        for (FolderNote folderNote : folderNotes) {
            writer.beginObject();
            writer.name("id").value(folderNote.id);
            writer.name("title").value(folderNote.title);
            writer.name("body").value(folderNote.body);
            // FolderNote.date is written under "dateTime", the key importFolderNotes reads.
            writer.name("dateTime").value(folderNote.date);
            writer.name("lock").value(folderNote.lock);
            writer.name("audio").value(folderNote.audio);
            writer.name("textColor").value(folderNote.textColor);
            writer.name("backgroundPicture").value(folderNote.backgroundPicture);
            writer.name("backgroundColor").value(folderNote.backgroundColor);
            writer.name("folderId").value(folderNote.folderId);
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
        // Closing the writer also closes the given outputStream, so the caller can't write to it
        // afterwards.
        writer.close();
    }

    /**
     * Writes the notes and folder notes as a JSON backup file on external storage.
     * Returns false when the file could not be written.
     */
    public static boolean backupToStorage(Context context, List<Note> notes, List<FolderNote> folderNotes) {
        File dir;
        // The backup goes in a fixed folder under the root of shared external storage, and the
        // folder name contains a space.
        String backupPath = Environment.getExternalStorageDirectory().
                getAbsolutePath() + "/Personal NoteBook/Backup/";
        dir = new File(backupPath);
        if (!dir.isDirectory()) {
            // The result of mkdirs is not checked; if the folder still doesn't exist,
            // FileOutputStream throws and the catch below reports failure.
            dir.mkdirs();
        }
        try {
            // The file name is fixed, so each backup replaces the previous one.
            FileOutputStream fileOutputStream = new FileOutputStream(backupPath + "personal_notebook_backup.json");
            writeBackupJson(fileOutputStream, notes, folderNotes);
            Toast.makeText(context, "Data backup done.", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Data backup failed.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Returns the crop result carried by the given intent, or null when there is no intent.
     *
     * @param data the returned data of the activity result
     */
    public static CropImage.ActivityResult getCropResult(Intent data) {
        return CropImage.getActivityResult(data);
    }

    /**
     * Returns the crop library's builder; the caller sets options and starts the crop activity.
     */
    public static CropImage.ActivityBuilder buildCropRequest(Uri imageUri) {
        return CropImage.activity(imageUri);
    }

    /**
     * Writes go through apply, which saves to disk in the background; reads in the same process
     * see the new value at once.
     */
    public static void setActivity(Context context, String activity) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("activity", activity).apply();
    }

    /**
     * Returns null when "activity" has never been set.
     */
    public static String getActivity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("activity", null);
    }

    /**
     * Stores its argument under the "activityName" key.
     */
    public static void setActivityName(Context context, String activityStatus) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("activityName", activityStatus).apply();
    }

    public static void setActivityFolderName(Context context, String activityFolderName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("activityFolderName", activityFolderName).apply();
    }

    public static String getActivityFolderName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("activityFolderName", null);
    }

    /**
     * Stored under "viewController"; getViewController reads it back as false when it was never
     * set.
     */
    public static void setViewController(Context context, boolean b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("viewController", b).apply();
    }

    public static boolean getViewController(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("viewController", false);
    }

    /**
     * Written under "myPhoneId", a key separate from the "secondPhoneId" key that getSecondPhoneId
     * reads.
     */
    public static void setMyPhoneId(Context context, String myPhoneId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("myPhoneId", myPhoneId).apply();
    }

    /**
     * Returns null when "secondPhoneId" is missing from the package-named file.
     */
    public static String getSecondPhoneId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("secondPhoneId", null);
    }

    /**
     * A new SimpleDateFormat is built for each call, using the default locale and time zone.
     * Example: formatDate(0, "yyyy-MM-dd") gives "1970-01-01" in UTC, but the previous day in
     * zones west of UTC.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long date, String dateFormat) {
        // Format the date strings
        SimpleDateFormat ft = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        Date dateFormat1 = calendar.getTime();
        return ft.format(dateFormat1);
    }

    /**
     * Perceived brightness is a weighted root of the squared RGB channels, and alpha is ignored.
     * Example: white gives sqrt(65025 * 1.0) = 255, so it is light; pure red gives sqrt(65025 *
     * 0.241) ≈ 125.2, so it is dark; pure green gives ≈ 212, so it is light.
     */
    public static boolean isLightColor(int color) {
        return (Math.sqrt((Color.red(color) * Color.red(color) * 0.241)
                + (Color.green(color) * Color.green(color) * 0.691)
                + (Color.blue(color) * Color.blue(color) * 0.068)) > 130);
    }

    public static boolean checkPassword(Context context, String pass) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String p = sharedPreferences.getString("password", "");
        // If no password is stored, or it is empty, every input is rejected, including an empty
        // one.
        if (p.equals("")) {
            return false;
        } else {
            // The match is exact and case-sensitive; a null pass never matches.
            if (p.equals(pass)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true if any network the ConnectivityManager reports is in the CONNECTED state; with
     * no service or no networks, it returns false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] all = cm.getAllNetworkInfo();
            if (all != null) {
                for (int i = 0; i < all.length; i++) {
                    if (all[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
