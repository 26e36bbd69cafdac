/*
 * Feeds a list of strings to a spinner, using each position as its item id. getView builds a new
 * TextView on every call, ignoring convertView, and takes its text size in raw pixels from the
 * myText2 dimension. Drop-down rows use the same method through BaseAdapter's default
 * getDropDownView.
 */
package com.talbevel.app.dragdropquestion;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.talbevel.app.uilib.R;

import java.util.ArrayList;

public class StringSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    ArrayList<String> items;
    Context context;

    public StringSpinnerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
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
        TextView resView = new TextView(context);
        resView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.myText2));
        resView.setText(items.get(position));
        return  resView;
    }

}
