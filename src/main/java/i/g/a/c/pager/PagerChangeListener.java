package i.g.a.c.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns pages like a card flipped about its vertical centre line (a 3D flip, as in
 * app.animation.Flip3dAnimation); a page past a quarter turn is hidden.
 */
public class PagerChangeListener implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Cancels the sliding so both pages turn in the same place.
        page.setTranslationX(-position * page.getWidth());
        page.setCameraDistance(20000);
        page.setRotationY(position * 180f);
        page.setVisibility(Math.abs(position) < 0.5f ? View.VISIBLE : View.INVISIBLE);
    }
}
