/*
 * Lets the user pick a birth date on three wheels (year, month, day) and hands it back to the
 * calling screen as text. initData reads the incoming date and builds the year list, and
 * initWidget sets up the wheels and positions them. Each wheel move reaches onChanged, which
 * stores the new index in year, month or day, rebuilds the day list when the year or month moves,
 * and writes the formatted date into birthdayTv. The title-bar left button and the back key both
 * parse that text and return it with BIRTHDAY_CODE only when it is not later than now.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.ralnevio.wuhuashenghuoquan.view.wheelview.adapter.ArrayWheelAdapter;
import com.ralnevio.wuhuashenghuoquan.view.wheelview.widget.OnWheelChangedListener;
import com.ralnevio.wuhuashenghuoquan.view.wheelview.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 生日选择
 * 
 */
@SuppressLint("NewApi")
public class BirthdaySettingActivity extends BaseActivity implements OnWheelChangedListener {
	/**
	 * Labels shown by the wheels; days is replaced by updateDays whenever the year or month
	 * changes.
	 */
	private String[] months;
	private String[] years;
	private String[] days;

	@BindView(id = R.id.wheelview_year)
	private WheelView yearWheelView;
	@BindView(id = R.id.wheelview_month)
	private WheelView monthWheelView;
	@BindView(id = R.id.wheelview_day)
	private WheelView dayWheelView;

	/**
	 * Zero-based wheel indices, not calendar values, updated only in onChanged; year indexes
	 * years[], month 0 is January, day 0 is the 1st.
	 */
	private int year;
	private int month;
	private int day;
	private final int DAY_28 = 28;
	private final int DAY_30 = 30;
	private final int DAY_29 = 20;
	private final int DAY_31 = 31;

