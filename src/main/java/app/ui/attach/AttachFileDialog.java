package app.ui.attach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calvivio.personalnotebook.R;

import app.callback.PickerCallback;

/**
 * Bottom sheet of the kinds of file a note can attach; the chosen kind's mime type goes to
 * pickerCallback.pickFile and the sheet closes.
 */
public class AttachFileDialog extends BottomSheetDialogFragment {
    public PickerCallback pickerCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.attach_file_dialog, container, false);
        choice(rootView, R.id.attachImage, "image/*");
        choice(rootView, R.id.attachAudio, "audio/*");
        choice(rootView, R.id.attachVideo, "video/*");
        choice(rootView, R.id.attachPdf, "application/pdf");
        choice(rootView, R.id.attachDocument, "application/*");
        return rootView;
    }

    private void choice(View rootView, int id, final String mimeType) {
        rootView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerCallback.pickFile(mimeType);
                dismiss();
            }
        });
    }
}
