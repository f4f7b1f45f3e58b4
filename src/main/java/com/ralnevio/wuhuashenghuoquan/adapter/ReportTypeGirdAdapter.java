/*
 * Shows report types as check boxes in a grid and makes the choice single-select. A tap marks
 * every entity whose type equals the tapped entity's type as checked, unchecks all others, then
 * redraws the grid. The checked state lives on the entities, not on the views, so recycled check
 * boxes are rebuilt from it on every convert.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.entity.ReportTypeEntity;

import java.util.List;

public class ReportTypeGirdAdapter extends OAdapter<ReportTypeEntity>{

	public ReportTypeGirdAdapter(AbsListView view, List<ReportTypeEntity> mList) {
		super(view, mList, R.layout.csl_report_grid_item);
	}
	
	@Override
	public void convert(AdapterHolder helper, final ReportTypeEntity item, boolean isScrolling) {
		CheckBox type=helper.getView(R.id.reprot_gride_item_check_iv);
		type.setText(item.getTitle());
		type.setChecked(item.isIscheck());
		// The listener reads the tapped row's entity back from the tag.
		type.setTag(item);
		type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportTypeEntity selentity=(ReportTypeEntity) v.getTag();
				List<ReportTypeEntity> reprots=(List<ReportTypeEntity>) getDatas();
				for(ReportTypeEntity entity:reprots){
					// Types are compared with ==, so if several entries share the tapped type they
					// all end up checked.
					if(selentity.getType()==entity.getType()){
						entity.setIscheck(true);
					}else{
						entity.setIscheck(false);
					}
				}
				// Redrawing makes convert push the new isIscheck values onto every visible box.
				notifyDataSetChanged();
			}
		});
	}
}
