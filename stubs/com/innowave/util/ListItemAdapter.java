// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists ListItems; each row shows text 0, text 1 below it (android.R.id.text1 / text2) and the
 * indicator image (android.R.id.icon) when the item has one. Rows are built in code.
 * addItem and clear do not notify; call notifyDataSetChanged.
 */
public class ListItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<ListItem> items = new ArrayList<>();

    public ListItemAdapter(Context context) {
        this.context = context;
    }

    public void addItem(ListItem item) {
        items.add(item);
    }

    public ListItem getListItem(int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : newRow();
        ListItem item = items.get(position);

        TextView text1 = row.findViewById(android.R.id.text1);
        TextView text2 = row.findViewById(android.R.id.text2);
        ImageView indicator = row.findViewById(android.R.id.icon);

        text1.setText(item.getText(0));
        CharSequence second = item.getText(1);
        text2.setText(second);
        text2.setVisibility(second != null && second.length() > 0 ? View.VISIBLE : View.GONE);

        int indicatorRes = item.getIndicatorResId();
        if (indicatorRes != 0) {
            indicator.setImageResource(indicatorRes);
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setImageDrawable(null);
            indicator.setVisibility(View.GONE);
        }
        return row;
    }

    private View newRow() {
        int pad = dp(12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView text1 = new TextView(context);
        text1.setId(android.R.id.text1);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        texts.addView(text1);

        TextView text2 = new TextView(context);
        text2.setId(android.R.id.text2);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(text2);

        ImageView indicator = new ImageView(context);
        indicator.setId(android.R.id.icon);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        row.addView(indicator, lp);
        return row;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
