// Stand-in for FabSpeedDial's SimpleMenuListenerAdapter (io.github.yavski.fabspeeddial), not served here:
// a MenuListener to override as needed.
package io.github.yavski.fabspeeddial;

import android.view.MenuItem;

/**
 * Lacks the library's onPrepareMenu and onMenuClosed.
 */
public class SimpleMenuListenerAdapter implements FabSpeedDial.MenuListener {

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }
}
