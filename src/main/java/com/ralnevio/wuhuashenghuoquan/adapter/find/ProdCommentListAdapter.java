/*
 * Binds each comment to an avatar, nickname, time, score, text and a nested picture grid. The
 * score is on a 10-point scale: the text shows it with the 分 suffix and the rating bar gets half
 * of it, so a score of 9 shows "9分" and 4.5 stars. Pictures go to a new CommentPictureAdapter
 * built on each bind from the thumbnail list, the full picture list and the size given at
 * construction.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.find.ProdDetailsCommentEntity;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;

import java.util.List;

/**
 * 商品评论列表：头像、昵称、时间、评分（10 分制，星级为其一半）、内容和评论图片
 */
public class ProdCommentListAdapter extends OAdapter<ProdDetailsCommentEntity> {

	private final BitmapManager mImageLoader = new BitmapManager();
	private Context mContext;
	private int mPictureSize;

	public ProdCommentListAdapter(Context context, ListView view, List<ProdDetailsCommentEntity> list,
			int pictureSize) {
		super(view, list, R.layout.csl_prods_comment_item);
		mContext = context;
		mPictureSize = pictureSize;
	}

	@Override
	public void convert(AdapterHolder helper, ProdDetailsCommentEntity item, boolean isScrolling) {
		CircleImageView head = helper.getView(R.id.discuss_head_img);
		TextView nickname = helper.getView(R.id.discuss_nicke_name);
		TextView time = helper.getView(R.id.discuss_time_tv);
		RatingBar grade = helper.getView(R.id.discuss_grade_ratbar);
		TextView countGrade = helper.getView(R.id.discuss_count_grade_tv);
		TextView content = helper.getView(R.id.discuss_info_tv);
		IGridView pictures = helper.getView(R.id.discuss_show_picture);

		mImageLoader.display(head, item.getHeadimage());
		nickname.setText(PhoneUtils.MobileNumFormat(item.getNickname()));
		time.setText(item.getTime());
		countGrade.setText(item.getScore() + "分");
		// Dividing by 2 maps the 10-point score onto the star bar; for example, 7 becomes 3.5
		// stars.
		grade.setRating(Float.valueOf(item.getScore()) / 2);
		content.setText(item.getContent());
		// A fresh adapter per bind makes a recycled row show this comment's pictures, not those of
		// the row it last held.
		pictures.setAdapter(new CommentPictureAdapter(mContext, item.getThb_pictures(), item.getPictures(),
				mPictureSize));
	}
}
