/*
 * Shows one folder note loaded by id and lets the user play its audio, read it aloud, share,
 * print, export, copy, lock or unlock it, restyle it and attach files. onCreate wires the views
 * and listeners, then loadNote fills the note fields and attachment list from the databases, and
 * bindNoteViews pushes those fields into the views. Most later actions read the same public
 * fields, and several dialog listeners in other classes receive this activity so they can reach
 * them. Playback state is shared between mediaPlayer, isPlaying, seekBar and the progressUpdater
 * runnable posted on handler. That runnable must be cancelled before it is posted again so that
 * only one update chain runs. Storage actions first check storagePermissions, and results from
 * permission requests and pickers come back through onRequestPermissionsResult and
 * onActivityResult.
 */
package com.calvivio.personalnotebook.Activity.Folder;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.calvivio.personalnotebook.BuildConfig;
import com.calvivio.personalnotebook.R;
import com.calvivio.personalnotebook.Activity.ColorsActivity;
import com.calvivio.personalnotebook.Activity.ForgetPasswordActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.squareup.picasso.Picasso;
import petrov.kristiyan.colorpicker.ColorPicker;
import us.feras.mdv.MarkdownView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.core.app.ActivityCompat;

import app.util.AppHelper;
import app.util2.UriPathResolver;
import app.noteview.folder.FolderCompletionListener;
import app.noteview.folder.QuestionAnsRedirectListener;
import app.noteview.folder.FolderClearListener;
import app.noteview.folder.DeleteFolderNoteListener;
import app.noteview.folder.FolderDismissListener;
import app.noteview.folder.FolderChangePasswordListener;
import app.noteview.folder.FolderCloseListener;
import app.noteview.folder.FolderDeletePasswordListener;
import app.noteview.folder.FolderNoopDismissListener;
import app.noteview.folder.FolderColorPickerListener;
import app.noteview.folder.FolderPrintClient;
import app.noteview.folder.FolderDeleteAudioListener;
import app.noteview.folder.FolderExitListener;
import app.noteview.folder.FolderPlaybackEndListener;
import app.noteview.folder.FolderPreparedListener;
import app.noteview.folder.TtsInitListener;
import app.adapter.AttachmentAdapter;
import i.g.a.database.AttachFileDatabase;
import i.g.a.database.BackgroundDatabase;
import i.g.a.database.NotebookBinDatabase;
import i.g.a.database.FolderNoteDatabase;
import app.notebook.ui2.WallpaperFragment;
import app.ui.attach.AttachFileDialog;
import app.callback.PickerCallback;
import app.callback.StringPairCallback;
import app.model.NoteRecord;
import androidx.core.content.ContextCompat;
import android.content.ContentValues;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements PickerCallback so the attachment sheet and the attachment adapter can call back into
 * pickFile and onPicked. attachSheet.pickerCallback and attachAdapter.helper are both set to this
 * instance.
 */
public class FolderNoteViewActivity extends AppCompatActivity implements PickerCallback {

    /**
     * Database helpers opened in onCreate: noteDb holds the note row, backgroundDb a per-note
     * background colour, and attachDb the folder_note_attach_file rows.
     */
    public FolderNoteDatabase noteDb;
    public NotebookBinDatabase folderDb;
    public BackgroundDatabase backgroundDb;
    public AttachFileDatabase attachDb;

    /**
     * Filled by loadNote from cursor columns 0 to 7. noteId ends up as the stored id string, which
     * later calls pass back to the databases and parse as an int when inserting attachment rows.
     */
    public String noteId;
    public String noteTitle;
    public String noteContent;
    public String noteDate;
    /**
     * A non-null value means the note is locked. It selects the lock menu and, unless colorExtra
     * is set, hides the note behind the unlock dialog.
     */
    public String notePassword;
    public String audioPath;
    public String textColor;
    public String backgroundColor;
    public String picturePath;
    /**
     * The last value typed in the lock dialog, written to the note row as its password.
     */
    public String lockPassword;
    public Uri imageUri;
    /**
     * Copy of the "MyColor" intent extra. Any non-null value lets a locked note be shown without
     * asking for the password.
     */
    public String colorExtra = null;


    /**
     * Created in onCreate with TtsInitListener. It is stopped before share and delete, and stopped
     * and shut down before the screen is left.
     */
    public TextToSpeech textToSpeech;

    public WallpaperFragment wallpaperSheet;
    public AttachFileDialog attachSheet;
    /**
     * Backing list for attachAdapter. Each NoteRecord reuses its fields: title holds the file
     * path, body the MIME type and date the file name.
     */
    public List<NoteRecord> attachFiles;
    public AttachmentAdapter attachAdapter;
    public RecyclerView attachRecyclerView;

    public TextView displayTitle, displayText, dateView;
    public RelativeLayout noteView;
    public LinearLayout audioLayout;
    public View colorView;
    public ImageView imageView;


