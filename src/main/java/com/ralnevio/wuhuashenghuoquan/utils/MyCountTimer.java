package com.ralnevio.wuhuashenghuoquan.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.core.utils.DateUtil;

public class MyCountTimer extends CountDownTimer {
	public static final int TYPE_ONE=1,TYPE_TWO=2;
	private boolean isfinish;
	public interface CountTimerCallBack{
		public void onFinish(String id);
	}
	private CountTimerCallBack callBack;
	private TextView showTxt;
	private String id;
	private int type=TYPE_ONE;
	public MyCountTimer(long millisInFuture, long countDownInterval,String id) {
		super(millisInFuture, countDownInterval);
		this.id=id;
	}
	public MyCountTimer(long millisInFuture, long countDownInterval,String id,int type) {
		super(millisInFuture, countDownInterval);
		this.id=id;
		this.type=type;
	}
	public void setCallBack(CountTimerCallBack callBack){
		this.callBack=callBack;
	}
	@Override
	public void onFinish() {
		isfinish=true;
		if(showTxt!=null && showTxt.getTag()!=null && showTxt.getTag().toString().equals(id)){
			if(type==TYPE_ONE)
				showTxt.setText("00分00秒00");
			else
				showTxt.setText("00:00:00");
		}
			
		if(callBack!=null)
			callBack.onFinish(id);
					
	}
	public boolean isIsfinish(){
		return isfinish;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		try{
			if(showTxt!=null && showTxt.getTag()!=null && showTxt.getTag().toString().equals(id)){
				int timer= (int) (millisUntilFinished/1000);
				int min=DateUtil.getCountTimeForMin(timer);
				int se=DateUtil.getCountTimeForSeconds(timer);
				int minse=DateUtil.getCountTimeForMinSeconds((int) (millisUntilFinished/10));	
				String minstr="";
				String sestr="";
				String minsestr="";
				if(min<10){
					minstr="0"+min;
				}else{
					minstr=min+"";
				}
				if(se<10){
					sestr="0"+se;
				}else{
					sestr=se+"";
				}
				if(minse<10){
					minsestr="0"+minse;
				}else{
					minsestr=minse+"";
				}
				if(type==TYPE_ONE)
					showTxt.setText(minstr+"分"+sestr+"秒"+minsestr);
				else
					showTxt.setText(minstr+":"+sestr+":"+minsestr);
			}
		}catch(Exception e){
			
		}
		
	}
	public void setShowTxt(TextView showTxt) {
		this.showTxt = showTxt;
	}
	
	
}
