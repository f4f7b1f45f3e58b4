/*
 * Lists the forum categories passed in the intent and, on a tap, opens ForumSortActivity for that
 * category. The list arrives as a serializable extra under KEY_OBJ and is handed to
 * ForumSortListAdapter. The tapped position indexes the same list to get the category id.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumSortListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

import java.util.List;

public class ForumSortListActivity extends BaseActivity {

	public static final String KEY_OBJ = "forumSortEntity";
	
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout titleLayout;

	@BindView(id = R.id.forum_sort_list_lv)
	private ListView listView;

	private List<AppForumCategoryEntity> forumSort;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_forum_sort_list);
	}

	@Override
	public void initData() {
		super.initData();

		// Unchecked cast of the serialized extra; a missing extra leaves forumSort null for the
		// adapter.
		forumSort = (List<AppForumCategoryEntity>) getIntent().getSerializableExtra(KEY_OBJ);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		TitleBarUtils.showCommTitleBar(this, getString(R.string.title_form_sort_list));

		initListView();
	}

	private void initListView() {
		ForumSortListAdapter adapter = new ForumSortListAdapter(this, forumSort);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ForumSortListActivity.this,
						ForumSortActivity.class);
				// The id is sent as a string because ForumSortActivity reads KEY_ID with
				// getStringExtra and parses it with Integer.valueOf.
				intent.putExtra(ForumSortActivity.KEY_ID,
						String.valueOf(forumSort.get(position).getId()));
				startActivity(intent);
			}
		});
	}
}
