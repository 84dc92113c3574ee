package app.noteview.folder;

import com.calvivio.personalnotebook.Activity.Folder.FolderListActivity;

import java.util.Comparator;

import app.model.folder.FolderNote;

public class FolderComparator implements Comparator {

    public FolderComparator(FolderListActivity activity) {
    }

    public int compare(Object obj1, Object obj2) {
        FolderNote object1 = (FolderNote) obj1;
        FolderNote object2 = (FolderNote) obj2;
        // Both ids must parse as int. Highest id first: ids 7 and 3 give -1; ids 3 and 7 give 1.
        return Integer.compare(Integer.parseInt(object2.id), Integer.parseInt(object1.id));
    }
}
