/*
 * Receives the alarm broadcasts built by EventManager and decides whether each one should still
 * produce a notice. Every type except NoLoginEvent gets a time check: a daily event must arrive
 * within 5 minutes of its configured clock time, and a weekly event must arrive on its configured
 * weekday. Condition events and unknown types pass unchecked. A notice that survives these checks
 * is posted under the event id, and only when the app's package is not on top; tapping it opens
 * PlatformActivity.
 */
package com.fenmero.union;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

public class EventReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context ct, Intent intent) {
		PlatformActivity.ShowLog("EventReceiver.onReceive()"+intent.getAction());

        //拿到ID号，不同的id负责不同的通知提示，通知提示同一id会覆盖前一个
        int id = intent.getIntExtra("id", 0);

        //拿到事件类型，根据事件做不同的操作
        int eventtype = intent.getIntExtra("type", 0);

        //对noLoginEvent不作时间检测
        if (eventtype != EventManager.NoLoginEvent) {
	        //得到当前的时间
			long time = System.currentTimeMillis();
			final Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
	        //只对dayevent检测时间误差
	        if (eventtype == EventManager.EveryDayEvent) {
	         	PlatformActivity.ShowLog("TestTime " + intent.getIntExtra("hour", 0) + " " + mCalendar.get(Calendar.HOUR_OF_DAY) + " " + intent.getIntExtra("min", 0) + " " + mCalendar.get(Calendar.MINUTE));
				// Minutes since midnight. For example, 20:30 gives 1230; firing at 20:37 gives
				// 1237, a gap of 7, so nothing is shown. The gap wraps around midnight (23:58 to 00:01 is 3).
				int time1 = intent.getIntExtra("hour", 0) * 60 + intent.getIntExtra("min", 0);
				int time2 = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
				if (Math.min(Math.abs(time1 - time2), 24 * 60 - Math.abs(time1 - time2)) > 5) {//只允许5分钟的失差，超过后不弹提示
					PlatformActivity.ShowLog("误差超过5分钟不弹提示 time1=" + time1 + " time2=" + time2);
					return;
				}
	         } else if (eventtype == EventManager.ConditionEvent) {
	         
	         } else if (eventtype == EventManager.WeekEvent) {
	         	// The stored day counts Sunday as 0, so it is shifted by one to match Calendar.
	         	// For example, day 0 expects DAY_OF_WEEK 1, and a delivery on a Monday (2) is
	         	// dropped.
	         	if (intent.getIntExtra("day", 0) + 1 != mCalendar.get(Calendar.DAY_OF_WEEK)) {
	         		return;
	         	}
	         }
        }

        //消息提示框的标题
        String title = intent.getStringExtra("title");

        //消息提示框的内容
        String content = intent.getStringExtra("content");

        // A missing type extra reads as 0 and matches no check above, so it reaches this call too.
        notification(id, ct,title,content);

	}

	//判断app是否在最顶层
	protected boolean isTopActivity(Context ct){
	    String packageName = ct.getPackageName();
	    ActivityManager activityManager = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the single topmost task is requested; its top activity's package is compared with
	    // this app's.
	    List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1); 
	    if(tasksInfo.size() > 0){
	    	PlatformActivity.ShowLog("------包名-----"+tasksInfo.get(0).topActivity.getPackageName());
	        if(packageName.equals(tasksInfo.get(0).topActivity.getPackageName()))
	          return true;
	    }
	    // An empty task list counts as not on top, so the notice is shown.
	    return false;
  	}

	private void notification(int id, Context ct,String title, String content) {
	    //设置属于通知栏的Notification
	    boolean isTop = isTopActivity(ct);
		PlatformActivity.ShowLog("EventReceiver.notification() "+isTop);
		if (isTop == false) {//判断当前应用是否在前台，不是的时候才提示
			NotificationManager manager = (NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE);
		    // content serves both as the ticker text here and as the body passed to
		    // setLatestEventInfo below.
		    Notification notification = new Notification(R.drawable.app_icon,content,System.currentTimeMillis());
		    
		    //通知到来时使用默认的声音、震动和灯光
		    notification.defaults = Notification.DEFAULT_ALL;
			// Plain assignment, so auto-cancel is the only flag set; the notice disappears once
			// tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		  
		    //设置他的事件响应类
		    Intent intent = new Intent(ct, PlatformActivity.class);  
		    
		    //以下设定为关键,和activity的Intent-filter的LANCHER_MODE一个效果,保持整个应用的activity在一个任务栈中
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
	    	// Request code 0 and flags 0 are used for every event, so all notices share one
	    	// PendingIntent to PlatformActivity.
	    	PendingIntent pi  = PendingIntent.getActivity(ct.getApplicationContext(),0,intent,0);
		  
		    notification.setLatestEventInfo(ct.getApplicationContext(),title,content,pi);
		    
		    // Posting again with the same id replaces the earlier notice for that event instead of
		    // adding another.
		    manager.notify(id,notification);
		}
	}

	public void OnTestNotice(Context ct) {

		
	}
	
}
