/*
 * Sets up a title bar laid out as a RelativeLayout, with a back area on the left, a title or
 * search area in the center and an operator area on the right. The setters only record values in
 * fields and return the builder so calls can be chained. No view is touched until build() applies
 * the left, right and center areas in that order. The center's ONLY_TEXT case can make the right
 * area visible again after dealRight hid it. hideMsg and showMsgNum work on the badge in the right
 * area only after a build in which an operator image was configured.
 */
package com.ralnevio.wuhuashenghuoquan.view.titlebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.cache.StoreActivityCache;
import com.ralnevio.wuhuashenghuoquan.utils.Util;

@SuppressWarnings("static-access")
@SuppressLint("NewApi")
public class TitleBarBuilder {
	/**
	 * Chooses which parts of the back area are shown; only SHOW_LEFT_BOTH keeps the gap between
	 * the icon and the text.
	 */
	public enum ShowLeft {
		SHOW_LEFT_IMAGE, SHOW_LEFT_TITLE, SHOW_LEFT_BOTH
	}

	/**
	 * SHOW_SEARCH_EDIT shows an editable field with a clear icon, SHOW_SEARCH_TEXT shows the
	 * search box with a hint, and ONLY_TEXT shows a plain title; none applies while mCenterTitle
	 * is null.
	 */
	public enum ShowCenter {
		SHOW_SEARCH_TEXT, SHOW_SEARCH_EDIT, ONLY_TEXT
	}

	// 点击返回按钮
	private OnLeftClickListener mOnLeftClickListener;
	private OnCenterClickListener mOnCenterClickListener;
	private OnRightClickListener mOnRightClickListener;
	// 左侧部分
	private boolean mShowBack;
	private TextView mBackTitleView;
	private String mTitle;
	private ImageView mBackImage;
	/**
	 * Every resource and color field uses -1 as unset; the view code only applies a value when it
	 * is greater than -1.
	 */
	private int mLeftOperatorResource = -1;
	private int mLeftTextColorSelector = -1;
	private boolean mUseBackAction;
	private ShowLeft showLeftOnly = ShowLeft.SHOW_LEFT_BOTH;

	// 中间部分
	private boolean mShowTitle;
	private String mCenterTitle;
	private ImageView mTitleImg;
	private boolean mUseCenterAction;
	private int mCenterOperatorResource = -1;
	private int mCenterTextColorSelector = -1;
	private ShowCenter centerType = ShowCenter.ONLY_TEXT;

	// 右侧部分
	private boolean mShowOperator;
	private String mRightTitle;
	private ImageView mOperatorImage;
	private int mRightOperatorResource = -1;
	private int mRightTextColorSelector = -1;
	private boolean mUseRightAction;

	/**
	 * Assigned only in the ONLY_TEXT case, so it stays null until such a build has run; later
	 * SHOW_SEARCH_EDIT builds hide it.
	 */
	private TextView mTitleView;
	private TextView mOperatorBtn;
	/**
	 * Passed as the extra argument to the right listener, so that listener gets null unless a
	 * SHOW_SEARCH_EDIT build has run.
	 */
	private EditText mEditSearchView;
	private ImageView mEditTextRemove;
	private RelativeLayout mTittleBar;
	private Activity mActivity;
	private int mRightBackGround = -1;

	public TitleBarBuilder(Activity activity, RelativeLayout tittleBar) {
		this.mActivity = activity;
		this.mTittleBar = tittleBar;
	}

	/**
	 * Looks the bar up by R.id.public_title_bar in the activity, so the activity's content view
	 * must already contain it.
	 */
	public TitleBarBuilder(Activity activity) {
		this(activity, (RelativeLayout) activity
				.findViewById(R.id.public_title_bar));
	}

	public TitleBarBuilder showBack(boolean showBack) {
		this.mShowBack = showBack;
		return this;
	}

	public TitleBarBuilder setTitle(String title) {
		this.mTitle = title;
		return this;
	}

