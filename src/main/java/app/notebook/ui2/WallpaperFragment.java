/*
 * Bottom sheet that lets the user pick a wallpaper for one note, whose id comes from the "ID"
 * argument. Three options report straight to wallpaperSetter: "SolidColor" with the note id, and
 * "default" or "NoPic" with null. The gallery option runs a chain: a read-permission check, an
 * image chooser, and a crop screen at a 1:2 ratio. After a successful crop, the image URI string
 * is written to the database for the note and passed to wallpaperSetter as "picture".
 * wallpaperSetter is never assigned here, so the host must set it before any option is clicked.
 */
package app.notebook.ui2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvivio.personalnotebook.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.core.content.ContextCompat;

import app.callback.StringPairCallback;
import i.g.a.database.PersonalNotebookDatabase;
import app.util.AppHelper;

public class WallpaperFragment extends BottomSheetDialogFragment {
    /**
     * The codes 71, 1001 and the crop code 203 tested in onActivityResult must stay distinct, as it checks
     * each code separately.
     */
    private final int FILE_PICKER_RESULT = 71;
    private final int FILE_PERMISSION_REQUEST = 1001;
    public LinearLayout galleryLayout;
    public LinearLayout colorLayout;
    public LinearLayout defaultLayout;
    public LinearLayout noWallpaperLayout;
    public View rootView;
    public StringPairCallback wallpaperSetter;
    public String noteId;
    /**
     * Created in onCreate from context, this store is used only to save the cropped picture's URI
     * against noteId.
     */
    public PersonalNotebookDatabase wallpaperStore;
    public Context context;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // All three conditions must hold: the picker's code, an OK result and a non-null intent. A
        // cancelled pick is ignored. intent.getData() is the chosen image's URI and becomes the
        // crop source.
        if (requestCode == FILE_PICKER_RESULT && resultCode == Activity.RESULT_OK && intent != null) {
            CropImage.ActivityBuilder activityBuilder = AppHelper.buildCropRequest(intent.getData());
            // A 1:2 ratio makes the crop half as wide as it is tall; for example, a 500 px wide
            // crop is 1000 px tall.
            activityBuilder.setAspectRatio(1, 2);
            activityBuilder.start(getActivity());
        }
        // result of the crop screen
        if (requestCode == 203) {
            CropImageView.CropResult result = AppHelper.getCropResult(intent);
            // Only an OK crop with a non-null result.getUri() is saved. The same string goes to the store
            // and to the callback under "picture".
            if (resultCode == Activity.RESULT_OK) {
                if (result.getUri() != null) {
                    wallpaperStore.updatePicture(noteId, String.valueOf(result.getUri()));
                    wallpaperSetter.onPair("picture", String.valueOf(result.getUri()));
                }
            }
        }
    }

    /**
     * Called by the gallery option and again once permission is granted. When read permission is
     * already present, it opens a chooser over ACTION_GET_CONTENT.
     */
    public final void pickImage() {
        // Without read permission, ask for it and stop here; onRequestPermissionsResult calls it again once the
        // permission is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    FILE_PERMISSION_REQUEST);
            return;
        }

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The pick comes back through onActivityResult under code 71 and is handled by its first
        // branch.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), FILE_PICKER_RESULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must supply arguments. A missing "ID" leaves noteId null, and that null is
        // passed on to the store and to the SolidColor callback.
        noteId = getArguments().getString("ID");
        // Built from the field set in onAttach, so onAttach must have run before this.
        wallpaperStore = new PersonalNotebookDatabase(context);
        // setStyle must be called before the dialog is created, which is why it belongs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view itself.
        rootView = inflater.inflate(R.layout.wallpaper_fragment, container, false);
        galleryLayout = (LinearLayout) rootView.findViewById(R.id.galleryLayout);
        colorLayout = (LinearLayout) rootView.findViewById(R.id.colorLayout);
        defaultLayout = (LinearLayout) rootView.findViewById(R.id.defaultLayout);
        noWallpaperLayout = (LinearLayout) rootView.findViewById(R.id.noWallpaperLayout);

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this option passes noteId as the value; "default" and "NoPic" pass null.
                wallpaperSetter.onPair("SolidColor", noteId);
            }
        });
        defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallpaperSetter.onPair("default", null);
            }
        });
        noWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallpaperSetter.onPair("NoPic", null);
            }
        });
        return rootView;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request made by pickImage is handled. An empty grantResults, as on an
        // interrupted request, or a denial leaves the chooser unopened.
        if (requestCode == FILE_PERMISSION_REQUEST) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calling pickImage again rechecks permission, which now passes, so it goes
                // straight to the chooser.
                pickImage();
            }
        }
    }
}