    public FloatingActionButton fabPlay;
    public SeekBar seekBar;
    /**
     * Flipped after every successful play or pause press and by stopPlayback. A failed first start
     * returns before the flip, so the flag stays false.
     */
    public boolean isPlaying = false;

    /**
     * Null until the first play press or user seek creates it, and null again after stopPlayback
     * or onDestroy. progressUpdater stops re-posting itself once this is null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Created during construction on the main thread, so progressUpdater runs on the main thread
     * and may update the seek bar.
     */
    public Handler handler = new Handler();

    /**
     * Computed once at construction from the external storage root. exportNoteToFile creates this
     * folder and writes note files into it.
     */
    public String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/Personal NoteBook";

    /**
     * Both entries must be granted. The same array is requested with code 102 for attaching, 103
     * for exporting and 104 for picking an image.
     */
    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    public static final int DEFAULT_POSITION = 0;

    public FolderNoteViewActivity() {
        this.mediaPlayer = null;

    }

    /**
     * Order matters here: the note must be loaded before setTitle and before the wallpaper sheet
     * is built, because both read fields that loadNote fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_note_view);
        // getSupportActionBar is dereferenced directly, so the activity theme must provide an
        // action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // The navigation bar colour is only set on API levels above LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        noteDb = new FolderNoteDatabase(this);
        folderDb = new NotebookBinDatabase(this);
        backgroundDb = new BackgroundDatabase(this);
        attachDb = new AttachFileDatabase(this);

        // Created before loadNote so the attachment loop has a list to fill.
        attachFiles = new ArrayList<>();

        attachSheet = new AttachFileDialog();
        // The sheet calls pickFile on this activity when the user chooses a file type.
        attachSheet.pickerCallback = this;

        attachRecyclerView = findViewById(R.id.attachRecyclerView);
        attachRecyclerView.setHasFixedSize(true);
        attachRecyclerView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
        ));
        attachRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Disable nested scrolling, with the compat path for older platforms
        RecyclerView recyclerView = attachRecyclerView;
            recyclerView.setNestedScrollingEnabled(false);

        imageView = findViewById(R.id.imageView);
        displayTitle = findViewById(R.id.display);
        displayText = findViewById(R.id.display1);
        dateView = findViewById(R.id.date);
        noteView = findViewById(R.id.noteView);
        audioLayout = findViewById(R.id.audio_layout);
        colorView = findViewById(R.id.textColorView);
        fabPlay = findViewById(R.id.fab_play);
        seekBar = findViewById(R.id.seekbar);

        // "Id" wins over "id" when both extras are present. With neither, no note is loaded, and
        // noteId and noteTitle stay null for setTitle and the wallpaper sheet.
        if (getIntent() != null) {
            String extraId = getIntent().getStringExtra("Id");
            String id = getIntent().getStringExtra("id");
            colorExtra = getIntent().getStringExtra("MyColor");
            if (extraId != null) {
                loadNote(extraId);
            } else if (id != null) {
                loadNote(id);
            }
        }

        setTitle(noteTitle);

        textToSpeech = new TextToSpeech(this, new TtsInitListener(this));

        // A long press on the audio row asks whether to delete the recording;
        // FolderDeleteAudioListener handles Yes and FolderExitListener handles No.
        audioLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showDeleteAudioDialog();
                return false;
            }
        });

        // A three-way toggle driven by isPlaying and mediaPlayer. With no player yet, one is
        // created and prepared; a paused player resumes; a playing player pauses. Nothing happens
        // when the note has no audio path.
        fabPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPath != null) {
                    if (!isPlaying) {
                        if (mediaPlayer == null) {
                            try {
                                fabPlay.setImageResource(R.drawable.ic_media_pause);
                                mediaPlayer = new MediaPlayer();

                                // prepare() runs synchronously, so getDuration is already valid
                                // and the seek bar range matches the track in milliseconds; a
                                // 95000 ms clip gives a max of 95000.
                                mediaPlayer.setDataSource(audioPath);
                                mediaPlayer.prepare();
                                seekBar.setMax(mediaPlayer.getDuration());
                                mediaPlayer.setOnPreparedListener(
                                        new FolderPreparedListener(FolderNoteViewActivity.this)
                                );
                            } catch (Exception ex) {
                                // Setup is undone and the icon set above is restored, then the
                                // method returns before isPlaying flips, so the next press tries a
                                // fresh player.
                                ex.printStackTrace();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                fabPlay.setImageResource(R.drawable.ic_media_play);
                                Toast.makeText(FolderNoteViewActivity.this, "Audio can't be played", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The completion listener is attached only after a successful prepare.
                            // Polling then begins, with the first bar update one second later.
                            mediaPlayer.setOnCompletionListener(new FolderCompletionListener(FolderNoteViewActivity.this));
                            scheduleProgress();
                        } else {
                            fabPlay.setImageResource(R.drawable.ic_media_pause);
                            // The pending update is cancelled before resuming so exactly one
                            // progressUpdater chain is posted. Without this, each resume would add
                            // another chain and the bar would update more often than once a
                            // second.
                            handler.removeCallbacks(progressUpdater);

                            mediaPlayer.start();
                            scheduleProgress();
                        }
                    } else {
                        fabPlay.setImageResource(R.drawable.ic_media_play);
                        // Cancelling polling on pause freezes the bar at the paused position.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    isPlaying = !isPlaying;
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags (b true) move the player. The updater's own setProgress calls
                // arrive with b false and reach the final return, which keeps them from posting a
                // second chain.
                if (mediaPlayer != null && b) {
                    mediaPlayer.seekTo(i);
                    handler.removeCallbacks(progressUpdater);

                    long minutes =
                            TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
                    long seconds =
                            TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition());
                    TimeUnit.MINUTES.toSeconds(minutes);
                } else if (mediaPlayer == null && b) {
                    try {
                        mediaPlayer = new MediaPlayer();

                        mediaPlayer.setDataSource(audioPath);


                        mediaPlayer.prepare();


                        seekBar.setMax(mediaPlayer.getDuration());
                        mediaPlayer.seekTo(i);
                        mediaPlayer.setOnCompletionListener(
                                new FolderPlaybackEndListener(FolderNoteViewActivity.this)
                        );
                    } catch (Exception e) {
                        // On failure the half-built player is released and cleared, and the method
                        // returns before any polling is scheduled.
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return;
                    }
                } else {
                    return;
                }
                // Reached only after a user seek. It re-posts the updater cancelled above, or
                // starts a chain for the newly prepared player.
                scheduleProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling pauses while the finger is down so the updater doesn't pull the thumb
                // back to the playback position mid-drag.
                if (mediaPlayer != null) {
                    handler.removeCallbacks(progressUpdater);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // On release the player moves to the final thumb position and polling resumes
                    // with a single chain.
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.seekTo(seekBar.getProgress());

                    long minutes =
                            TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
                    long seconds =
                            TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition());
                    TimeUnit.MINUTES.toSeconds(minutes);
                    scheduleProgress();
                }
            }
        });

        // Built after loadNote so its arguments carry the loaded noteId.
        wallpaperSheet = CreateWallpaperInstance(noteId);
        // The sheet reports a (kind, value) pair. kind is matched against four fixed strings and
        // must not be null; value is a picture location for "picture" and "NoPic".
        wallpaperSheet.wallpaperSetter = new StringPairCallback() {
            @Override
            public void onPair(String first, String second) {
                // "picture" stores the value as the note's background picture, shows the overlay
                // and image, and loads the picture with Picasso.
                if (first.equals("picture")) {
                    noteDb.updateBackgroundPicture(noteId, second);
                    colorView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    Picasso.get().load(second).into(imageView, null);
                    wallpaperSheet.dismiss();
                }

                // "default" clears the picture, text colour and background colour in both
                // databases and restores the theme colours on screen.
                if (first.equals("default")) {
                    noteDb.updateBackgroundPicture(noteId, null);
                    colorView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    noteDb.updateTextColor(noteId, null);
                    displayTitle.setTextColor(ContextCompat.getColor(FolderNoteViewActivity.this, R.color.colorCommon));
                    dateView.setTextColor(ContextCompat.getColor(FolderNoteViewActivity.this, R.color.colorCommon));
                    displayText.setTextColor(ContextCompat.getColor(FolderNoteViewActivity.this, R.color.colorCommon));
                    backgroundDb.updateBackgroundColor(noteId, null);
                    noteView.setBackgroundColor(ContextCompat.getColor(FolderNoteViewActivity.this,
                            R.color.colorCommonBackground));
                }

                // "SolidColor" hands off to ColorsActivity with the note id and a marker naming
                // the folder screen, then closes this screen.
                if (first.equals("SolidColor")) {
                    startActivity(new Intent(FolderNoteViewActivity.this,
                            ColorsActivity.class).putExtra("activity", "folder_activity")
                            .putExtra("Id", noteId));
                    finish();
                }

                // "NoPic" stores the given value as the picture and hides the overlay and image.
                if (first.equals("NoPic")) {
                    noteDb.updateBackgroundPicture(noteId, second);
                    colorView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
                // Runs for every kind, so the sheet also closes for unmatched kinds; for "picture"
                // this is a second dismiss.
                wallpaperSheet.dismiss();
            }
        };
    }

    /**
     * Copies the player position onto the seek bar and re-posts itself every second until
     * mediaPlayer becomes null. The setProgress call reaches the seek listener with fromUser
     * false, so it doesn't reschedule anything there.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);


                long textCurrentTotalPosition =
                        TimeUnit.MILLISECONDS.toMinutes(currentPosition);
                long textCurrentSeconds =
                        TimeUnit.MILLISECONDS.toSeconds(currentPosition);
                long f2 = TimeUnit.MINUTES.toSeconds(textCurrentTotalPosition);

                scheduleProgress();
            }
        }
    };

    /**
     * Posts one update one second ahead. Callers that might already have a chain running remove
     * pending callbacks first.
     */
    public final void scheduleProgress() {
        handler.postDelayed(progressUpdater, 1000);
    }

