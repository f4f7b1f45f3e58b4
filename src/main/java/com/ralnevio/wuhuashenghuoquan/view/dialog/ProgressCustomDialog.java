/*
 * Wrapper that holds at most one themed progress dialog and lets callers show, relabel, hide or
 * drop it. Each show method cancels the current dialog before it builds a new
 * CustomProgressDialog. That inner class reads the wrapper's mHandler and enableFocus fields
 * directly. show() takes its text from the last setContent call, and the optional Handler moves
 * label updates onto its own thread.
 */
package com.ralnevio.wuhuashenghuoquan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;

public class ProgressCustomDialog {

	private CustomProgressDialog mCustomProgressDialog;
	private Context mContext;
	private Handler mHandler;
	private String mContent;
	/**
	 * While false, the dialog dismisses itself as soon as its window loses focus.
	 */
	private boolean enableFocus;

	public CustomProgressDialog dialog() {
		return mCustomProgressDialog;
	}
	
	public ProgressCustomDialog(Context context){mContext = context;}
	
	public ProgressCustomDialog(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public ProgressCustomDialog setContent(String content) {
		mContent = content;
		return this;
	}

	/**
	 * The inner dialog reads enableFocus each time focus changes, so this also affects a dialog
	 * already on screen.
	 */
	public ProgressCustomDialog setContent(String content, boolean enableFocus) {
		mContent = content;
		this.enableFocus = enableFocus;
		return this;
	}

	public ProgressCustomDialog showProgressDialog(String strMessage) {
		// Cancelling first keeps a single dialog open and runs its cancel listener, if it has one.
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.cancel();
		}
		
		mCustomProgressDialog = new CustomProgressDialog(mContext, strMessage);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		
		return this;
	}
	
	/**
	 * Same steps as showProgressDialog.
	 */
	public ProgressCustomDialog showDelayProgressDialog(String strMessage) {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.cancel();
		}
		
		mCustomProgressDialog = new CustomProgressDialog(mContext, strMessage);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		
		return this;
	}

	public class CustomProgressDialog extends Dialog {

		private TextView tvMsg;

		public CustomProgressDialog(Context context, String strMessage) {
			this(context, R.style.Custom_Progress, strMessage);
		}

		public CustomProgressDialog(Context context, int theme, String strMessage) {
			super(context, theme);
			this.setContentView(R.layout.public_dialog_progress_lay1);
			// Centers the window. The message view is checked for null, but progress_loadingimg is
			// used without a check, so the layout must contain it.
			this.getWindow().getAttributes().gravity = Gravity.CENTER;
			tvMsg = (TextView) this.findViewById(R.id.progress_content);
			if (tvMsg != null) {
				tvMsg.setText(strMessage);
			}
			this.setCanceledOnTouchOutside(false);

			ProgressBar image = (ProgressBar) findViewById(R.id.progress_loadingimg);
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
			image.startAnimation(hyperspaceJumpAnimation);
		}
		
		public void updateContent(final String txt){
			// With a Handler the text is set on that handler's thread; without one it is set on
			// the caller's thread.
			if(mHandler != null){
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (tvMsg != null) {
							tvMsg.setText(txt);
						}
						
					}
				});
			}else {
				if (tvMsg != null) {
					tvMsg.setText(txt);
				}
			}
		}
		
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			// Any focus loss, for example another window coming on top, closes the dialog unless
			// enableFocus was set.
			if(!hasFocus && !enableFocus){
				dismiss();
			}
		};

	}

	public void show() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.cancel();
		}
		// Does not call setCanceledOnTouchOutside itself; the constructor already sets it to
		// false.
		mCustomProgressDialog = new CustomProgressDialog(mContext, mContent);
		mCustomProgressDialog.show();
	}

	public void update(final String message) {
		if (mCustomProgressDialog != null){
			mCustomProgressDialog.updateContent(message);
		}
	}

	public void dismiss() {
		// Keeps the reference, so update() still reaches the hidden dialog, and isShow() returns
		// false because it is no longer showing.
		if (mCustomProgressDialog != null)
			mCustomProgressDialog.dismiss();
	}

	public void cancel() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.cancel();
			// Dropping the reference makes update() and dismiss() do nothing and isShow() return
			// false until a show method builds a new dialog.
			mCustomProgressDialog = null;
		}
	}
	public boolean isShow(){
	    return mCustomProgressDialog!=null&&mCustomProgressDialog.isShowing();
    }

}
