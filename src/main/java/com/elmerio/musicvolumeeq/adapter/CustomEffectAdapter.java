/*
 * Feeds a list of Effect objects to a spinner: each row is a freshly inflated item_customeffect
 * layout whose text shows the effect's name. Rows at position 0 or at the position SaveManage has
 * stored for the context get the defaultcolor resource, and all other rows get a fixed color
 * parsed from a hex string.
 */
package com.elmerio.musicvolumeeq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.bean.Effect;
import com.elmerio.musicvolumeeq.manage.SaveManage;

import java.util.ArrayList;
import java.util.List;

public class CustomEffectAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list itself, so later changes to that list
     * show up in getCount and getView.
     */
    List<Effect> effects = new ArrayList<>();

    public CustomEffectAdapter(Context context, List<Effect> effects) {
        this.context = context;
        this.effects=effects;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public Object getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the index, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_customeffect,null);
        TextView text =view.findViewById(R.id.text);
        // Appending an empty string turns a null name into the text null.
        text.setText(effects.get(position).getName()+"");
        if (position==0||position==SaveManage.getEffectposition(context)){
            text.setTextColor(ContextCompat.getColor(context,R.color.defaultcolor));
        }else {
            text.setTextColor(Color.parseColor("#969696"));
        }
        return view;

    }
}
