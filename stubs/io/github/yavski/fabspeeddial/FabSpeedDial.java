// Stand-in for FabSpeedDial (io.github.yavski.fabspeeddial), not served here: a floating button that
// shows the items of its app:fabMenu menu as small buttons and reports the chosen one.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import com.calvivio.personalnotebook.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A vertical column: the item buttons (hidden until the main button is tapped) above a
 * FloatingActionButton. Tapping an item calls {@link MenuListener#onMenuItemSelected} and closes.
 */
public class FabSpeedDial extends LinearLayout {

    /** Told which menu item was chosen. */
    public interface MenuListener {
        /**
         * Only item selection is reported; the library's listener also has onPrepareMenu and
         * onMenuClosed.
         */
        boolean onMenuItemSelected(MenuItem menuItem);
    }

    private final Menu menu;
    private final LinearLayout items;
    private MenuListener menuListener;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        menu = new MenuBuilder(context);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        // Only app:fabMenu is read; the library's other attributes, such as fabGravity and the
        // tints, have no effect here.
        int menuRes = attributes.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        attributes.recycle();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }

        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        items.setGravity(Gravity.END);
        items.setVisibility(GONE);
        addView(items, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        FloatingActionButton button = new FloatingActionButton(context);
        // A fixed icon, while the library takes it from its fabDrawable attribute.
        button.setImageResource(android.R.drawable.ic_input_add);
        button.setContentDescription("Menu");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items.getVisibility() == VISIBLE) {
                    close();
                } else {
                    open();
                }
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        addView(button, buttonParams);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private void open() {
        items.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            Button itemButton = new Button(getContext());
            itemButton.setText(item.getTitle());
            itemButton.setAllCaps(false);
            itemButton.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            itemButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (menuListener != null) {
                        menuListener.onMenuItemSelected(item);
                    }
                    close();
                }
            });
            items.addView(itemButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        items.setVisibility(VISIBLE);
    }

    private void close() {
        items.setVisibility(GONE);
        items.removeAllViews();
    }
}
