package i.g.a.c.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * Implements ViewPager.j_2 but declares no members of its own.
 */
public class PagerChangeListener implements ViewPager.j_2 {
}
