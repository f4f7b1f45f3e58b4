package com.ralnevio.wuhuashenghuoquan.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.CityBean;
import com.ralnevio.wuhuashenghuoquan.data.ProviceBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParsProviceXml {

	
	public static List<ProviceBean> isSaxXml(Context context){
		XmlResourceParser parser=context.getResources().getXml(R.xml.pcd);
		
		List<ProviceBean> proviceList = null;
		ProviceBean provice = null;
		CityBean city=null;
		List<CityBean> cityList=null;
		try {
			parser.next();
			int event = parser.getEventType();
			while (1 != event) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					proviceList = new ArrayList<ProviceBean>();
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("province")) {
						provice=new ProviceBean();
						cityList = new ArrayList<CityBean>();
						provice.setId(parser.getAttributeValue(0));
						provice.setName(parser.getAttributeValue(1));
						provice.setFullname(parser.getAttributeValue(2));
						provice.setNid(parser.getAttributeValue(3));
					}else if(tag.equals("city")){
						city=new CityBean();
						city.setId(parser.getAttributeValue(0));
						city.setName(parser.getAttributeValue(1));
						city.setFullName(parser.getAttributeValue(2));
						city.setNid(parser.getAttributeValue(3));
						city.setNparentid(parser.getAttributeValue(4));
						city.setParentid(parser.getAttributeValue(5));
					}
					break;
				case XmlPullParser.END_TAG:
					String tag2 = parser.getName();
					if (tag2.equals("province")) {
						proviceList.add(provice);
					}else if(tag2.equals("city")){
						cityList.add(city);
						provice.setCity(cityList);
					}
				default:
					break;
				}
				event = parser.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		return proviceList;
	
	}
	
	
}