	public TitleBarBuilder setLeftTextColor(int colorSelector) {
		this.mLeftTextColorSelector = colorSelector;
		return this;
	}

	public TitleBarBuilder showLeftOnly(ShowLeft showLeftOnly) {
		this.showLeftOnly = showLeftOnly;
		return this;
	}

	public TitleBarBuilder setLeftBtnResource(int drawableResource) {
		this.mLeftOperatorResource = drawableResource;
		return this;
	}

	public TitleBarBuilder enableBackAction(boolean isshow) {
		this.mUseBackAction = isshow;
		return this;
	}

	public TitleBarBuilder showTitle(boolean isshow) {
		this.mShowTitle = isshow;
		return this;
	}

	public TitleBarBuilder setCenterTitle(String title) {
		this.mCenterTitle = title;
		return this;
	}

	public TitleBarBuilder setCenterTextColor(int colorSelector) {
		this.mCenterTextColorSelector = colorSelector;
		return this;
	}

	public TitleBarBuilder setCenterBtnResource(int drawableResource) {
		this.mCenterOperatorResource = drawableResource;
		return this;
	}

	public TitleBarBuilder enableCenterAction(boolean isShowCenterBtn) {
		this.mUseCenterAction = isShowCenterBtn;
		return this;
	}

	public TitleBarBuilder setCenterType(ShowCenter centerType) {
		this.centerType = centerType;
		return this;
	}

	public TitleBarBuilder showOperator(boolean isshow) {
		this.mShowOperator = isshow;
		return this;
	}

	/**
	 * Non-empty text switches the right area to a text button, but a right image resource set with
	 * it wins, because the image branch runs afterwards and hides the text.
	 */
	public TitleBarBuilder setUseRightTitle(String title) {
		this.mRightTitle = title;
		return this;
	}

	public String getUseRightTitle() {
		return mRightTitle;
	}

	public TitleBarBuilder setRightTextColor(int colorSelector) {
		this.mRightTextColorSelector = colorSelector;
		return this;
	}

	public TitleBarBuilder setRightOperatorImageResource(int drawableResource) {
		this.mRightOperatorResource = drawableResource;
		return this;
	}

	public TitleBarBuilder enableRightAction(boolean useRightAction) {
		this.mUseRightAction = useRightAction;
		return this;
	}

	public TitleBarBuilder setOnLeftClickListener(
			OnLeftClickListener mOnLeftClickListener) {
		this.mOnLeftClickListener = mOnLeftClickListener;
		return this;
	}

	public TitleBarBuilder setOnCenterClickListener(
			OnCenterClickListener mOnCenterClickListener) {
		this.mOnCenterClickListener = mOnCenterClickListener;
		return this;
	}

	public TitleBarBuilder setOnRightClickListener(
			OnRightClickListener mOnRightClickListener) {
		this.mOnRightClickListener = mOnRightClickListener;
		return this;
	}

	public TitleBarBuilder setRightBackGround(int rightBackGround) {
		this.mRightBackGround = rightBackGround;
		return this;
	}

