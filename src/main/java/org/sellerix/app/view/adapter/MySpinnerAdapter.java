/*
 * Shows a list of raw maps in a Spinner: the closed spinner and its drop-down both go through
 * bindRow with the platform's two spinner layouts, and each row reads only the map's typeName
 * value.
 */
package org.sellerix.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 下拉选择框: 每行是一个 Map (id, typeName, typeOrder), 显示 typeName; 第 0 行是提示语
 */
public class MySpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<Map> dataList;

    public MySpinnerAdapter(Context context, List<Map> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Reuses convertView when given one and writes typeName into the layout's text1 view;
     * String.valueOf turns a missing key into the text "null", so a map without typeName shows
     * null rather than an empty row.
     */
    private View bindRow(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(String.valueOf(dataList.get(position).get("typeName")));
        return convertView;
    }
}
