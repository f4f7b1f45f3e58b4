/*
 * Lists residential compounds by name. getView inflates the village row layout when no recycled
 * view is given and writes the entry's name into it. A null list counts as empty in getCount and
 * yields null from getItem.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseVillageBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 小区adapter
 */
public class HouseVillageAdapter extends BaseAdapter {
    private Context mContext;
    private List<HouseVillageBean> villageList;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference and the class has no refresh method, so a changed list appears
     * only after its owner calls notifyDataSetChanged on this adapter.
     */
    public HouseVillageAdapter(Context ctx,List<HouseVillageBean> villageList){

        this.mContext = ctx;
        this.villageList = villageList;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return null==villageList?0:villageList.size();
    }

    @Override
    public Object getItem(int position) {
        return null==villageList?null:villageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply row positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.csl_house_village_list_item, parent, false);
        }
        TextView name = (TextView) ViewHolder.getView(convertView, R.id.house_village_list_item_name);
        name.setText(villageList.get(position).getName());
        return convertView;
    }
}
