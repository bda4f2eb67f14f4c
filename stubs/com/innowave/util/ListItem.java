// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.util;

/**
 * A row of a ListItemAdapter.
 */
public interface ListItem {

    /** Drawable shown at the end of the row, or 0 for none. */
    int getIndicatorResId();

    /** Drawable for the given position in the row, or 0 for none. */
    int getIconResId(int index);

    /** Text 0 is the main line, text 1 the line below it. */
    CharSequence getText(int index);

    /** Typeface style (android.graphics.Typeface.NORMAL, BOLD...) of the given text. */
    int getTextStyle(int index);
}
