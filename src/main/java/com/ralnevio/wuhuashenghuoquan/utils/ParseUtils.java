package com.ralnevio.wuhuashenghuoquan.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseRentEntity;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseSortEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseUtils {
	public static List<HouseRentEntity> getRentList(Context context){
		XmlResourceParser parser=context.getResources().getXml(R.xml.rent);
		
		List<HouseRentEntity> rentList = null;
		HouseRentEntity rent = null;
		try {
			parser.next();
			int event = parser.getEventType();
			while (1 != event) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					rentList = new ArrayList<HouseRentEntity>();
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("rent")) {
						rent=new HouseRentEntity();
						rent.setTitle(parser.getAttributeValue(0));
						rent.setMaxRent(parser.getAttributeValue(1));
						rent.setMinRent(parser.getAttributeValue(2));
					}
					break;
				case XmlPullParser.END_TAG:
					String tag2 = parser.getName();
					if (tag2.equals("rent")) {
						rentList.add(rent);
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
		return rentList;
	
	}
	
	public static List<HouseSortEntity> getRoomList(Context context){
		XmlResourceParser parser=context.getResources().getXml(R.xml.room);
		
		List<HouseSortEntity> roomList = null;
		HouseSortEntity room = null;
		try {
			parser.next();
			int event = parser.getEventType();
			while (1 != event) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					roomList = new ArrayList<HouseSortEntity>();
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("room")) {
						room=new HouseSortEntity();
						room.setId(parser.getAttributeValue(0));
						room.setName(parser.getAttributeValue(1));
						
					}
					break;
				case XmlPullParser.END_TAG:
					String tag2 = parser.getName();
					if (tag2.equals("room")) {
						roomList.add(room);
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
		return roomList;
	
	}
	
	public static List<HouseSortEntity> getFromList(Context context){
		XmlResourceParser parser=context.getResources().getXml(R.xml.from);
		
		List<HouseSortEntity> roomList = null;
		HouseSortEntity room = null;
		try {
			parser.next();
			int event = parser.getEventType();
			while (1 != event) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					roomList = new ArrayList<HouseSortEntity>();
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("from")) {
						room=new HouseSortEntity();
						room.setId(parser.getAttributeValue(0));
						room.setName(parser.getAttributeValue(1));
						
					}
					break;
				case XmlPullParser.END_TAG:
					String tag2 = parser.getName();
					if (tag2.equals("from")) {
						roomList.add(room);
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
		return roomList;
	
	}
	
}
