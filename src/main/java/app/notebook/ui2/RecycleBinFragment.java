/*
 * Shows the notes held in the NotebookBinDatabase bin, lets the user search them, and empties the
 * bin from the menu. NoteAdapter is built from the context alone, so each reload is just a new
 * adapter set on the list. That happens after the first layout, on every swipe and after a
 * delete-all. The delete-all item clears the bin's note table directly and then puts in a fresh
 * adapter.
 */
package app.notebook.ui2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.NoteAdapter;
import i.g.a.database.NotebookBinDatabase;
import app.util.AppHelper;

import com.calvivio.personalnotebook.Activity.SettingsActivity;
import com.calvivio.personalnotebook.R;
import com.stone.vega.library.VegaLayoutManager;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class RecycleBinFragment extends Fragment {

    /**
     * Replaced on every reload; the search box and delete-all both use whichever adapter is
     * current.
     */
    public NoteAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public Context context;
    public NotebookBinDatabase dbHelper;
    public View rootView;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.recycler_bin_fragment, viewGroup, false);
        this.refreshLayout = (SwipeRefreshLayout)this.rootView.findViewById(R.id.swipeRefreshLayout);
        this.refreshLayout.setColorSchemeResources(R.color.colorAccent);
        this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        // Same view setting as the notes list: true gives a two-column grid, false a
        // VegaLayoutManager.
        if (AppHelper.getViewController(this.context)) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2, GridLayoutManager.VERTICAL, false));
        }
        else {
            this.recyclerView.setLayoutManager(new VegaLayoutManager());
        }
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reload is a brand-new adapter built from the context, after which the
                // spinner is stopped.
                RecycleBinFragment.this.adapter = new NoteAdapter(RecycleBinFragment.this.context);
                RecycleBinFragment.this.recyclerView.setAdapter(RecycleBinFragment.this.adapter);
                RecycleBinFragment.this.refreshLayout.setRefreshing(false);
            }
        });
        // Posted so the first adapter is set after the view is attached; search and delete-all
        // rely on that adapter.
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                RecycleBinFragment.this.adapter = new NoteAdapter(RecycleBinFragment.this.context);
                RecycleBinFragment.this.recyclerView.setAdapter(RecycleBinFragment.this.adapter);
                RecycleBinFragment.this.refreshLayout.setRefreshing(false);
            }
        });
        return this.rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.bin_menu, menu);
        final SearchView searchView = (SearchView)menu.findItem(R.id.searchId).getActionView();
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String s) {
                // An empty query is passed to the filter as an empty string.
                if (TextUtils.isEmpty(s)) {
                    RecycleBinFragment.this.adapter.getFilter().filter("");
                }
                else {
                    RecycleBinFragment.this.adapter.getFilter().filter(s);
                }
                return false;
            }
            
            @Override
            public boolean onQueryTextSubmit(final String s) {
                return false;
            }
        });
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setHasOptionsMenu(true);
        // context comes from onAttach, which runs before onCreate.
        this.dbHelper = new NotebookBinDatabase(this.context);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.settings) {
            final Intent intent = new Intent(this.getContext(), SettingsActivity.class);
            // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK.
            intent.setFlags(32768);
            this.startActivity(intent);
        }
        if (menuItem.getItemId() == R.id.deleteAll) {
            // The adapter's item count decides between clearing and the Bin empty toast, so the
            // table is cleared only when the shown list has rows.
            if (this.adapter.getItemCount() > 0) {
                final SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                // Removes every row of the bin's note table in one statement, then closes the
                // connection.
                writableDatabase.execSQL("delete from note");
                writableDatabase.close();
                // A new adapter is built after the delete, the same reload a swipe does.
                this.adapter = new NoteAdapter(this.context);
                this.recyclerView.setAdapter(this.adapter);
                this.refreshLayout.setRefreshing(false);
            }
            else {
                Toast.makeText(this.context, "Bin empty", Toast.LENGTH_SHORT).show();
            }
        }
        // Returns false for every item.
        return false;
    }
}
