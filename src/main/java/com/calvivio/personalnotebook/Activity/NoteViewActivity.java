package com.calvivio.personalnotebook.Activity;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;
import com.calvivio.personalnotebook.BuildConfig;
import com.calvivio.personalnotebook.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.AttachmentAdapter;
import app.callback.PickerCallback;
import app.callback.StringPairCallback;
import app.model.NoteRecord;
import app.notebook.ui.BackClickListener;
import app.notebook.ui.CancelDialogListener;
import app.notebook.ui.ChangePasswordListener;
import app.notebook.ui.ClearNoteListener;
import app.notebook.ui.CloseDialogListener;
import app.notebook.ui.ColorPickerListener;
import app.notebook.ui.DeleteAudioListener;
import app.notebook.ui.DeleteFileListener;
import app.notebook.ui.DeletePasswordListener;
import app.notebook.ui.DismissClickListener;
import app.notebook.ui.DismissDialogListener;
import app.notebook.ui.ForgetPasswordListener;
import app.notebook.ui.MediaCompletionListener;
import app.notebook.ui.PasswordCheckListener;
import app.notebook.ui.PlaybackCompletionListener;
import app.notebook.ui.PlaybackPreparedListener;
import app.notebook.ui.PrintPageClient;
import app.notebook.ui.QuestionAnswerListener;
import app.notebook.ui.TtsInitListener;
import app.notebook.ui2.WallpaperFragment;
import app.ui.attach.AttachFileDialog;
import app.util.AppHelper;
import app.util2.UriPathResolver;
import i.g.a.database.AttachFileDatabase;
import i.g.a.database.BackgroundDatabase;
import i.g.a.database.NotebookBinDatabase;
import i.g.a.database.PersonalNotebookDatabase;
import petrov.kristiyan.colorpicker.ColorPicker;
import us.feras.mdv.MarkdownView;

/**
 * The screen of one note of personalnotebook.db (extra "Id"), twin of FolderNoteViewActivity:
 * shows the note with its colours, wallpaper, audio and attached files, and offers its menu.
 */
public class NoteViewActivity extends AppCompatActivity implements PickerCallback {

    public PersonalNotebookDatabase noteDatabase;
    public NotebookBinDatabase helper;
    public BackgroundDatabase backgroundDb;
    public AttachFileDatabase attachDb;

    public String noteId;
    public String noteTitle;
    public String noteContent;
    public String noteDate;
    public String noteTime;
    public String notePassword;
    public String audioPath;
    public String picturePath;
    public String textColor;
    public String colorExtra;

    public TextView titleView, dateView, contentView;
    public RelativeLayout noteLayout;
    public LinearLayout audioLayout;
    public View colorView;
    public ImageView imageView;
    public FloatingActionButton fabPlay;
    public SeekBar seekBar;
    public boolean isPlaying = false;
    public MediaPlayer mediaPlayer;
    public Handler handler = new Handler();
    public TextToSpeech textToSpeech;

    public WallpaperFragment wallpaperSheet;
    public AttachFileDialog attachSheet;
    public List<NoteRecord> attachFiles = new ArrayList<>();
    public AttachmentAdapter attachAdapter;
    public RecyclerView attachRecyclerView;

