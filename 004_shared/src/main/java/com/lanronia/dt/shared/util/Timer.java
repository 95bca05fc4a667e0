/*
 * Keeps a process-wide timestamp that a daemon thread refreshes about once a second, so
 * getTimestamp and getTimeStampForLog return a cached value up to about a second old. The static
 * block starts the first thread when the class loads. stop clears the shared flag and interrupts
 * the thread, and start builds and starts a new one. getMessageHeader formats the current clock
 * instead of the cached value.
 */
package com.lanronia.dt.shared.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

public class Timer {
	private static Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
	private static final int THREAD_SLEEP_INTERVAL = 1000;  // 1 second
	private static TimeThread timeThread = new TimeThread();
	private static boolean flag = true;
	private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	private static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

	static {
		timeThread.setDaemon(true);
		timeThread.start();
	}

	public static Timestamp getTimestamp() {
		return timeStamp;
	}

	private static class TimeThread extends Thread {
		public void run() {
			while (flag) {
				try {
					// An interrupt from stop lands here; the exception is swallowed and the loop
					// then ends because flag is false.
					Thread.sleep(THREAD_SLEEP_INTERVAL);
					timeStamp = new Timestamp(System.currentTimeMillis());
				} catch (Exception e) {
				}
			}
		}
	}

	public static void start() {

		timeThread = new TimeThread();
		flag = true;
		timeThread.setDaemon(true);
		timeThread.start();
	}

	public static void stop() {
		flag = false;
		timeThread.interrupt();
		timeThread = null;
	}

	public static String getMessageHeader() {

		StringBuffer header = new StringBuffer();
		Date date = new Date();
		header.append("[" + dateFormat.format(date) + "] ");
		header.append("[" + timeFormat.format(date) + "] ");
		return header.toString();

	}
	public static String getTimeStampForLog() {
        String retVal = "[" + Timer.getTimestamp() +"] ";
        return retVal;
    }

}
