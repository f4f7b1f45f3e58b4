/*
 * Builds and shows the app's dialogs. Every confirm prompt in ComfirmDialog goes through one
 * private show method, which sets the title, message and buttons, shows the dialog and returns it
 * already visible. The public methods only fix the texts and map callbacks to buttons.
 * CustomProgressDialog passes its work to ProgressCustomDialog.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.view.dialog.ProgressCustomDialog;

/**
 * 公用对话框
 */
public class DialogUtils {

	/**
	 * 确认框：点任一按钮先关闭对话框，再调用该按钮的回调
	 */
	public static class ComfirmDialog {

		/**
		 * A null title leaves the dialog without one, and a null cancelText leaves only one
		 * button; a null callback just closes the dialog.
		 */
		private static Dialog show(Context context, String title, String message, String okText,
				final DialogCallBack ok, String cancelText, final DialogCallBack cancel) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(message);
			builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dismissing first means this dialog is already gone when the callback opens a
					// new dialog or closes the screen.
					dialog.dismiss();
					if (ok != null) {
						ok.onCallBack();
					}
				}
			});
			if (cancelText != null) {
				builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (cancel != null) {
							cancel.onCallBack();
						}
					}
				});
			}
			AlertDialog dialog = builder.create();
			dialog.show();
			return dialog;
		}

		private static Dialog showDelete(Context context, String message, DialogCallBack ok) {
			// All delete prompts share the same title and button text, and their cancel button
			// only closes the dialog.
			return show(context, "删除", message, "删除", ok, "取消", null);
		}

		/**
		 * 拨打电话确认，确定后由回调拨号
		 */
		public static Dialog showCallPhoneDialog(Context context, String phone, DialogCallBack callBack) {
			return show(context, "拨打电话", phone, "呼叫", callBack, "取消", null);
		}

		public static Dialog showAddressDeleteDialog(Context context, DialogCallBack callBack) {
			return showDelete(context, "确定删除该收货地址？", callBack);
		}

		/**
		 * @param okCallBack     删除
		 * @param cancelCallBack 取消
		 */
		public static Dialog showCartGoodDeleteDialog(Context context, DialogCallBack okCallBack,
				DialogCallBack cancelCallBack) {
			// Unlike the other delete prompts, this one also reports cancel, through
			// cancelCallBack.
			return show(context, "删除", "确定从购物车删除该商品？", "删除", okCallBack, "取消", cancelCallBack);
		}

		public static Dialog showCouponDeleteDialog(Context context, DialogCallBack callBack) {
			return showDelete(context, "确定删除该优惠券？", callBack);
		}

		/**
		 * 删除收藏
		 */
		public static Dialog collectDeleteDialog(Context context, DialogCallBack callBack) {
			return showDelete(context, "确定删除该收藏？", callBack);
		}

		/**
		 * 退出编辑时的确认
		 * 
		 * @param keepCallBack   继续编辑
		 * @param giveUpCallBack 放弃编辑
		 */
		public static Dialog showGiveUpEditPhoneDialog(Context context, DialogCallBack keepCallBack,
				DialogCallBack giveUpCallBack) {
			// The positive button gives up the edit, so giveUpCallBack goes to it and keepCallBack
			// goes to the negative button.
			return show(context, "提示", "内容尚未保存，确定放弃编辑？", "放弃", giveUpCallBack, "继续编辑", keepCallBack);
		}

		/**
		 * 删除回复
		 */
		public static Dialog showMyColForumDeleteDialog(Context context, DialogCallBack callBack) {
			return showDelete(context, "确定删除该回复？", callBack);
		}

		public static Dialog showMyForumDeleteDialog(Context context, DialogCallBack callBack) {
			return showDelete(context, "确定删除该帖子？", callBack);
		}

		public static Dialog showMyHouseDeleteDialog(Context context, DialogCallBack callBack) {
			return showDelete(context, "确定删除该租房信息？", callBack);
		}

		public static Dialog showMyUsedDeleteDialog(Context context, DialogCallBack callBack) {
			return showDelete(context, "确定删除该二手信息？", callBack);
		}

		/**
		 * 支付方式的提示，确定后继续支付
		 */
		public static Dialog showNoPayHintDialog(Context context, String message, DialogCallBack callBack) {
			return show(context, "提示", message, "继续支付", callBack, "取消", null);
		}

		/**
		 * 订单操作（删除、确认收货）的确认
		 */
		public static Dialog showOrderChangeDialog(Context context, String message, DialogCallBack callBack) {
			return show(context, "提示", message, "确定", callBack, "取消", null);
		}

		/**
		 * 密码修改成功，只能点确定
		 */
		public static Dialog showPWDChangeSuccessDialog(Context context, DialogCallBack callBack) {
			Dialog dialog = show(context, "提示", "密码修改成功，请使用新密码登录", "确定", callBack, null, null);
			// This still takes effect after show. With no cancel button and back or outside taps
			// ignored, the positive button is the only way out.
			dialog.setCancelable(false);
			return dialog;
		}

		/**
		 * 新版本提示，确定后由回调下载
		 */
		public static Dialog showVersionUpdateDialog(Context context, String version, DialogCallBack callBack) {
			return show(context, "发现新版本", "最新版本：" + version + "，是否现在更新？", "立即更新", callBack, "以后再说",
					null);
		}
	}

	/**
	 * 加载中的进度框
	 */
	public static class CustomProgressDialog {

		/**
		 * 显示进度框
		 * 
		 * @param handler 更新提示文字用的线程，可为 null（在 UI 线程更新）
		 */
		public static ProgressCustomDialog showDelayProgress(Context context, String message, Handler handler) {
			// A new ProgressCustomDialog is built on every call, so each call shows a separate
			// dialog, and callers keep the returned instance.
			return new ProgressCustomDialog(context, handler).showDelayProgressDialog(message);
		}
	}
}