	/**
	 * 隐藏消息
	 */
	public void hideMsg() {
		// Same condition under which dealRight shows the image group that holds the badge; without
		// it the badge views may not be meant to be shown.
		if (mShowOperator  &&  mRightOperatorResource > -1) {
			View right = mTittleBar.findViewById(R.id.layout_right);
			View msgView = right.findViewById(R.id.short_msg_num);
			msgView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示消息数量
	 */
	public void showMsgNum(boolean isShowMsgNum,int num) {
		// The count text is set even when isShowMsgNum hides the badge, so showing it later needs
		// another call.
		if (mShowOperator  &&  mRightOperatorResource > -1) {
			View right = mTittleBar.findViewById(R.id.layout_right);
			Button msg = (Button) right.findViewById(R.id.short_msg_num);
			msg.setVisibility(isShowMsgNum ? View.VISIBLE : View.GONE);
			msg.setText(Util.pioNum(num));
		}
	}
	
	@SuppressLint({ "ResourceAsColor", "NewApi", "ResourceAsColor" })
	private void dealLeft() {
		// The whole back area is hidden when mShowBack is false, and none of the other left
		// settings is applied.
		View mBackBtn = mTittleBar.findViewById(R.id.layout_back);
		if (!mShowBack) {
			mBackBtn.setVisibility(View.GONE);
		} else {
			mBackBtn.setVisibility(View.VISIBLE);
			mBackTitleView = (TextView) mBackBtn.findViewById(R.id.ltv);
			if (!TextUtils.isEmpty(mTitle)) {
				mBackTitleView.setText(mTitle);
			}
			// The selector is loaded as a ColorStateList so the text can change color by state,
			// and the text itself is made non-clickable so presses reach the back area.
			if (mLeftTextColorSelector > -1) {
				ColorStateList color = mActivity.getResources()
						.getColorStateList(mLeftTextColorSelector);
				if (color != null) {
					mBackTitleView.setTextColor(color);
					mBackTitleView.setClickable(false);
					mBackTitleView.setEnabled(true);
				} else {
					mBackTitleView
							.setTextColor(mActivity.getResources().getColor(
									mRightTextColorSelector));
					mBackTitleView.setClickable(true);
					mBackTitleView.setEnabled(false);
				}
			}

			mBackImage = (ImageView) mBackBtn.findViewById(R.id.liv);
			if (mLeftOperatorResource > -1) {
				mBackImage.setImageDrawable(mActivity.getResources()
						.getDrawable(mLeftOperatorResource));
			}

			// With a listener set, the StoreActivityCache is cleared before the listener runs;
			// with no listener, a tap finishes the activity.
			if (mUseBackAction) {
				mBackBtn.setEnabled(true);
				mBackBtn.setClickable(true);
				mBackBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnLeftClickListener != null) {
							StoreActivityCache.getInstance()
									.clearStoreActivity();
							mOnLeftClickListener.onClick(v);
						} else {
							if (mActivity != null) {
								mActivity.finish();
							}
						}
					}
				});
			} else {
				// Removes any handler from an earlier build and disables the area, so the back
				// area ignores taps.
				mBackBtn.setOnClickListener(null);
				mBackBtn.setEnabled(false);
				mBackBtn.setClickable(false);
			}
			// 左图标和文字之间的间隔
			float split_dimis = mActivity.getResources().getDimension(R.dimen.interval_dpsize_20);
			// Example: with SHOW_LEFT_BOTH the text keeps the interval_dpsize_20 dimension as its
			// left margin; with image only or title only the margin becomes 0, since one of the
			// two is gone.
			switch (showLeftOnly) {
			case SHOW_LEFT_IMAGE:
				mBackTitleView.setVisibility(View.GONE);
				mBackImage.setVisibility(View.VISIBLE);
				split_dimis = 0;
				break;
			case SHOW_LEFT_TITLE:
				mBackTitleView.setVisibility(View.VISIBLE);
				mBackImage.setVisibility(View.GONE);
				split_dimis = 0;
				break;
			case SHOW_LEFT_BOTH:
				mBackTitleView.setVisibility(View.VISIBLE);
				mBackImage.setVisibility(View.VISIBLE);
				break;
			}
			// The cast requires the left title's parent to be a RelativeLayout in the layout file.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackTitleView.getLayoutParams();
			params.leftMargin = (int) split_dimis;
			mBackTitleView.setLayoutParams(params);
		}
	}
	private void dealCenter() {
		final View layout_center = mTittleBar.findViewById(R.id.layout_center);
		if (!mShowTitle) {
			layout_center.setVisibility(View.GONE);
		} else {
			layout_center.setVisibility(View.VISIBLE);
			View search_lay = null;
			// A null center title skips all three display modes, so only layout_center's
			// visibility and the optional action image change.
			if (null != mCenterTitle) {
				switch (centerType) {
				case SHOW_SEARCH_EDIT:
					// The search box and the title are hidden so that only the editable field and
					// its clear icon remain in the center.
					layout_center.findViewById(R.id.search_lay).setVisibility(
							View.GONE);
					mEditSearchView = (EditText) layout_center
							.findViewById(R.id.cev);
					mEditTextRemove = (ImageView) layout_center
							.findViewById(R.id.cimv);
					if (mTitleView != null) {
						mTitleView.setVisibility(View.GONE);
					}
					mEditSearchView.setVisibility(View.VISIBLE);
					mEditTextRemove.setVisibility(View.VISIBLE);
					mEditSearchView.setHint(mCenterTitle);

					// The clear icon only empties the field; it does not call the center listener.
					mEditTextRemove
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mEditSearchView != null) {
										mEditSearchView.setText("");
									}
								}
							});
					break;
				case SHOW_SEARCH_TEXT:
					// Hides the edit field from an earlier SHOW_SEARCH_EDIT build before showing
					// the read-only search box.
					if (null != mEditSearchView) {
						mEditSearchView.setVisibility(View.GONE);
					}
					search_lay = layout_center.findViewById(R.id.search_lay);
					search_lay.setVisibility(View.VISIBLE);
					TextView txt = (TextView) layout_center
							.findViewById(R.id.iv_center);
					txt.setHint(mCenterTitle);
					break;
				case ONLY_TEXT:
					// Every center child is hidden first, then only the title text is shown again,
					// so no leftovers from other modes stay visible.
					hiddenCenterChilds(layout_center);
					// When no operator is wanted, the right area is shown again with an invisible
					// image and no text; this undoes the GONE set by dealRight, which runs before
					// this method.
					if(!mShowOperator){
						View right = mTittleBar.findViewById(R.id.layout_right);
						right.setVisibility(View.VISIBLE);
						right.findViewById(R.id.iv_right_group).setVisibility(View.VISIBLE);
						right.findViewById(R.id.riv).setVisibility(View.INVISIBLE);
						right.findViewById(R.id.rtv).setVisibility(View.GONE);
					}
					mTitleView = (TextView) layout_center
							.findViewById(R.id.ctv);
					mTitleView.setVisibility(View.VISIBLE);
					mTitleView.setText(mCenterTitle);
					mTitleView.setGravity(Gravity.CENTER);
					// TextView.setTextSize(float) treats the value as scaled pixels, so this is
					// 18sp.
					mTitleView.setTextSize(18);
					
					if (mCenterTextColorSelector > -1) {
						ColorStateList color = mActivity.getResources()
								.getColorStateList(mCenterTextColorSelector);
						color.getDefaultColor();
						if (color != null) {
							mTitleView.setTextColor(color);
						} else {
							mTitleView
									.setTextColor(mActivity
											.getResources()
											.getColor(
													mCenterTextColorSelector));
						}
					}
					mTitleView.setCompoundDrawables(null, null,null, null);
					mTitleView.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent_black));
					break;
				}
			}
			// The action image is shown in every mode, but taps are only wired to the title view,
			// once it exists, and to the search box when it became visible in this build, as in
			// SHOW_SEARCH_TEXT.
			if (mUseCenterAction) {
				mTitleImg = (ImageView) layout_center.findViewById(R.id.civ);
				if (mCenterOperatorResource > -1) {
					mTitleImg.setBackgroundResource(mCenterOperatorResource);
				}
				mTitleImg.setVisibility(View.VISIBLE);
				if(null!=mTitleView){
					mTitleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnCenterClickListener != null) {
								mOnCenterClickListener.onClick(v);
							}

						}
					});
				}
				if(null!=search_lay&&search_lay.getVisibility()==View.VISIBLE){
					search_lay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnCenterClickListener != null) {
								mOnCenterClickListener.onClick(v);
							}

						}
					});
				}
			}
		}
	}

	/**
	 * Resets all five center children to GONE; the ONLY_TEXT case relies on it before showing ctv.
	 */
	private void hiddenCenterChilds(View layout_center) {
		layout_center.findViewById(R.id.ctv).setVisibility(View.GONE);
		layout_center.findViewById(R.id.cev).setVisibility(View.GONE);
		layout_center.findViewById(R.id.cimv).setVisibility(View.GONE);
		layout_center.findViewById(R.id.civ).setVisibility(View.GONE);
		layout_center.findViewById(R.id.search_lay).setVisibility(View.GONE);
	}



	/**
	 * The right area either shows a text button from mRightTitle or an image from
	 * mRightOperatorResource, and the image branch runs last so it wins.
	 */
	private void dealRight() {
		View layout_right = mTittleBar.findViewById(R.id.layout_right);
		if (!mShowOperator) {
			layout_right.setVisibility(View.GONE);
		} else {
			layout_right.setVisibility(View.VISIBLE);
			mOperatorImage = (ImageView) layout_right.findViewById(R.id.riv);
			mOperatorBtn = (TextView) layout_right.findViewById(R.id.rtv);
			// The text branch hides the image, then applies the color, the tap handler and the
			// background only to the text button.
			if (!TextUtils.isEmpty(mRightTitle)) {
				mOperatorBtn.setVisibility(View.VISIBLE);
				mOperatorImage.setVisibility(View.GONE);
				mOperatorBtn.setText(mRightTitle);
				if (mRightTextColorSelector > -1) {
					ColorStateList color = mActivity.getResources()
							.getColorStateList(mRightTextColorSelector);
					if (color != null) {
						mOperatorBtn.setTextColor(color);
					} else {
						mOperatorBtn.setTextColor(mActivity.getResources()
								.getColor(mRightTextColorSelector));
					}
					// The button is only made clickable explicitly when a color selector is set.
					mOperatorBtn.setClickable(true);
				}
				if (mUseRightAction) {
					mOperatorBtn
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mOnRightClickListener != null) {
										mOnRightClickListener.onClick(v,
												mEditSearchView);
									}
								}
							});
				}
				if (mRightBackGround > -1) {
					mOperatorBtn.setBackgroundResource(mRightBackGround);
				}
			}

			// The tap handler goes on both the whole right area and the image, so a tap anywhere
			// in the area reaches mOnRightClickListener.
			if (mRightOperatorResource > -1) {
				layout_right.findViewById(R.id.iv_right_group).setVisibility(View.VISIBLE);
				if (mUseRightAction) {
					layout_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnRightClickListener != null) {
								mOnRightClickListener.onClick(v,
										mEditSearchView);
							}
						}
					});
				}
				mOperatorImage = (ImageView) layout_right
						.findViewById(R.id.riv);
				mOperatorImage.setImageDrawable(mActivity.getResources()
						.getDrawable(mRightOperatorResource));
				mOperatorImage.setVisibility(View.VISIBLE);
				mOperatorBtn.setVisibility(View.GONE);
				if (mUseRightAction) {
					mOperatorImage
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mOnRightClickListener != null) {
										mOnRightClickListener.onClick(v,
												mEditSearchView);
									}
								}
							});
				}
			}else{
				// Without an image resource the group holding the image and badge is hidden, which
				// is why hideMsg and showMsgNum check the same resource.
				layout_right.findViewById(R.id.iv_right_group).setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	public void build() {
		dealLeft();
		dealRight();
		dealCenter();
	}

	/**
	 * The left and center listeners are called with only the view, while the right listener also
	 * gets the search EditText as obj[0].
	 */
	public interface OnLeftClickListener {
		void onClick(View v, Object... obj);
	}

	public interface OnCenterClickListener {
		void onClick(View v, Object... obj);
	}

	public interface OnRightClickListener {
		void onClick(View v, Object... obj);
	}
}
