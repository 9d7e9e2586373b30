/*
 * Turns a packed event string into EventInfo records and schedules each as an AlarmManager
 * broadcast carrying ACTION_EVENT_ALARM, which EventReceiver later turns into a notification.
 * InitEvent stores the context and alarm service, then calls PraseStrToEvt to fill eventlist, then
 * hands each record to a scheduler chosen by its type: a daily repeat, a weekly repeat, or a
 * one-shot a number of days ahead. The record of type ConditionEvent is only kept, and
 * SetConditionNotice arms it later, so it does nothing unless InitEvent has found such a record.
 * Every PendingIntent uses the event id as its request code, so scheduling the same id again
 * replaces the earlier alarm.
 */
package com.fenmero.union;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;

public class EventManager {
	//单例
	public static EventManager uniqueInstance = null;
	//事件种类常量
	static final int EveryDayEvent = 1;
	/**
	 * Type codes read from the second field of each record; EventReceiver compares the broadcast's
	 * "type" extra against the same constants.
	 */
	static final int WeekEvent = 2;
	static final int ConditionEvent = 3;
	static final int NoLoginEvent = 4;
	//系统alarm manager 这样拿的方便
	private AlarmManager am;
	/**
	 * Set once in InitEvent and used by every scheduler to build its PendingIntent, so no
	 * scheduler may run before InitEvent.
	 */
	private Context ct;

	//自定义广播的action名称
	public static final String ACTION_EVENT_ALARM = "com.sjlm.sy4399.ACTION_EVENT_ALARM";  
	
	//一天的毫秒数
	private final int DayTime = 24 * 60 * 60 * 1000;

	//事件列表
	private ArrayList<EventInfo> eventlist = new ArrayList<EventInfo>(); 

	//需要传到EventReceiver动态立即执行的触发事件
	private EventInfo ConditionEvtInfo = null;

	private EventManager() {
	}

