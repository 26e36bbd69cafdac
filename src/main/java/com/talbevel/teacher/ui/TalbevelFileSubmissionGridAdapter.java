/*
 * Supplies a list or grid with rows that each show one file name, reusing row views through a
 * ViewHolder kept in each view's tag. The names come from a fixed two-entry list built in the
 * constructor.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * adapter for the submitted file list
 */
public class TalbevelFileSubmissionGridAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater inflater = null;
    private ArrayList<String> fileDetail;

    public TalbevelFileSubmissionGridAdapter(Context activity) {
        loadListData( );
        mContext = activity;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void loadListData( ) {
        fileDetail = new ArrayList<>();
        fileDetail.add("File1");
        fileDetail.add("File2");
    }

    @Override
    public int getCount() {
        return fileDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final TalbevelFileSubmissionGridAdapter.ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in; otherwise its holder is
        // read back from the tag set here.
        if (view == null) {
            view = inflater.inflate(R.layout.talbevel_assignment_file_submittion_child_row, null);
            holder = new TalbevelFileSubmissionGridAdapter.ViewHolder();
            holder.textViewFileName = (TextView) view.findViewById(R.id.textViewFileName);
            view.setTag(holder);
        } else {
            holder = (TalbevelFileSubmissionGridAdapter.ViewHolder) view.getTag();
        }

        // Position indexes the name list directly, so valid positions run from 0 to getCount minus
        // one.
        holder.textViewFileName.setText("" + fileDetail.get(position));

        return view;
    }

    /**
     * Caches the row's text view so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView textViewFileName;
    }
}
