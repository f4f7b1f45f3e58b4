/*
 * A LinearLayout that inflates a placeholder view and switches it between network error, loading,
 * no data and hidden through setErrorType. The current state is kept in mErrorState, and both
 * dismiss and any setVisibility(GONE) reset it to HIDE_LAYOUT. Each state decides whether the
 * image or the progress bar shows and whether clicks may reach the listener given to
 * setOnLayoutClickListener. Clicks on the layout and on its image both go to that one listener,
 * and loading blocks both. Text given to setNoDataContent replaces the default message for every
 * state.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.SystemTool;

/**
 * 网络请求错误、无数据时界面提示UI
 *
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * 网络空
	 */
	public static final int NETWORK_ERROR = 1;
	/**
	 * 加载
	 */
	public static final int NETWORK_LOADING = 2;
	/**
	 * 无数据
	 */
	public static final int NODATA = 3;
	/**
	 * 隐藏View
	 */
	public static final int HIDE_LAYOUT = 4;
	public ImageView img;
	public Button mBtn;
	// 进度条
	private ProgressBar animProgress;
	/**
	 * Starts at HIDE_LAYOUT (4), so the setErrorType call in init dismisses the view, and it stays
	 * GONE until a caller picks another state.
	 */
	private int mErrorState = 4;
	private TextView tv;
	private TextView mSubtitle;

	/**
	 * Only the loading state sets this to false; it gates both the layout click and the image
	 * click.
	 */
	private boolean clickEnable = true;

	/**
	 * 带点击事件的监听类OnClickListener
	 */
	private View.OnClickListener listener;

	/**
	 * When non-empty, setTvNoDataContent shows this text instead of the state's default string,
	 * for error, loading and no data alike.
	 */
	private String strNoDataContent = "";

	public EmptyLayout(Context context) {
		super(context);
		init();
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View view = View.inflate(getContext(), R.layout.view_error_layout, null);
		img = (ImageView) view.findViewById(R.id.img_error_layout);
		tv = (TextView) view.findViewById(R.id.tv_error_layout);
		mSubtitle = (TextView) view.findViewById(R.id.tv2_error_layout);
		mBtn = (Button) view.findViewById(R.id.tips_btn);
		animProgress = (ProgressBar) view.findViewById(R.id.animProgress); // 圆形进度条

		setBackgroundColor(0xffffffff);
		setOnClickListener(this);
		// With mErrorState still 4 this runs the HIDE_LAYOUT branch, so the freshly built layout
		// ends up GONE.
		setErrorType(mErrorState);
		// Forwards image clicks with the same clickEnable and null checks as onClick, but passes
		// the image as the clicked view.
		this.img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (EmptyLayout.this.clickEnable && EmptyLayout.this.listener != null)
					EmptyLayout.this.listener.onClick(v);
			}
		});

		this.addView(view);
	}

	/**
	 * 接口回调实现点击
	 */
	@Override
	public void onClick(View v) {
		if (clickEnable && listener != null) {
			listener.onClick(v);
		}
	}

	public void dismiss() {
		// setVisibility(GONE) below also records HIDE_LAYOUT through the override, so this
		// assignment only repeats it.
		mErrorState = 4;
		setVisibility(View.GONE);
	}

	public int getErrorState() {

		return mErrorState;
	}

	public boolean isLoadError() {
		// The literal 1 equals NETWORK_ERROR, as 2 below equals NETWORK_LOADING.
		return mErrorState == 1;
	}

	public boolean isLoading() {
		return mErrorState == 2;
	}

	public void setErrorMessage(String msg) {
		tv.setText(msg);
	}

	/**
	 * 设置副标题
	 * 
	 * @param subtitle
	 */
	public void setErrorSubTitle(String subtitle) {
		mSubtitle.setText(subtitle);
		// Showing the subtitle is part of setting it; no method here hides it again.
		mSubtitle.setVisibility(VISIBLE);
	}

	public void setErrorImag(int imgResource) {
		// Any failure while loading the drawable is swallowed, leaving the old background in
		// place.
		try {
			img.setBackgroundResource(imgResource);
		} catch (Exception e) {

		}
	}

	/**
	 * 设置按钮的样式
	 * 
	 * @param imgResource
	 * @param content
	 * @param textcolor
	 */
	public void setErrorBtnStyle(int imgResource, String content, int textcolor, boolean isShow) {
		try {
			// An id of -1 or lower keeps the current background, and an empty content keeps the
			// current button text.
			if (imgResource > -1) {
				mBtn.setBackgroundResource(imgResource);
			}
			if (!StringUtils.isEmpty(content)) {
				mBtn.setText(content);
			}
			// A value of -1 skips the colour. A resource id is first tried as a ColorStateList;
			// if that lookup throws, the value is used as a raw colour.
			if (textcolor != -1) {
				try {
					ColorStateList color = getResources().getColorStateList(textcolor);
					if (color == null) {
						mBtn.setTextColor(textcolor);
					} else {
						mBtn.setTextColor(color);
					}
				} catch (Exception e) {
					mBtn.setTextColor(textcolor);
				}
			}

			// Any exception in this block is swallowed, so the steps that ran before it stay
			// applied.
			if (isShow) {
				mBtn.setVisibility(VISIBLE);
			} else {
				mBtn.setVisibility(GONE);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 获取按钮
	 * 
	 * @return
	 */
	public Button getErrorBtn() {
		return mBtn;
	}

	public void setNoDataContent(String noDataContent) {
		strNoDataContent = noDataContent;
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setTvNoDataContent(int state) {
		// Without custom text, a state other than 1, 2 or 3 leaves the message unchanged.
		if (StringUtils.isEmpty(strNoDataContent)) {
			if (state == NETWORK_ERROR) {
				tv.setText(getContext().getString(R.string.empty_webview_nerwork_error));
			} else if (state == NODATA) {
				tv.setText(getContext().getString(R.string.empty_webview_nodata_error));
			} else if (state == NETWORK_LOADING) {
				tv.setText(getContext().getString(R.string.progress_public_list));
			}
		} else {

			tv.setText(strNoDataContent);
		}
	}

	public void setErrorType(int errorType) {
		// The layout is made visible first; HIDE_LAYOUT then hides it again, and an unknown value
		// leaves it visible with its old state and views.
		setVisibility(View.VISIBLE);

		switch (errorType) {
		case NETWORK_ERROR:
			mErrorState = NETWORK_ERROR;
			setTvNoDataContent(NETWORK_ERROR);
			// The error image is only set when not on Wi-Fi; on Wi-Fi the image keeps whatever
			// background it already had.
			if (!SystemTool.isWiFi(getContext())) {
				img.setBackgroundResource(R.drawable.cs_pub_network_exception);
			}
			img.setVisibility(View.VISIBLE);
			animProgress.setVisibility(View.GONE);
			clickEnable = true;
			break;
		case NETWORK_LOADING:
			mErrorState = NETWORK_LOADING;
			setTvNoDataContent(NETWORK_LOADING);
			animProgress.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			clickEnable = false;
			break;
		case NODATA:
			mErrorState = NODATA;
			setTvNoDataContent(NODATA);
			img.setVisibility(View.VISIBLE);
			animProgress.setVisibility(View.GONE);
			clickEnable = true;
			break;
		case HIDE_LAYOUT:
			dismiss();
			break;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// GONE from any caller records HIDE_LAYOUT, while INVISIBLE leaves the state unchanged.
		if (visibility == View.GONE) {
			mErrorState = HIDE_LAYOUT;
		}
		super.setVisibility(visibility);
	}
}
