package app.ui.attach;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import app.adapter.MoveNoteListAdapter;
import app.callback.RefreshCallback;
import app.model.Note;
import i.g.a.database.PersonalNotebookDatabase;

/**
 * Bottom sheet listing the folder rows of the note table (Body "FOLDER"), newest first. Tapping a
 * folder moves selectedNote into it through MoveNoteListAdapter, which then calls folderListener.
 */
public class FolderListFragment extends BottomSheetDialogFragment {
    public Note selectedNote;
    public RefreshCallback folderListener;
    public RecyclerView recyclerView;
    public MoveNoteListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.folder_list_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.folderRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        reloadFolders();
        return rootView;
    }

    public void reloadFolders() {
        Context context = getContext();
        ArrayList<Note> folders = new ArrayList<Note>();
        Cursor cursor = new PersonalNotebookDatabase(context).getReadableDatabase()
                .rawQuery("SELECT * FROM note WHERE Body = ? ORDER BY Id DESC", new String[]{"FOLDER"});
        while (cursor.moveToNext()) {
            Note folder = new Note();
            folder.id = cursor.getString(0);
            folder.title = cursor.getString(1);
            folder.body = cursor.getString(2);
            folder.date = cursor.getString(3);
            folder.time = cursor.getString(4);
            folder.lock = cursor.getString(5);
            folder.audio = cursor.getString(6);
            folder.picture = cursor.getString(7);
            folder.textColor = cursor.getString(8);
            folder.frontSize = cursor.getString(9);
            folder.backgroundColor = cursor.getString(10);
            folders.add(folder);
        }
        cursor.close();
        adapter = new MoveNoteListAdapter(context, folders, selectedNote);
        adapter.settings = folderListener;
        recyclerView.setAdapter(adapter);
    }
}
