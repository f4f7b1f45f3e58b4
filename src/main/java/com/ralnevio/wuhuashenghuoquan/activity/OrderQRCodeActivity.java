/*
 * Shows one order's consume code as a QR code for the merchant to scan. initData reads the order
 * id from the launching intent and the logged-in user from preferences. initWidget shows a
 * progress dialog and requests the code. The reply reaches dispatchNetResponse, which closes the
 * dialog and then either draws the code with createQRCode and shows its text, or toasts the
 * server's message.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

/**
 * 到店订单的二维码：向服务器取订单的消费码，画成二维码给商家扫
 */
public class OrderQRCodeActivity extends BaseActivity {

	@BindView(id = R.id.order_qrcode_iv)
	private ImageView mQRCodeIv;
	@BindView(id = R.id.order_qrcode_tv)
	private TextView mQRCodeTv;

	private String mOrderId;
	private LoginBean mLoginBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_order_qrcode);
	}

	@Override
	public void initData() {
		super.initData();
		// The order id comes from the "order_id" extra, which the launching screen must supply.
		mOrderId = getIntent().getExtras().getString("order_id");
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.showQRCordTitleBar(mActivity);
		showProgressDialog();
		// The request carries the user id and order id read in initData, and its answer comes back
		// through dispatchNetResponse.
		FindRequestHelper.createOrderQRCode(this, mLoginBean.id, mOrderId);
	}

	/** 把内容画成二维码 */
	private Bitmap createQRCode(String content, int size) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Pixels are filled row by row, black where the matrix bit is set and white
				// otherwise; for size 220 the module at x=3, y=2 lands at index 2*220+3 = 443.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		return bitmap;
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.ORDER_GET_QRCORD_TYPE: // 订单二维码
			// A code of "500" with a non-null object is the branch that draws the QR code; any
			// other code with a non-null object toasts that object's text instead.
			if (responsecode.equals("500") && object != null) {
				String code = object.toString();
				try {
					// The bitmap side is 220 dp converted to pixels for this screen; if encoding
					// throws, the stack trace is printed and both views stay as they were.
					mQRCodeIv.setImageBitmap(createQRCode(code, Util.dip2px(this, 220f)));
					mQRCodeTv.setText(code);
				} catch (WriterException e) {
					e.printStackTrace();
				}
			} else if (object != null) {
				ViewInject.toast(object.toString());
			}
			break;
		default:
			break;
		}
	}
}
