/*
 * A click listener that ignores both its adapter argument and every click.
 */
package app.adapter;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {

    public EmptyClickListener(AttachmentAdapter adapter){
    }

    @Override
    public void onClick(View v) {

    }
}