    /**
     * When either storage permission is missing, this only requests them with code 102.
     * onRequestPermissionsResult calls back here after a grant, so the sheet opens on the second
     * pass.
     */
    public final void showAttachSheet() {
        if (!hasPermissions(storagePermissions)) {
            ActivityCompat.requestPermissions(FolderNoteViewActivity.this, storagePermissions, 102);
        } else {
            attachSheet.show(getSupportFragmentManager(), attachSheet.getTag());
        }
    }

    /**
     * Passes the note id under "ID" and the fixed tag "Wallpaper" under "TAG"; a null id is stored
     * as null.
     */
    private WallpaperFragment CreateWallpaperInstance(String noteId) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG", "Wallpaper");
        bundle.putString("ID", noteId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Cancelable confirmation dialog; the deletion itself is done by FolderDeleteAudioListener.
     */
    private void showDeleteAudioDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Audio Note");
        builder.setMessage("Are you sure you want to delete audio note?");
        builder.setIcon(R.drawable.ic_delete_forever_black_24dp);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new FolderDeleteAudioListener(this));
        builder.setNegativeButton("No", new FolderExitListener(this));

        builder.show();
    }

    /**
     * Saves whatever was typed, including an empty string, as the note password. It then leaves
     * through onBackPressed, so the folder list opens and this screen finishes.
     */
    public final void showLockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Lock");
        builder.setIcon(R.drawable.ic_lock_black);

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.lock_layout, null);

        final MaterialEditText passwordInput = layout.findViewById(R.id.lockPassword);

        builder.setView(layout);
        DialogInterface.OnClickListener lockListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                lockPassword = passwordInput.getText().toString();
                noteDb.updatePassword(noteId, lockPassword);
                Toast.makeText(FolderNoteViewActivity.this, noteTitle + " is lock", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        };
        builder.setPositiveButton("Lock", lockListener);

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton("Cancel", cancelListener);

        builder.show();
    }

    /**
     * Not cancelable, so the user must choose one of the three buttons. A match reveals the note,
     * while a mismatch or Cancel leaves through onBackPressed. Forget Password opens
     * ForgetPasswordActivity with the note id and finishes.
     */
    public final void showUnlockDialog(final String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Unlock");
        builder.setIcon(R.drawable.ic_lock_black);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.unlock_layout, null);

        final MaterialEditText passwordInput = layout.findViewById(R.id.unlockPassword);

        builder.setView(layout);
        DialogInterface.OnClickListener unlockListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Calling equals on password requires it to be non-null; bindNoteViews only calls
                // this when notePassword is set.
                if (password.equals(passwordInput.getText().toString())) {
                    noteView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(FolderNoteViewActivity.this, "Wrong Password", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        };
        builder.setPositiveButton("Unlock", unlockListener);

        DialogInterface.OnClickListener forgetListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(FolderNoteViewActivity.this,
                        ForgetPasswordActivity.class).putExtra("id", noteId));
                finish();
            }
        };
        builder.setNeutralButton("Forget Password", forgetListener);

        DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onBackPressed();
            }
        };
        builder.setNegativeButton("Cancel", backListener);
        builder.show();
    }

    /**
     * message carries the attachment row id and position is its adapter index. The row is deleted,
     * the item is removed from the list and the adapter is notified; then loadNote rebuilds the
     * adapter from the database. message is reused afterwards as the toast text.
     */
    @Override
    public void onPicked(String message, int position) {
        try {
            if (message != null) {
                attachDb.getWritableDatabase().delete("folder_note_attach_file", "id=?", new String[]{message});
                // An out-of-range position throws here, and the catch only logs it, so no toast
                // appears.
                attachFiles.remove(position);
                attachAdapter.notifyItemRangeRemoved(position, 1);
                attachAdapter.notifyItemRangeChanged(position, attachAdapter.getItemCount());
                // loadNote clears attachFiles only when the note still has attachments, so after
                // the last one is deleted the list depends on the remove above.
                loadNote(noteId);
                message = "Delete";
            } else {
                message = "Delete Failed, try again";
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles three chained results. 100 is a picked image sent to the cropper at a 1:2 aspect
     * ratio; 203 is the crop result, whose file becomes the background picture; 101 is a picked
     * attachment inserted into folder_note_attach_file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            CropImage.ActivityBuilder cropRequest = AppHelper.buildCropRequest(data.getData());
            cropRequest.setAspectRatio(1, 2);
            cropRequest.start(this);
        }

        if (requestCode == 203) {
            try {
                // data is passed on without a null check, and any exception from reading the crop
                // result is only logged.
                CropImageView.CropResult cropResult = AppHelper.getCropResult(data);
                if (resultCode == RESULT_OK) {
                    colorView.setVisibility(View.VISIBLE);
                    Picasso.get().load(cropResult.getUri()).into(imageView, null);
                    imageUri = cropResult.getUri();
                    if (imageUri != null) {
                        // The stored value is the path resolved by UriPathResolver, not the URI
                        // string, so bindNoteViews later parses it back with Uri.parse.
                        noteDb.updateBackgroundPicture(noteId, UriPathResolver.getPath(this, imageUri));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        if (requestCode == 101 && resultCode == RESULT_OK && null != data) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    String uriPath = UriPathResolver.getPath(this, data.getData());
                    String mimeType = UriPathResolver.getMimeType(this, data.getData());
                    // A null resolved path throws in the File constructor, and a non-numeric
                    // noteId throws in parseInt. Both end in the failure toast with no row
                    // inserted.
                    String getFileName = new File(uriPath).getName();

                    int noteId = Integer.parseInt(this.noteId);
                    // A null path, MIME type or name is stored as an empty string so every column
                    // gets a value.
                    String path = uriPath == null ? "" : uriPath;
                    String type = mimeType == null ? "" : mimeType;
                    String file = getFileName == null ? "" : getFileName;
                    ContentValues values = new ContentValues();
                    values.put("note_id", noteId);
                    values.put("file_path", path);
                    values.put("file_type", type);
                    values.put("file_name", file);
                    attachDb.getWritableDatabase().insert("folder_note_attach_file", null, values);
                    // Reloading re-reads every attachment row for this note and installs a new
                    // adapter, so the notify below reaches that new adapter.
                    loadNote(this.noteId);
                    if (attachAdapter != null)
                        attachAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(this, "File can't be attached", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Locked notes get the lock menu and others the plain view menu, so notePassword must
        // already be loaded when the menu is built.
        if (notePassword != null) {
            getMenuInflater().inflate(R.menu.lock_vew_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.view_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item checks are separate ifs rather than else-ifs, so every id is still compared
        // after a match, and each path ends in the super call.
        if (item.getItemId() == android.R.id.home) {
            // Speech is shut down before leaving, and onBackPressed then opens the folder list and
            // finishes.
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
            onBackPressed();
        }

        if (item.getItemId() == R.id.edit) {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
            // The note id travels under the "updateTitle" extra, and this screen finishes so the
            // editor replaces it.
            startActivity(new Intent(this, FolderNoteCreateActivity.class)
                    .putExtra("updateTitle", noteId));
            finish();
        }

        if (item.getItemId() == R.id.delete) {
            // Speech is only stopped here, not shut down, so the engine can still speak if the
            // dialog is cancelled.
            if (textToSpeech != null) {
                textToSpeech.stop();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Move to Trash");
            builder.setMessage("Are you sure you want to move folder " + noteTitle + "to Trash?");
            builder.setIcon(R.drawable.ic_delete_forever_black_24dp);
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DeleteFolderNoteListener(this));
            builder.setNegativeButton("No", new FolderDismissListener(this));

            builder.show();
        }

        if (item.getItemId() == R.id.speck) {
            // API 21 and up uses the four-argument speak with no params and no utterance id; older
            // platforms use the three-argument form. QUEUE_FLUSH drops anything still queued.
            if (Build.VERSION.SDK_INT >= 21) {
                textToSpeech.speak(noteContent, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                textToSpeech.speak(noteContent, TextToSpeech.QUEUE_FLUSH, null);
            }
        }

        if (item.getItemId() == R.id.share) {
            if (textToSpeech != null) {
                textToSpeech.stop();
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, noteTitle + "\n" + noteContent);
            if (audioPath != null) {

                File audioFile = new File(audioPath);

                Uri audioUri = FileProvider.getUriForFile(
                        this, BuildConfig.APPLICATION_ID
                , audioFile);

                intent.putExtra(Intent.EXTRA_STREAM, audioUri);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("audio/*");
            }
            startActivity(Intent.createChooser(intent, "Share With : "));
        }


        if (item.getItemId() == R.id.lock) {
            // When AppHelper.checkPassword returns false for "notebook", a dialog explains the
            // security questions and QuestionAnsRedirectListener handles Ok. Otherwise the lock
            // dialog opens directly.
            if (!AppHelper.checkPassword(this, "notebook")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Question & Answer");
                builder.setMessage("These questions will be used to verify your " +
                        "identity and recover your pin if you ever forget it.");
                builder.setIcon(R.drawable.ic_security_black_24dp);
                builder.setPositiveButton("Ok", new QuestionAnsRedirectListener(this));
                builder.setNegativeButton("Cancel", new FolderClearListener(this));

                builder.show();
            } else {
                showLockDialog();
            }
        }

        if (item.getItemId() == R.id.changePassword) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Change Password");
            builder.setIcon(R.drawable.ic_lock_black);

            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.change_password, null);

            final MaterialEditText oldPassword = layout.findViewById(R.id.oldPassword);
            final MaterialEditText newPassword = layout.findViewById(R.id.newPassword);

            builder.setView(layout);
            // The two input fields are handed to FolderChangePasswordListener, which reads them
            // when Ok is pressed; this dialog checks nothing itself.
            builder.setPositiveButton("Ok", new FolderChangePasswordListener(this, oldPassword, newPassword));
            builder.setNegativeButton("Cancel", new FolderCloseListener(this));

            builder.show();
        }

        if (item.getItemId() == R.id.deletePassword) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Delete Password");
            builder.setIcon(R.drawable.ic_lock_black);

            LayoutInflater inflater = LayoutInflater.from(this);
            // Reuses the lock layout's single field for the password to confirm;
            // FolderDeletePasswordListener receives that field.
            View layout = inflater.inflate(R.layout.lock_layout, null);

            final MaterialEditText passwordInput = layout.findViewById(R.id.lockPassword);

            builder.setView(layout);
            builder.setPositiveButton("Ok", new FolderDeletePasswordListener(this, passwordInput));
            builder.setNegativeButton("Cancel", new FolderNoopDismissListener(this));

            builder.show();
        }

        if (item.getItemId() == R.id.export) {
            exportNoteToFile();
        }

        if (item.getItemId() == R.id.wallpaper) {
            wallpaperSheet.show(getSupportFragmentManager(), wallpaperSheet.getTag());
        }

        // Eighteen fixed swatches in five columns give four rows, the last holding three. The
        // chosen colour is handled by FolderColorPickerListener.
        if (item.getItemId() == R.id.color) {
            ColorPicker colorDialog = new ColorPicker(this);
            ArrayList<String> colorList = new ArrayList<>();
            colorList.add("#17202A");
            colorList.add("#2E4053");
            colorList.add("#707B7C");
            colorList.add("#95A5A6");
            colorList.add("#FDFEFE");
            colorList.add("#D35400");
            colorList.add("#E67E22");
            colorList.add("#F39C12");
            colorList.add("#F4D03F");
            colorList.add("#28B463");
            colorList.add("#27AE60");
            colorList.add("#16A085");
            colorList.add("#1ABC9C");
            colorList.add("#3498DB");
            colorList.add("#2980B9");
            colorList.add("#8E44AD");
            colorList.add("#9B59B6");
            colorList.add("#E74C3C");
            colorDialog.setColors(colorList);
            colorDialog.setColumns(5);
            colorDialog.setRoundColorButton(true);
            colorDialog.setOnChooseColorListener(new FolderColorPickerListener(this));
            colorDialog.show();
        }

        // Builds an off-screen WebView styled from preferences and loads the note into it.
        // FolderPrintClient, set as the WebView client, receives the page load.
        if (item.getItemId() == R.id.print) {
            String text = noteTitle + "\n" + noteContent;
            // Opens the app's default preference file by its conventional name, the package name
            // plus "_preferences", in private mode (0).
            SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", 0);
            // Markdown rendering is used only when the preference is on and the platform is
            // Lollipop or newer.
            boolean parseMd = prefs.getBoolean("markdown", false) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

            WebView webView = parseMd ? new MarkdownView(this) : new WebView(this);

            String format = prefs.getString("theme", "light-sans");


            // Later checks win. "light-sans" matches only "sans" and gives sans-serif; a theme
            // containing "serif" gives serif; one containing "monospace" gives monospace. A theme
            // matching none leaves typeface null.
            String typeface = format.contains("sans") ? "sans-serif" : null;
            typeface = format.contains("serif") ? "serif" : typeface;
            typeface = format.contains("monospace") ? "monospace" : typeface;

            format = prefs.getString("font_size", "normal");

            // An unrecognised size keeps -1, which is written as "-1px".
            int fontsizePx = -1;
            switch (format) {
                case "smallest":
                    fontsizePx = 12;
                    break;
                case "small":
                    fontsizePx = 14;
                    break;
                case "normal":
                    fontsizePx = 16;
                    break;
                case "large":
                    fontsizePx = 18;
                    break;
                case "largest":
                    fontsizePx = 20;
                    break;
            }


            // 48 is divided by the float density, so a density of 2.0 gives " 24.0px". Repeated
            // four times this yields "margin: 24.0px 24.0px 24.0px 24.0px; ".
            String margin = " " + Float.toString(48 / this.getResources().getDisplayMetrics().density) + "px";
            String fontS = " " + Integer.toString(fontsizePx) + "px";

            // With density 2.0, theme light-sans and size normal, the rule is "body { margin:
            // 24.0px 24.0px 24.0px 24.0px; font-family:sans-serif; font-size: 16px; }".
            String css =
                    "body { " +
                            "margin:" + margin + margin + margin + margin + "; " +
                            "font-family:" + typeface + "; " +
                            "font-size:" + fontS +
                            "; }";

            // The print page runs no scripts and loads no images.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setLoadsImagesAutomatically(false);

            webView.setWebViewClient(new FolderPrintClient(this));
            // Plain mode places the text in one paragraph with newlines turned into br tags and
            // references the stylesheet as a base64 data URL. Markdown mode passes the raw text
            // and the same data URL to MarkdownView.
            if (!parseMd) {
                webView.loadDataWithBaseURL(null, "<link rel='stylesheet' type='text/css' href='data:text/css;base64," +
                        Base64.encodeToString(css.getBytes(), Base64.DEFAULT) + "' /><html><body><p>" +
                        text.replace("\n", "<br>")
                        + "</p></body></html>", "text/HTML", "UTF-8", null);
            } else {
                ((MarkdownView) webView).loadMarkdown(text, "data:text/css;base64," +
                        Base64.encodeToString(css.getBytes(), Base64.DEFAULT));
            }
        }

        if (item.getItemId() == R.id.copyClip) {
            ClipboardManager clipboardManager = (ClipboardManager)
                    getSystemService(CLIPBOARD_SERVICE);
            // The clipboard gets the raw stored date string, not the formatted one shown on
            // screen.
            String clipboard = noteTitle + "\n" + noteDate + "\n" + noteContent;
            ClipData clipData = ClipData.newPlainText("Copy Text", clipboard);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(this, "Copy", Toast.LENGTH_SHORT).show();
        }

        if (item.getItemId() == R.id.attach_file) {
            showAttachSheet();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. 103 retries the export and 102 reopens the
        // attachment sheet. 104 checks both storage permissions again, re-requesting until both
        // are granted, then opens an image chooser whose result arrives as 100.
        switch (requestCode) {
            case 103: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportNoteToFile();
                }
                break;
            }
            case 102: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showAttachSheet();
                }
                break;
            }
            case 104: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!hasPermissions(storagePermissions)) {
                        ActivityCompat.requestPermissions(this, storagePermissions, 104);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Callbacks are removed before the player is released so a queued progressUpdater never
        // reads a released player.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the note row into the fields, then rebuilds the attachment list and adapter and binds
     * the views. A null id does nothing. Any exception is logged and the remaining steps are
     * skipped.
     */
    public final void loadNote(String id) {
        try {
            if (id != null) {
                Cursor data = noteDb.getNote(id);
                if (data != null) {
                    // If the cursor holds several rows, the last row's values are the ones kept.
                    while (data.moveToNext()) {
                        noteId = data.getString(0);
                        noteTitle = data.getString(1);
                        noteContent = data.getString(2);
                        noteDate = data.getString(3);
                        notePassword = data.getString(4);
                        audioPath = data.getString(5);
                        textColor = data.getString(6);
                        picturePath = data.getString(7);
                    }
                    data.close();
                }

                // Attachment loading is skipped entirely when the table doesn't exist, leaving
                // attachAdapter unchanged.
                if (attachDb.hasAttachFileTable()) {
                    String query = "SELECT * FROM folder_note_attach_file WHERE " +
                            "folder_note_attach_file.note_id = ?";

                    Cursor cursor = attachDb.getReadableDatabase().rawQuery(query, new String[]{id});

                    // attachFiles is cleared only when rows exist; with zero rows the list keeps
                    // its earlier contents, yet a new adapter is still set.
                    if (cursor.getCount() > 0) {
                        attachFiles.clear();
                        while (cursor.moveToNext()) {
                            // Column 0 becomes NoteRecord.id. Columns 2 to 4 are read as path,
                            // type and name, in the order onActivityResult inserts them.
                            int id2 = cursor.getInt(0);
                            String id3 = cursor.getString(1);
                            String uriPath = cursor.getString(2);
                            String mimeType = cursor.getString(3);
                            String getFileName = cursor.getString(4);

                            NoteRecord noteRecord = new NoteRecord();
                            noteRecord.id = id2;
                            noteRecord.title = uriPath;
                            noteRecord.body = mimeType;
                            noteRecord.date = getFileName;
                            attachFiles.add(noteRecord);
                        }
                    }
                    cursor.close();

                    attachAdapter = new AttachmentAdapter(this, attachFiles);
                    attachRecyclerView.setAdapter(attachAdapter);
                    attachAdapter.notifyDataSetChanged();
                    // helper lets the adapter call onPicked when an attachment is removed.
                    attachAdapter.helper = this;
                }

                bindNoteViews();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Everything runs in one try, so an early failure skips the rest. For example, a null or
     * non-numeric noteDate makes parseLong throw before the note is made visible or coloured.
     */
    public final void bindNoteViews() {
        try {
            displayTitle.setText(noteTitle);
            displayText.setText(noteContent);
            // noteDate must parse as a long, and it is shown with the pattern dd-MMM-yyyy hh:mm:a.
            dateView.setText(AppHelper.formatDate(Long.parseLong(noteDate), "dd-MMM-yyyy hh:mm:a"));

            if (notePassword != null) {
                // A locked note stays hidden until the unlock dialog succeeds, unless the
                // "MyColor" extra came with the intent.
                if (colorExtra == null) {
                    noteView.setVisibility(View.GONE);
                    showUnlockDialog(notePassword);
                } else {
                    noteView.setVisibility(View.VISIBLE);
                }
            } else {
                noteView.setVisibility(View.VISIBLE);
            }

            if (textColor != null) {
                // textColor must be a decimal int string, because Integer.parseInt turns it into
                // the colour for all three text views.
                displayTitle.setTextColor(Integer.parseInt(textColor));
                dateView.setTextColor(Integer.parseInt(textColor));
                displayText.setTextColor(Integer.parseInt(textColor));
            }

            // The overlay is shown and the picture is loaded from the stored path parsed as a URI.
            if (picturePath != null) {
                colorView.setVisibility(View.VISIBLE);
                imageView.setImageURI(Uri.parse(picturePath));
            }

            // The audio row is only ever hidden here, never shown again, so it relies on the
            // layout's default visibility.
            if (audioPath == null) {
                audioLayout.setVisibility(View.GONE);
            }

            // The stored colour goes through Color.parseColor, so it must be a "#RRGGBB" or
            // "#AARRGGBB" string or a named colour.
            if (backgroundDb.hasBackground(noteId)) {
                backgroundColor = backgroundDb.getBackgroundColor(noteId);
                if (backgroundColor != null) {
                    noteView.setBackgroundColor(Color.parseColor(backgroundColor));
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Always opens FolderListActivity and finishes, instead of returning to the previous screen;
     * speech is shut down first.
     */
    @Override
    public void onBackPressed() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        startActivity(new Intent(this, FolderListActivity.class));
        finish();
    }

    // Stops and releases the player and resets the play button and seek bar.
    public static void stopPlayback(FolderNoteViewActivity activity) {
        // Requires a non-null mediaPlayer. Callbacks are removed first so no update runs on the
        // released player. The bar is then pushed to its maximum and isPlaying is inverted, which
        // assumes it was true.
        activity.fabPlay.setImageResource(R.drawable.ic_media_play);
        activity.handler.removeCallbacks(activity.progressUpdater);
        activity.mediaPlayer.stop();
        activity.mediaPlayer.reset();
        activity.mediaPlayer.release();
        activity.mediaPlayer = null;
        activity.seekBar.setProgress(activity.seekBar.getMax());
        activity.isPlaying = !activity.isPlaying;
    }

    /**
     * Called by the attachment sheet with the MIME filter the user chose. The sheet is dismissed,
     * and the chooser result returns as 101.
     */
    @Override
    public void pickFile(String mimeType) {
        attachSheet.dismiss();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        startActivityForResult(Intent.createChooser(intent, "Select"), 101);
    }

    /**
     * Returns true only when every listed permission is granted; a null or empty list counts as
     * granted.
     */
    public final boolean hasPermissions(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Joins lines with "\n" and adds no trailing newline, so {"a", "b"} writes "a\nb" using the
     * platform default charset. A file that cannot be opened becomes a RuntimeException. Write
     * errors are only logged, and the stream is closed in finally.
     */
    public static void writeLines(File file, String[] lines) {
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        try {
            for (int i = 0; i < lines.length; i++) {
                os.write(lines[i].getBytes());
                if (i < lines.length - 1) os.write("\n".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without both storage permissions this only requests them with code 103; the grant callback
     * then calls this method again.
     */
    public void exportNoteToFile() {
        if (!hasPermissions(storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 103);
        } else {
            try {
                // Creates the folder and any missing parents; an existing folder is left as it is.
                new File(storageDir).mkdirs();
                // The text is split on the system line separator, "\n" on Android, and rejoined by
                // writeLines. "T\n\n\nD" becomes {"T", "", "", "D"} and comes back unchanged.
                // String.split drops trailing empty strings, so trailing blank lines of the
                // content are not written.
                String toStore = noteTitle + "\n\n\n" + noteDate + "\n\n\n" + noteContent;
                writeLines(new File(storageDir + "/" + noteTitle + ".txt"),
                        toStore.split(System.getProperty("line.separator")));
                Toast.makeText(getBaseContext(), "File save your storage", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                // Reached when writeLines throws, including when the target file cannot be opened.
                Toast.makeText(getBaseContext(), "File not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