	private String mData;
	@BindView(id = R.id.birthday_tv)
	private TextView birthdayTv;
	/**
	 * Result code passed to setResult, with the chosen date stored under BIRTHDAY_FLAG.
	 */
	public static final int BIRTHDAY_CODE = 0x349;
	public static final String BIRTHDAY_FLAG = "birthday";
	

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_birthday_setting);
	}

	private void initTitleBar() {
		 TitleBarBuilder titlebar=TitleBarUtils.showBirthdayTitleBar(mActivity);
		 titlebar.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
			 
			 @Override
			 public void onClick(View v, Object... obj) {
				 
				 // Closes only when the shown date is not in the future; otherwise compareTime
				 // shows a toast and the screen stays open.
				 if (compareTime()) {
					 Intent intent = new Intent(mActivity, MineSelfSettingActivity.class);
					 intent.putExtra(BIRTHDAY_FLAG, birthdayTv.getText().toString().trim());
					 mActivity.setResult(BIRTHDAY_CODE, intent);
					 mActivity.finish();
					 System.gc();
				 }
				 
			 }
		 });
	}

	@Override
	public void initData() {
		super.initData();
		initTitleBar();
		// Incoming date, or empty when none was passed; a non-empty value is split on "-" in
		// initView.
		mData = getIntent().getExtras().getString(BIRTHDAY_FLAG, "");

		/* 月 */
		months = getResources().getStringArray(R.array.public_month);

		/* 当前年 */
		int currentYear = Integer.valueOf(nowYear());
		years = new String[100];
		for (int i = 0; i < years.length; i++) {
			// Oldest year first: with current year Y, years[0] is Y-99 and years[99] is Y.
			years[i] = String.valueOf(currentYear - years.length + i + 1);
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();

		initView();
	}

	private void initView() {
		/* 设置年月日适配器 */
		yearWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
		monthWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, months));
		// The day wheel starts with 31 entries (January) until a month change supplies the matching list.
		dayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, getDays(31)));
		
		/* 设置不透明度 */
		yearWheelView.setAlpha(255.0f);
		monthWheelView.setAlpha(255.0f);
		dayWheelView.setAlpha(255.0f);

		/* 设置显示条数 */
		yearWheelView.setVisibleItems(7);
		monthWheelView.setVisibleItems(7);
		dayWheelView.setVisibleItems(7);

		/* 监听 */
		yearWheelView.addChangingListener(this);
		monthWheelView.addChangingListener(this);
		dayWheelView.addChangingListener(this);

		/* 设置日期 */
		if (!mData.isEmpty()) {
			// Expects year-month-day with a one-based month and day, so "…-03-05" selects month
			// index 2 and day index 4; a year outside the list leaves the year wheel unchanged.
			String[] date = mData.split("-");
			String setDateYear = date[0];
			for (int i = 0; i < years.length; i++) {
				if (years[i].equals(setDateYear)) {
					yearWheelView.setCurrentItem(i);
					break;
				}
			}
			monthWheelView.setCurrentItem(Integer.valueOf(date[1]) - 1);
			dayWheelView.setCurrentItem(Integer.valueOf(date[2]) - 1);

		} else {
			// With no date passed, the wheels start on the current year (last entry), month and
			// day.
			yearWheelView.setCurrentItem(years.length - 1);
			monthWheelView.setCurrentItem(getDate("MM") - 1);
			dayWheelView.setCurrentItem(getDate("dd") - 1);
		}
	}

	/* 当前年 */
	private String nowYear() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(new java.util.Date());     
	}

	/* 获取天数 */
	private String[] getDays(int day) {
		// Returns null for any count other than 28, 29, 30 or 31.
		String[] days = null;
		switch (day) {
		case DAY_28:
			days = mContext.getResources().getStringArray(R.array.day_of_month_28);
			break;
		case DAY_30:
			days = mContext.getResources().getStringArray(R.array.day_of_month_30);
			break;
		case DAY_29:
			days = mContext.getResources().getStringArray(R.array.day_of_month_29);
			break;
		case DAY_31:
			days = mContext.getResources().getStringArray(R.array.day_of_month_31);
			break;
		}
		return days;
	}

	/* 更新日期 */
	private void updateDays(int month) {
		days = null;
		switch (month) {
		// Month index 1 is February: 29 days when the selected year divides by 4, else 28.
		case 1:
			if (Integer.parseInt(years[year]) % 4 == 0) {
				days = getDays(DAY_29);
			} else {
				days = getDays(28);
			}
			break;
		// Indices 3, 5, 8 and 10 are April, June, September and November; every other month gets
		// 31 days.
		case 3:
			days = getDays(30);
			break;
		case 5:
			days = getDays(30);
			break;
		case 8:
			days = getDays(30);
			break;
		case 10:
			days = getDays(30);
			break;
		default:
			days = getDays(31);
			break;
		}
	}

	/* 获取当前日期 */
	@SuppressLint("SimpleDateFormat")
	private int getDate(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return Integer.parseInt(sdf.format(new Date(System.currentTimeMillis())));
	}

	/** Rebuilds the day wheel for the chosen year and month, then the date. */
	private void adaptDays() {
		updateDays(month);
		/* 适配天 */
		dayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(BirthdaySettingActivity.this, days));
		// Clamps the day when the new month is shorter, e.g. day index 30 (the 31st) becomes index
		// 29 in a 30-day month.
		if (day >= days.length) {
			dayWheelView.setCurrentItem(days.length - 1);
		} else {
			dayWheelView.setCurrentItem(day);
		}
		// Refreshes the text with the stored day index, which can differ from the clamped wheel
		// position.
		updateDate(years[year], month, day);
	}

	/* 文字改变监听 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are told apart by their view id, so each id must match a @BindView field.
		switch (wheel.getId()) {
		case R.id.wheelview_year:
			year = newValue;
			adaptDays();
			break;
		case R.id.wheelview_month:
			month = newValue;
			adaptDays();
			break;
		case R.id.wheelview_day:
			day = newValue;
			updateDate(years[year], month, day);
			break;
		}
	}

	private void updateDate(String Y, int M, int d) {
		StringBuilder strBuilder=new StringBuilder();
		strBuilder.append(Y);
		strBuilder.append("-");
		// Index 8 or less is a one-digit month, so a leading zero is added: M=2, d=4 gives
		// "-03-05".
		if (M <= 8) {
			strBuilder.append("0" + (M + 1));
		} else {
			strBuilder.append(M + 1);
		}
		strBuilder.append("-");
		if (d <= 8) {
			strBuilder.append("0" + (d + 1));
		} else {
			strBuilder.append(d + 1);
		}
		birthdayTv.setText(strBuilder.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Same check and result as the title-bar left button.
			if (compareTime()) {
				Intent intent = new Intent(BirthdaySettingActivity.this, MineSelfSettingActivity.class);
				intent.putExtra(BIRTHDAY_FLAG, birthdayTv.getText().toString().trim());
				setResult(BIRTHDAY_CODE, intent);
				finish();
				System.gc();
			}
	
			// The back key never reaches super, so the screen only closes when compareTime passes.
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean compareTime() {
		// A date that fails to parse gives 0, which is never after now, so it is accepted.
		long selectTime = getTimestamp(birthdayTv.getText().toString().trim());

		long nowTime = System.currentTimeMillis();

		if (selectTime > nowTime) {
			ViewInject.toast(getString(R.string.exception_toast_birthday_illegal));

			return false;
		}
		
		return true;
	}
	
	public long getTimestamp(String mt) {
		SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.public_date_format));
		Date date;
		// Stays 0 when the text does not match the public_date_format pattern.
		long time=0;
		try {
			date = sdf.parse(mt);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
}
