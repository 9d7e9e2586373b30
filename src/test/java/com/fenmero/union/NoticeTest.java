/*
 * Checks local notices from start to finish: StartNotice parses events separated by # and sets one
 * alarm each, SetDelayNotice arms the condition events, and EventReceiver decides on firing
 * whether to post a notification. Alarms are read from the AlarmManager shadow and keyed by their
 * PendingIntent's id extra. Notifications come from the NotificationManager shadow by event id.
 * EventManager's singleton is cleared before each launch so events from an earlier test do not
 * survive.
 */
package com.fenmero.union;

import static com.fenmero.union.Start.exits;
import static com.fenmero.union.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Local notices: the alarms that StartNotice and SetDelayNotice set, and what a fired alarm shows. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private PlatformActivity app;
	private Context context;

	@Before
	public void launch() throws Exception {
		EventManager.uniqueInstance = null;
		app = Start.launch().get();
		context = RuntimeEnvironment.getApplication();
	}

	private Map<Integer, ScheduledAlarm> alarms() {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Map<Integer, ScheduledAlarm> byId = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			// An alarm without an id extra lands under 0, and two alarms with the same id keep
			// only the later one.
			byId.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0), alarm);
		}
		return byId;
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(id);
	}

	private static Calendar at(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	@Test
	public void startNoticeAndDelayNoticeSetTheAlarms() {
		// Fields per event are id, type, title, content, month, day, hour, min and isActive. Type
		// 1 repeats daily at hour:min, type 2 weekly on the given weekday, type 4 fires the day
		// field's number of days later, and type 3 waits for SetDelayNotice.
		app.StartNotice("1,1,Gift,Daily gift,0,0,20,30,1#2,2,Boss,Weekly boss,0,3,21,0,1"
				+ "#3,4,Miss you,Come back,0,30,0,0,1#4,3,Energy,Energy full,0,0,0,0,1");
		long now = System.currentTimeMillis();
		// 90 seconds, so event 4 is due between 90,000 and 95,000 ms after now, with room for the
		// test's own run time.
		app.SetDelayNotice(90);
		Map<Integer, ScheduledAlarm> alarms = alarms();
		assertEquals(4, alarms.size());

		ScheduledAlarm day = alarms.get(1);
		Calendar dayAt = at(day.triggerAtTime);
		assertTrue(day.triggerAtTime > now - 1000 && day.triggerAtTime <= now + DAY);
		assertEquals(20 * 60 + 30, dayAt.get(Calendar.HOUR_OF_DAY) * 60 + dayAt.get(Calendar.MINUTE));
		assertEquals(DAY, day.interval);

		ScheduledAlarm week = alarms.get(2);
		Calendar weekAt = at(week.triggerAtTime);
		assertTrue(week.triggerAtTime > now - 1000 && week.triggerAtTime <= now + 7 * DAY);
		// Day 3 gives Wednesday because the weekday field counts Sunday as 0 while Calendar counts
		// Sunday as 1.
		assertEquals(Calendar.WEDNESDAY, weekAt.get(Calendar.DAY_OF_WEEK));
		assertEquals(21, weekAt.get(Calendar.HOUR_OF_DAY));
		assertEquals(7 * DAY, week.interval);

		long noLogin = alarms.get(3).triggerAtTime - now;
		// The day field of 30 means 30 days from now; now is read after StartNotice, so the alarm
		// can fall a few seconds short of now plus 30 days.
		assertTrue(noLogin >= 30 * DAY - 5000 && noLogin <= 30 * DAY);
		long condition = alarms.get(4).triggerAtTime - now;
		assertTrue(condition >= 90000 && condition <= 95000);
		assertEquals("Energy full", shadowOf(alarms.get(4).operation).getSavedIntent().getStringExtra("content"));
	}

	@Test
	public void passedTimesMoveOnAndInactiveEventsAreCancelled() {
		Calendar passed = at(System.currentTimeMillis() - 60 * 60 * 1000);
		int hour = passed.get(Calendar.HOUR_OF_DAY);
		int weekday = passed.get(Calendar.DAY_OF_WEEK) - 1;
		app.StartNotice("1,1,Gift,Daily gift,0,0," + hour + ",0,1#2,2,Boss,Weekly boss,0," + weekday + "," + hour
				+ ",0,1#5,1,Old,Old event,0,0,8,0,1");
		long now = System.currentTimeMillis();
		Map<Integer, ScheduledAlarm> alarms = alarms();
		assertTrue(alarms.get(1).triggerAtTime > now);
		// A time already passed today moves forward: the daily alarm lies after now, and the
		// weekly one about six days ahead, hence the five-day bound.
		assertTrue(alarms.get(2).triggerAtTime > now + 5 * DAY);

		EventManager.uniqueInstance = null;
		// isActive 0 on a known id cancels its alarm, and the other two remain set even though the
		// singleton was rebuilt.
		EventManager.getInstance().InitEvent(context, "5,1,Old,Old event,0,0,8,0,0");
		assertNull(alarms().get(5));
		assertEquals(2, alarms().size());
	}

	@Test
	public void aNoticeStringWithoutCommasOnlyLogsItsError() {
		// A string with no comma sets no alarm and only logs the parse error under ##Log.
		app.StartNotice("nothing to parse");
		assertTrue(alarms().isEmpty());
		assertTrue(ShadowLog.getLogsForTag("##Log").toString().contains("PraseStrToEvt参数错误"));
	}

	@Test
	public void aFiredAlarmShowsTheEventsTitleAndContent() throws Exception {
		app.StartNotice("4,3,Energy,Energy full,0,0,0,0,1");
		app.SetDelayNotice(1);
		// Sending the PendingIntent delivers it as the alarm would, and idle lets the broadcast
		// run before the notification is read.
		alarms().get(4).operation.send();
		idle();
		Notification shown = notification(4);
		assertEquals("Energy", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Energy full", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/**
	 * Builds the intent an alarm delivers, with title and content set to t and c followed by the
	 * id.
	 */
	private Intent fired(int id, int type, int day, Calendar time) {
		return new Intent(EventManager.ACTION_EVENT_ALARM).putExtra("id", id).putExtra("type", type)
				.putExtra("title", "t" + id).putExtra("content", "c" + id).putExtra("day", day)
				.putExtra("hour", time.get(Calendar.HOUR_OF_DAY)).putExtra("min", time.get(Calendar.MINUTE));
	}

	@Test
	public void theReceiverChecksTheTimeTheWeekdayAndWhetherTheAppIsInFront() {
		Calendar now = at(System.currentTimeMillis());
		Calendar later = at(System.currentTimeMillis() + 10 * 60 * 1000);
		int today = now.get(Calendar.DAY_OF_WEEK) - 1;
		EventReceiver receiver = new EventReceiver();
		receiver.onReceive(context, fired(1, EventManager.EveryDayEvent, 0, now));
		receiver.onReceive(context, fired(2, EventManager.EveryDayEvent, 0, later));
		receiver.onReceive(context, fired(3, EventManager.WeekEvent, today, later));
		receiver.onReceive(context, fired(4, EventManager.WeekEvent, (today + 1) % 7, now));
		receiver.onReceive(context, fired(5, EventManager.NoLoginEvent, 0, later));
		assertEquals("t1", notification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNull(notification(2));
		assertEquals("c3", notification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(notification(4));
		// A daily event shows only when hour and minute match now. A weekly one checks only the
		// weekday, since id 3 is ten minutes off yet shows. A no-login event shows whatever the
		// time.
		assertEquals("t5", notification(5).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(context, PlatformActivity.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(front));
		receiver.onReceive(context, fired(6, EventManager.ConditionEvent, 0, now));
		// With PlatformActivity on top of the task list, the receiver posts nothing, shown here
		// for a condition event.
		assertNull(notification(6));
	}

	@Test
	public void restartAppSetsARelaunchAlarmThenEnds() {
		// RestartApp schedules a relaunch, then asks to end the process, which exits traps.
		assertTrue(exits(app::RestartApp));
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm restart = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, restart.type);
		assertTrue(restart.triggerAtTime <= System.currentTimeMillis() + 500);
		Intent relaunch = shadowOf(restart.operation).getSavedIntent();
		assertEquals(PlatformActivity.class.getName(), relaunch.getComponent().getClassName());
		// The relaunch is an RTC alarm due within half a second whose PendingIntent starts
		// PlatformActivity.
		assertTrue(shadowOf(restart.operation).isActivityIntent());
	}
}
