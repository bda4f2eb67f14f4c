package com.dratara.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratara.bluemirroring.R;

/**
 * Clickable card of one home-screen slot: icon above title.
 */
public class ButtonCardView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;

    public ButtonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * A null title leaves the card without text.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