	/**
	 * Lazily creates the single instance on the first call and returns that same object on every
	 * later call.
	 */
	public static EventManager getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new EventManager();
		}
		return uniqueInstance;
	}

	//防止多次调用Init
	private boolean Inited = false;
	/**
	 * Only the first call does any work; later calls are ignored even if they pass a different
	 * evtStr. am and ct are set before parsing because the schedulers called below depend on both.
	 */
	void InitEvent(Context ct,String evtStr) {
		if (!Inited) {
			Inited = true;
			PlatformActivity.ShowLog("EventManager/InitEvent()");

			am = (AlarmManager) ct.getSystemService(Context.ALARM_SERVICE);
			this.ct = ct;
			//解析字符串转换成事件
			PraseStrToEvt(evtStr);
			int leng = eventlist.size();
			for (int i = 0; i < leng; i++) {
				EventInfo evtInfo = eventlist.get(i);
				switch (evtInfo.type) {
					case EveryDayEvent:
					SetDayNotice(evtInfo);
					break;
					case WeekEvent:
					SetWeekNotice(evtInfo);
					break;
					case ConditionEvent:
					// If several condition records are present, only the last one in the string is
					// kept.
					ConditionEvtInfo = evtInfo;
					break;
					case NoLoginEvent:
					SetOnLoginNotice(evtInfo);
					break;
					default:
					break;
				}
			}
			PlatformActivity.ShowLog("EventManager/InitEvent() End");
		}
	}

	private void PraseStrToEvt(String evtStr) {
		PlatformActivity.ShowLog("PraseStrToEvt()");
		// Input without any comma is rejected and eventlist stays empty, so nothing is scheduled.
		if (evtStr != null && evtStr != "" && evtStr.indexOf(",") != -1) {  //保证事件数据格式的正确
			// Records are split on '#', and fields on ',' in the order
			// id,type,title,content,month,day,hour,min,isActive. For example "1,1,Hi,Come
			// back,0,0,20,30,1" is a daily event at 20:30. A record with fewer than nine fields or
			// a non-numeric field throws out of InitEvent, and Inited is already true by then.
			String[] params = evtStr.split("#");
			int evtLeng = params.length;
			for (int i = 0; i < evtLeng; i++) {  //解析后的事件添加到eventlist列表里
				String[] evtParms = params[i].split(",");
				EventInfo evtInfo = new EventInfo();
				evtInfo.id = Integer.parseInt(evtParms[0]);
				evtInfo.type = Integer.parseInt(evtParms[1]);
				evtInfo.title = evtParms[2];
				evtInfo.content = evtParms[3];
				evtInfo.month = Integer.parseInt(evtParms[4]);
				evtInfo.day = Integer.parseInt(evtParms[5]);
				evtInfo.hour = Integer.parseInt(evtParms[6]);
				evtInfo.min = Integer.parseInt(evtParms[7]);
				evtInfo.isActive = Integer.parseInt(evtParms[8]);
				
				eventlist.add(evtInfo);
			}
			PlatformActivity.ShowLog("eventlist初始化完成：共" + evtLeng + "条");
		} else {
			PlatformActivity.ShowLog("PraseStrToEvt参数错误");
		}
	}

	//设置每天执行一次的事件
	private void SetDayNotice(EventInfo evtInfo) {
		//设置广播信息
		Intent intent = new Intent(ACTION_EVENT_ALARM); 
		// EventReceiver reads these keys back; it uses type, hour, min and day to decide whether
		// to show the notice.
		intent.putExtra("id", evtInfo.getId());
		intent.putExtra("type", evtInfo.getType());
		intent.putExtra("title", evtInfo.getTitle());
		intent.putExtra("content", evtInfo.getContent());
		intent.putExtra("day", evtInfo.getDay());
		intent.putExtra("month", evtInfo.getMonth());
		intent.putExtra("hour", evtInfo.getHour());
		intent.putExtra("min", evtInfo.getMin());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// With the same action and request code, FLAG_UPDATE_CURRENT reuses the existing
		// PendingIntent and refreshes its extras, so the cancel or set below applies to any
		// earlier alarm for this id.
		PendingIntent pi = PendingIntent.getBroadcast(ct, evtInfo.getId(), intent,  
						PendingIntent.FLAG_UPDATE_CURRENT);  
						
		calendar.set(Calendar.HOUR_OF_DAY, evtInfo.getHour());
		calendar.set(Calendar.MINUTE, evtInfo.getMin());
		calendar.set(Calendar.SECOND, 0);//秒
		calendar.set(Calendar.MILLISECOND, 0);//毫秒
		long alramtime = calendar.getTimeInMillis();
		// If today's time has already passed, the first alarm moves to tomorrow. For example, at
		// 21:00 a 20:30 event first fires at 20:30 the next day.
		if (alramtime < System.currentTimeMillis()) {
			alramtime = alramtime + DayTime;
		}
		// An isActive of 0 removes any alarm armed earlier for this id instead of scheduling one.
		if (evtInfo.isActive == 0) {
			am.cancel(pi);  //给个无效数据就取消
		} else {
			// Wall-clock time that wakes the device.
			am.setRepeating(AlarmManager.RTC_WAKEUP, alramtime, DayTime, pi); //作一个重复设置
		}
	}

	//设置每周执行一次的事件 day 从sunday[0]---saturday[6]
	private void SetWeekNotice(EventInfo evtInfo) {
		//设置广播信息
		Intent intent = new Intent(ACTION_EVENT_ALARM); 
		intent.putExtra("id", evtInfo.getId());
		intent.putExtra("type", evtInfo.getType());
		intent.putExtra("title", evtInfo.getTitle());
		intent.putExtra("content", evtInfo.getContent());
		intent.putExtra("day", evtInfo.getDay());
		intent.putExtra("month", evtInfo.getMonth());
		intent.putExtra("hour", evtInfo.getHour());
		intent.putExtra("min", evtInfo.getMin());

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		PendingIntent pi = PendingIntent.getBroadcast(ct, evtInfo.getId(), intent,  
						PendingIntent.FLAG_UPDATE_CURRENT);  
		//java的星期是从1~7, 1表示Sunday(星期日)
		calendar.set(Calendar.DAY_OF_WEEK, evtInfo.getDay() + 1);
		calendar.set(Calendar.HOUR_OF_DAY, evtInfo.getHour());
		calendar.set(Calendar.MINUTE, evtInfo.getMin());
		calendar.set(Calendar.SECOND, 0);//秒
		calendar.set(Calendar.MILLISECOND, 0);//毫秒
		// Setting DAY_OF_WEEK moves within the current week. For example, with day 1 (Monday) on a
		// Wednesday, the result is this week's Monday, which has already passed, so 7 days are
		// added below.
		long alramtime = calendar.getTimeInMillis();
		
		if (alramtime < System.currentTimeMillis()) {
			// DayTime * 7 is 604,800,000 ms, which still fits in an int.
			alramtime = alramtime + DayTime * 7;
		}
		if (evtInfo.isActive == 0) {
			am.cancel(pi);
		} else {
			am.setRepeating(AlarmManager.RTC_WAKEUP, alramtime, DayTime * 7, pi);
		}
		
	}

	//登陆以后一定天数执行的闹钟,这里只执行一次
	private void SetOnLoginNotice(EventInfo evtInfo) {
		//设置广播信息
		Intent intent = new Intent(ACTION_EVENT_ALARM); 
		intent.putExtra("id", evtInfo.getId());
		intent.putExtra("type", evtInfo.getType());
		intent.putExtra("title", evtInfo.getTitle());
		intent.putExtra("content", evtInfo.getContent());
		intent.putExtra("day", evtInfo.getDay());
		intent.putExtra("month", evtInfo.getMonth());
		intent.putExtra("hour", evtInfo.getHour());
		intent.putExtra("min", evtInfo.getMin());

		PendingIntent pi = PendingIntent.getBroadcast(ct, evtInfo.getId(), intent,  
						PendingIntent.FLAG_UPDATE_CURRENT);  
		// Any pending alarm for this id is cleared first, so each init restarts the countdown from
		// now.
		am.cancel(pi);
		if (evtInfo.isActive != 0) {
			// A single alarm fires day days from now, for example 3 → 259,200,000 ms. The long
			// cast matters: in int arithmetic a day of 25 or more would overflow (25 × 86,400,000
			// > 2,147,483,647).
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + evtInfo.getDay() * (long) DayTime, pi);
		}
	}

	//设置延迟执行的动态事件,param:延迟的秒数
	public void SetConditionNotice(int second) {
		//用之前一定要检查条件事件存不存在
		if (ConditionEvtInfo != null) {
			Intent intent = new Intent(ACTION_EVENT_ALARM); 
			intent.putExtra("id", ConditionEvtInfo.getId());
			intent.putExtra("type", ConditionEvtInfo.getType());
			intent.putExtra("title", ConditionEvtInfo.getTitle());
			intent.putExtra("content", ConditionEvtInfo.getContent());
			intent.putExtra("day", ConditionEvtInfo.getDay());
			intent.putExtra("month", ConditionEvtInfo.getMonth());
			intent.putExtra("hour", ConditionEvtInfo.getHour());
			intent.putExtra("min", ConditionEvtInfo.getMin());
			PendingIntent pi = PendingIntent.getBroadcast(ct, ConditionEvtInfo.id, intent,  
							PendingIntent.FLAG_UPDATE_CURRENT);  
			// The 1000L keeps the product in long; for example, 90 seconds gives an alarm 90,000
			// ms from now.
			long alramtime = System.currentTimeMillis() + second * 1000L;
			PlatformActivity.ShowLog("alramtime=" + alramtime);
			// A one-shot alarm; calling again before it fires replaces it because the request code
			// stays the same.
			am.set(AlarmManager.RTC_WAKEUP, alramtime, pi);
		}
	}

}
