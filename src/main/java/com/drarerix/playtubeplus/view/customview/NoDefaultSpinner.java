/*
 * Extends the platform Spinner so that setSelection reports to a listener of its own, while layout
 * hides the view of the selected row.
 */
package com.drarerix.playtubeplus.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * An options spinner: it shows no chosen item (only its background icon) and reports every pick,
 * the one already selected included.
 */
public class NoDefaultSpinner extends Spinner {
    private OnItemSelectedListener listener;

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept apart from the base OnItemSelectedListener, which the base class calls only when the
     * position changes.
     */
    public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (listener != null) {
            listener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Child 0 shows the current selection; INVISIBLE rather than GONE keeps its space, so
            // the spinner keeps its size.
            getChildAt(0).setVisibility(INVISIBLE);
        }
    }
}
