/*
 * Feeds a list of AppInfo entries to a list view, one row per entry, each showing the entry's icon
 * bitmap and title from the list_item_app_list layout. Rows are recycled: a view passed back in is
 * reused, and both of its fields are overwritten on every call.
 */
package com.dratara.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratara.bluemirroring.R;
import com.dratara.launcher.shortcut.AppInfo;

import java.util.List;

class AppListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    final AppListDialog dialog;

    AppListAdapter(AppListDialog appListDialog, Context context, List list) {
        this.dialog = appListDialog;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflates against the parent without attaching it, so the list view can add the row
            // itself.
            convertView = this.inflater.inflate(R.layout.list_item_app_list, viewGroup, false);
        }

        AppInfo item = (AppInfo)getItem(position);
        // A null entry clears the icon and the text, so a recycled row keeps none of the previous
        // entry's data.
        if (item != null) {
            ((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(item.getIcon());
            ((TextView) convertView.findViewById(R.id.text)).setText(item.getTitle());
        } else {
            ((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(null);
            ((TextView) convertView.findViewById(R.id.text)).setText(null);
        }

        return convertView;
    }
}
