package app.adapter;

import androidx.fragment.app.Fragment;

import h.l.a.j_2;
import h.l.a.q_2;

import java.util.ArrayList;
import java.util.List;

public class NotePagerAdapter extends q_2 {
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public NotePagerAdapter(j_2 fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int c() {
        // The page count comes from titles alone. Add each fragment together with its title so
        // both lists stay the same length.
        return titles.size();
    }
}
