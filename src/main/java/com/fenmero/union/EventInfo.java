/*
 * Holds one notice event's fields, which code in the same package fills directly because they are
 * package-private; the getters only read them back, and isActive has no getter.
 */
package com.fenmero.union;

/**
 * One notice event as EventManager parses it from the game's string.
 */
public class EventInfo {
	int id;
	int type;
	String title;
	String content;
	int month;
	int day;
	int hour;
	int min;
	//0 cancels the event's alarm
	int isActive;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMin() {
		return min;
	}
}