    public String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/Personal NoteBook";
    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The note screen's layout serves both note screens.
        setContentView(R.layout.activity_folder_note_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        noteDatabase = new PersonalNotebookDatabase(this);
        helper = new NotebookBinDatabase(this);
        backgroundDb = new BackgroundDatabase(this);
        attachDb = new AttachFileDatabase(this);

        attachSheet = new AttachFileDialog();
        attachSheet.pickerCallback = this;

        attachRecyclerView = findViewById(R.id.attachRecyclerView);
        attachRecyclerView.setHasFixedSize(true);
        attachRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
        attachRecyclerView.setNestedScrollingEnabled(false);

        imageView = findViewById(R.id.imageView);
        titleView = findViewById(R.id.display);
        contentView = findViewById(R.id.display1);
        dateView = findViewById(R.id.date);
        noteLayout = findViewById(R.id.noteView);
        audioLayout = findViewById(R.id.audio_layout);
        colorView = findViewById(R.id.textColorView);
        fabPlay = findViewById(R.id.fab_play);
        seekBar = findViewById(R.id.seekbar);

        colorExtra = getIntent().getStringExtra("MyColor");
        loadNote(getIntent().getStringExtra("Id"));
        setTitle(noteTitle);

        textToSpeech = new TextToSpeech(this, new TtsInitListener(this));

        audioLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NoteViewActivity.this);
                builder.setTitle("Delete Audio Note");
                builder.setMessage("Are you sure you want to delete audio note?");
                builder.setIcon(R.drawable.ic_delete_forever_black_24dp);
                builder.setPositiveButton("Yes", new DeleteAudioListener(NoteViewActivity.this));
                builder.setNegativeButton("No", new DismissClickListener(NoteViewActivity.this));
                builder.show();
                return false;
            }
        });

        fabPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPath == null) {
                    return;
                }
                if (isPlaying) {
                    fabPlay.setImageResource(R.drawable.ic_media_play);
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else if (mediaPlayer == null) {
                    // The prepared listener starts the playback.
                    if (!preparePlayer(new PlaybackPreparedListener(NoteViewActivity.this),
                            new MediaCompletionListener(NoteViewActivity.this))) {
                        Toast.makeText(NoteViewActivity.this, "Audio can't be played", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    fabPlay.setImageResource(R.drawable.ic_media_pause);
                    scheduleProgress();
                } else {
                    fabPlay.setImageResource(R.drawable.ic_media_pause);
                    mediaPlayer.start();
                    scheduleProgress();
                }
                isPlaying = !isPlaying;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (mediaPlayer == null && !preparePlayer(null,
                        new PlaybackCompletionListener(NoteViewActivity.this))) {
                    return;
                }
                handler.removeCallbacks(progressUpdater);
                mediaPlayer.seekTo(progress);
                scheduleProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                    scheduleProgress();
                }
            }
        });

        wallpaperSheet = new WallpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG", "Wallpaper");
        bundle.putString("ID", noteId);
        wallpaperSheet.setArguments(bundle);
        wallpaperSheet.wallpaperSetter = new StringPairCallback() {
            @Override
            public void onPair(String first, String second) {
                if (first.equals("picture")) {
                    colorView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    Picasso.get().load(second).into(imageView, null);
                }
                if (first.equals("default")) {
                    noteDatabase.updatePicture(noteId, null);
                    noteDatabase.updateTextColor(noteId, null);
                    backgroundDb.updateBackgroundColor(noteId, null);
                    colorView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    setTextColor(ContextCompat.getColor(NoteViewActivity.this, R.color.colorCommon));
                    noteLayout.setBackgroundColor(ContextCompat.getColor(NoteViewActivity.this,
                            R.color.colorCommonBackground));
                }
                if (first.equals("SolidColor")) {
                    startActivity(new Intent(NoteViewActivity.this, ColorsActivity.class)
                            .putExtra("activity", "note_activity").putExtra("Id", noteId));
                    finish();
                }
                if (first.equals("NoPic")) {
                    noteDatabase.updatePicture(noteId, null);
                    colorView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
                wallpaperSheet.dismiss();
            }
        };
    }

    /** A player for audioPath with its listeners; false when it cannot be prepared. */
    private boolean preparePlayer(MediaPlayer.OnPreparedListener preparedListener,
                                  MediaPlayer.OnCompletionListener completionListener) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return false;
        }
    }

    public Runnable progressUpdater = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                scheduleProgress();
            }
        }
    };

    public final void scheduleProgress() {
        handler.postDelayed(progressUpdater, 1000);
    }

    // Stops and releases the player and resets the play button and seek bar.
    public static void stopPlayback(NoteViewActivity activity) {
        activity.fabPlay.setImageResource(R.drawable.ic_media_play);
        activity.handler.removeCallbacks(activity.progressUpdater);
        activity.mediaPlayer.stop();
        activity.mediaPlayer.reset();
        activity.mediaPlayer.release();
        activity.mediaPlayer = null;
        activity.seekBar.setProgress(activity.seekBar.getMax());
        activity.isPlaying = false;
    }

    public final void loadNote(String id) {
        if (id == null) {
            return;
        }
        // Columns of getNote: Id, Title, Body, Date, Time, Lock, Audio, Picture, Text_Color,
        // Front_Size.
        Cursor data = noteDatabase.getNote(id);
        while (data.moveToNext()) {
            noteId = data.getString(0);
            noteTitle = data.getString(1);
            noteContent = data.getString(2);
            noteDate = data.getString(3);
            noteTime = data.getString(4);
            notePassword = data.getString(5);
            audioPath = data.getString(6);
            picturePath = data.getString(7);
            textColor = data.getString(8);
        }
        data.close();

        attachFiles.clear();
        Cursor cursor = attachDb.getReadableDatabase().rawQuery(
                "SELECT id, file_path, file_type, file_name FROM note_attach_file WHERE note_id = ?",
                new String[]{id});
        while (cursor.moveToNext()) {
            NoteRecord noteRecord = new NoteRecord();
            noteRecord.id = cursor.getInt(0);
            noteRecord.title = cursor.getString(1);
            noteRecord.body = cursor.getString(2);
            noteRecord.date = cursor.getString(3);
            attachFiles.add(noteRecord);
        }
        cursor.close();
        attachAdapter = new AttachmentAdapter(this, attachFiles);
        attachAdapter.helper = this;
        attachRecyclerView.setAdapter(attachAdapter);

        bindNoteViews();
    }

    public final void bindNoteViews() {
        titleView.setText(noteTitle);
        contentView.setText(noteContent);
        dateView.setText(noteTime == null ? noteDate : noteDate + " " + noteTime);

        // A locked note stays hidden until its password is given, except when coming back from
        // the colour screen.
        if (notePassword != null && colorExtra == null) {
            noteLayout.setVisibility(View.GONE);
            showUnlockDialog(notePassword);
        } else {
            noteLayout.setVisibility(View.VISIBLE);
        }
        if (textColor != null) {
            setTextColor(Integer.parseInt(textColor));
        }
        if (picturePath != null) {
            colorView.setVisibility(View.VISIBLE);
            imageView.setImageURI(Uri.parse(picturePath));
        }
        if (audioPath == null) {
            audioLayout.setVisibility(View.GONE);
        }
        String backgroundColor = backgroundDb.getBackgroundColor(noteId);
        if (backgroundColor != null) {
            noteLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    private void setTextColor(int color) {
        titleView.setTextColor(color);
        dateView.setTextColor(color);
        contentView.setTextColor(color);
    }

    public final void showLockDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.lock_layout, null);
        final MaterialEditText passwordInput = layout.findViewById(R.id.lockPassword);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Lock");
        builder.setIcon(R.drawable.ic_lock_black);
        builder.setView(layout);
        builder.setPositiveButton("Lock", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                noteDatabase.updatePassword(noteId, passwordInput.getText().toString());
                Toast.makeText(NoteViewActivity.this, noteTitle + " is lock", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });
        builder.setNegativeButton("Cancel", new CancelDialogListener(this));
        builder.show();
    }

    public final void showUnlockDialog(String password) {
        View layout = LayoutInflater.from(this).inflate(R.layout.unlock_layout, null);
        MaterialEditText passwordInput = layout.findViewById(R.id.unlockPassword);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Unlock");
        builder.setIcon(R.drawable.ic_lock_black);
        builder.setCancelable(false);
        builder.setView(layout);
        builder.setPositiveButton("Unlock", new PasswordCheckListener(this, password, passwordInput));
        builder.setNeutralButton("Forget Password", new ForgetPasswordListener(this));
        builder.setNegativeButton("Cancel", new BackClickListener(this));
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(notePassword != null ? R.menu.lock_vew_menu : R.menu.view_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.edit) {
            stopSpeech();
            startActivity(new Intent(this, CreateActivity.class).putExtra("updateTitle", noteId));
            finish();
        } else if (itemId == R.id.delete) {
            stopSpeech();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Move to Trash");
            builder.setMessage("Are you sure you want to move " + noteTitle + " to Trash?");
            builder.setIcon(R.drawable.ic_delete_forever_black_24dp);
            builder.setPositiveButton("Yes", new DeleteFileListener(this));
            builder.setNegativeButton("No", new DismissDialogListener(this));
            builder.show();
        } else if (itemId == R.id.speck) {
            textToSpeech.speak(noteContent, TextToSpeech.QUEUE_FLUSH, null, null);
        } else if (itemId == R.id.share) {
            stopSpeech();
            shareNote();
        } else if (itemId == R.id.lock) {
            if (!AppHelper.checkPassword(this, "notebook")) {
                // No recovery questions yet: they come first.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Question & Answer");
                builder.setMessage("These questions will be used to verify your " +
                        "identity and recover your pin if you ever forget it.");
                builder.setIcon(R.drawable.ic_security_black_24dp);
                builder.setPositiveButton("Ok", new QuestionAnswerListener(this));
                builder.setNegativeButton("Cancel", new ClearNoteListener(this));
                builder.show();
            } else {
                showLockDialog();
            }
        } else if (itemId == R.id.changePassword) {
            View layout = LayoutInflater.from(this).inflate(R.layout.change_password, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Change Password");
            builder.setIcon(R.drawable.ic_lock_black);
            builder.setView(layout);
            builder.setPositiveButton("Ok", new ChangePasswordListener(this,
                    (MaterialEditText) layout.findViewById(R.id.oldPassword),
                    (MaterialEditText) layout.findViewById(R.id.newPassword)));
            builder.setNegativeButton("Cancel", new CloseDialogListener(this));
            builder.show();
        } else if (itemId == R.id.deletePassword) {
            View layout = LayoutInflater.from(this).inflate(R.layout.lock_layout, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Delete Password");
            builder.setIcon(R.drawable.ic_lock_black);
            builder.setView(layout);
            builder.setPositiveButton("Ok", new DeletePasswordListener(this,
                    (MaterialEditText) layout.findViewById(R.id.lockPassword)));
            builder.setNegativeButton("Cancel", new CancelDialogListener(this));
            builder.show();
        } else if (itemId == R.id.export) {
            exportNoteToFile();
        } else if (itemId == R.id.wallpaper) {
            wallpaperSheet.show(getSupportFragmentManager(), wallpaperSheet.getTag());
        } else if (itemId == R.id.color) {
            ColorPicker colorDialog = new ColorPicker(this);
            colorDialog.setColors(new ArrayList<>(Arrays.asList("#17202A", "#2E4053", "#707B7C",
                    "#95A5A6", "#FDFEFE", "#D35400", "#E67E22", "#F39C12", "#F4D03F", "#28B463",
                    "#27AE60", "#16A085", "#1ABC9C", "#3498DB", "#2980B9", "#8E44AD", "#9B59B6",
                    "#E74C3C")));
            colorDialog.setColumns(5);
            colorDialog.setRoundColorButton(true);
            colorDialog.setOnChooseColorListener(new ColorPickerListener(this));
            colorDialog.show();
        } else if (itemId == R.id.print) {
            printNote();
        } else if (itemId == R.id.copyClip) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Copy Text",
                    noteTitle + "\n" + noteDate + "\n" + noteContent));
            Toast.makeText(this, "Copy", Toast.LENGTH_SHORT).show();
        } else if (itemId == R.id.attach_file) {
            showAttachSheet();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Sends title and body, with the audio recording when there is one. */
    private void shareNote() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, noteTitle + "\n" + noteContent);
        if (audioPath != null) {
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID, new File(audioPath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("audio/*");
        }
        startActivity(Intent.createChooser(intent, "Share With : "));
    }

    /** Prints title and body through a WebView, styled by the typeface and size settings. */
    private void printNote() {
        String text = noteTitle + "\n" + noteContent;
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        boolean parseMd = prefs.getBoolean("markdown", false);
        WebView webView = parseMd ? new MarkdownView(this) : new WebView(this);

        String format = prefs.getString("theme", "light-sans");
        String typeface = format.contains("sans") ? "sans-serif" : null;
        typeface = format.contains("serif") ? "serif" : typeface;
        typeface = format.contains("monospace") ? "monospace" : typeface;
        int index = Arrays.asList("smallest", "small", "normal", "large", "largest")
                .indexOf(prefs.getString("font_size", "normal"));
        int fontSizePx = index < 0 ? -1 : 12 + 2 * index;

        String margin = " " + (48 / getResources().getDisplayMetrics().density) + "px";
        String css = "body { margin:" + margin + margin + margin + margin + "; font-family:"
                + typeface + "; font-size: " + fontSizePx + "px; }";
        String cssUrl = "data:text/css;base64," + Base64.encodeToString(css.getBytes(), Base64.DEFAULT);

        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(false);
        webView.setWebViewClient(new PrintPageClient(this));
        if (parseMd) {
            ((MarkdownView) webView).loadMarkdown(text, cssUrl);
        } else {
            webView.loadDataWithBaseURL(null, "<link rel='stylesheet' type='text/css' href='" + cssUrl
                    + "' /><html><body><p>" + text.replace("\n", "<br>") + "</p></body></html>",
                    "text/HTML", "UTF-8", null);
        }
    }

    public final boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void showAttachSheet() {
        if (!hasPermissions(storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 102);
        } else {
            attachSheet.show(getSupportFragmentManager(), attachSheet.getTag());
        }
    }

    public void exportNoteToFile() {
        if (!hasPermissions(storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 103);
        } else {
            new File(storageDir).mkdirs();
            String toStore = noteTitle + "\n\n\n" + noteDate + "\n\n\n" + noteContent;
            try {
                FolderNoteViewActivity.writeLines(new File(storageDir + "/" + noteTitle + ".txt"),
                        toStore.split(System.getProperty("line.separator")));
                Toast.makeText(getBaseContext(), "File save your storage", Toast.LENGTH_SHORT).show();
            } catch (RuntimeException ex) {
                Toast.makeText(getBaseContext(), "File not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 103) {
                exportNoteToFile();
            } else if (requestCode == 102) {
                showAttachSheet();
            }
        }
    }

    @Override
    public void pickFile(String mimeType) {
        attachSheet.dismiss();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        startActivityForResult(Intent.createChooser(intent, "Select"), 101);
    }

    @Override
    public void onPicked(String id, int position) {
        attachDb.deleteAttachFile(id);
        attachFiles.remove(position);
        attachAdapter.notifyItemRemoved(position);
        attachAdapter.notifyItemRangeChanged(position, attachAdapter.getItemCount());
        Toast.makeText(this, "Delete", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped wallpaper, started by WallpaperFragment on this activity.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            CropImageView.CropResult cropResult = AppHelper.getCropResult(data);
            if (cropResult != null && cropResult.getUri() != null) {
                picturePath = UriPathResolver.getPath(this, cropResult.getUri());
                noteDatabase.updatePicture(noteId, picturePath);
                colorView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(cropResult.getUri()).into(imageView, null);
            }
        }
        // A file to attach.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = UriPathResolver.getPath(this, data.getData());
            if (path == null) {
                Toast.makeText(this, "File can't be attached", Toast.LENGTH_SHORT).show();
                return;
            }
            String type = UriPathResolver.getMimeType(this, data.getData());
            attachDb.insertAttachFile(Integer.parseInt(noteId), path, type == null ? "" : type, new File(path).getName());
            loadNote(noteId);
        }
    }

    private void stopSpeech() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    @Override
    public void onBackPressed() {
        stopSpeech();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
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
}
