// Stand-in for petrov.kristiyan ColorPicker (petrov.kristiyan.colorpicker), not served here: a dialog
// showing the given colours in a grid; tapping one reports it, Cancel reports the cancel.
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ColorPicker {

    /** Told of the chosen colour (its position in the list and its value) or of the cancel. */
    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private final Activity activity;
    private final ArrayList<Integer> colors = new ArrayList<>();
    private int columns = 5;
    private boolean roundColorButton;
    private OnChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    /** The colours to offer, as "#RRGGBB" or "#AARRGGBB" strings. */
    public ColorPicker setColors(ArrayList<String> hexColors) {
        colors.clear();
        for (String hex : hexColors) {
            colors.add(Color.parseColor(hex));
        }
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean roundColorButton) {
        this.roundColorButton = roundColorButton;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        int margin = (int) (4 * density);

        LinearLayout grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Choose color")
                .setView(grid)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();

        LinearLayout row = null;
        // With no setColors call the grid is empty, while the library then shows its default
        // palette.
        for (int i = 0; i < colors.size(); i++) {
            if (i % Math.max(columns, 1) == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row);
            }
            final int position = i;
            final int color = colors.get(i);
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(roundColorButton ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            swatch.setColor(color);
            swatch.setStroke(1, Color.GRAY);
            View button = new View(activity);
            button.setBackground(swatch);
            button.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
            // Reports and closes at the first tap, while the library's dialog, with this listener,
            // waits for its OK button.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChooseColor(position, color);
                    }
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(button, params);
        }
        dialog.show();
    }
}
