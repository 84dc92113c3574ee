// Stand-in for VegaLayoutManager (com.stone.vega.library), not served here: a plain vertical list
// layout (the original's stacking scroll effect is left out).
package com.stone.vega.library;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VegaLayoutManager extends LinearLayoutManager {

    public VegaLayoutManager() {
        // LinearLayoutManager keeps no reference to the context it is given
        super(null, RecyclerView.VERTICAL, false);
    }
}
