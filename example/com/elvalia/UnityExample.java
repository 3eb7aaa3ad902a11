/*
 * Drives the app's launcher activity under Robolectric the way its Unity host would. The activity
 * is set up from the launch intent, then each script line is echoed with '> ' and passed to
 * perform, and any exception is printed after '! ' while the script goes on. perform runs host
 * events through the activity controller and the Android shadows and passes anything else to call.
 * call picks a public method by name and argument count through reflection and parses the text
 * fields into that method's parameter types. After every line, newly scheduled alarms get a due
 * time on the waited count, and wait compares against it to fire them.
 */
package com.elvalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.QuaviLio.Notification.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Example, not a test: plays the host's part. Android launches the launcher activity, then Unity's
 * calls are read from example/calls.txt (or -Dcalls=FILE), one a line, fields split on '|':
 * a public method of the activity, MainActivity.name or FlurryHelper.name, or a host event:
 * pause, resume, wait|SECONDS, tap. Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The alarm shadow lists what the game scheduled and lets wait fire an alarm by hand.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/** When each alarm falls due, in milliseconds of the clock that wait moves on. */
	private final Map<ScheduledAlarm, Long> due = new IdentityHashMap<ScheduledAlarm, Long>();
	/**
	 * Milliseconds added by all wait lines so far, starting at zero; due times are measured on
	 * this count.
	 */
	private long waited;
	/**
	 * Controller of the launched activity: pause, resume and tap act through it, and call invokes
	 * methods on its instance.
	 */
	private ActivityController<? extends Activity> game;

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to standard output, so the plug-in's logs print between
		// the echoed lines.
		ShadowLog.stream = System.out;
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is whichever activity the manifest marks as launcher; setup takes it through
		// create, start and resume, as a launch does.
		game = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		// The calls system property, when set, replaces the default path; all lines are read
		// before any of them runs.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// The -1 limit keeps trailing empty fields: 'Name|' splits into two fields, so it
			// matches one-parameter methods with an empty argument.
			String[] fields = line.split("\\|", -1);
			for (int i = 0; i < fields.length; i++) {
				fields[i] = fields[i].trim();
			}
			// For a reflective call, the error printed is the one the method itself threw,
			// unwrapped from InvocationTargetException.
			try {
				perform(fields);
			} catch (InvocationTargetException e) {
				System.out.println("! " + e.getCause());
			} catch (Exception e) {
				System.out.println("! " + e);
			}
			// An alarm not seen before gets a due time of waited plus triggerAtTime minus the
			// current time. For example, an alarm set 60 000 ms ahead after 30 000 ms of waiting
			// is due at 90 000, so a later wait|60 fires it. The map matches alarms by identity,
			// so an alarm already seen keeps its first due time.
			for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				if (!due.containsKey(alarm)) {
					due.put(alarm, waited + alarm.triggerAtTime - System.currentTimeMillis());
				}
			}
		}
	}

	private void perform(String[] fields) throws Exception {
		String name = fields[0];
		if (name.equals("pause")) {
			game.pause();
		} else if (name.equals("resume")) {
			game.resume();
		} else if (name.equals("wait")) {
			// Seconds in the script, so wait|90 moves the clock 90 000 ms; a missing or
			// non-numeric field ends the line with an error.
			long millis = Long.parseLong(fields[1]) * 1000;
			ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
			waited += millis;
			// Fires each alarm whose due time the new waited total has reached.
			for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				if (due.get(alarm) <= waited) {
					alarms.fireAlarm(alarm);
				}
			}
			// Runs what the fired alarms posted to the main looper, such as a receiver's
			// broadcast, before the notifications are listed.
			shadowOf(Looper.getMainLooper()).idle();
			for (StatusBarNotification shown : notifications.getActiveNotifications()) {
				System.out.println("notification " + shown.getId() + ": " + shadowOf(shown.getNotification()).getContentTitle()
						+ ": " + shadowOf(shown.getNotification()).getContentText());
			}
		} else if (name.equals("tap")) {
			// Taps the last active notification: it is cancelled, as a tap clears it, and its
			// content intent reaches the running activity through onNewIntent before resume. With
			// none showing, the index is -1 and the error is printed.
			StatusBarNotification[] shown = notifications.getActiveNotifications();
			StatusBarNotification newest = shown[shown.length - 1];
			notifications.cancel(newest.getId());
			game.newIntent(shadowOf(newest.getNotification().contentIntent).getSavedIntent()).resume();
		} else {
			call(name, fields);
		}
	}

	private void call(String name, String[] fields) throws Exception {
		Object target = game.get();
		Class<?> type = target.getClass();
		// A MainActivity. or FlurryHelper. prefix searches that class with a null target, so only
		// static methods qualify. Otherwise the live activity's public methods, inherited ones
		// included, are searched.
		if (name.startsWith("MainActivity.") || name.startsWith("FlurryHelper.")) {
			type = name.startsWith("M") ? MainActivity.class : FlurryHelper.class;
			name = name.substring(name.indexOf('.') + 1);
			target = null;
		}
		List<Method> candidates = new ArrayList<Method>();
		for (Method method : type.getMethods()) {
			// The arguments are the fields after the name, so 'UUserLevel|4' looks for
			// one-parameter methods.
			if (method.getName().equals(name) && method.getParameterCount() == fields.length - 1
					&& (target != null || Modifier.isStatic(method.getModifiers()))) {
				candidates.add(method);
			}
		}
		// Overloads with the same count: those with fewer String parameters are tried first.
		candidates.sort(Comparator.comparingLong(method -> countStrings(method)));
		// For example, 'f|5' tries f(int) before f(String) and passes a number, while 'f|abc'
		// fails as an int and falls through to f(String).
		for (Method method : candidates) {
			Object[] args = convert(method.getParameterTypes(), fields);
			if (args != null) {
				Object result = method.invoke(target, args);
				if (method.getReturnType() != void.class) {
					System.out.println("= " + result);
				}
				return;
			}
		}
		// Reached when no method has this name and count, or when none of them accepts the text.
		throw new NoSuchMethodException(name + " with " + (fields.length - 1) + " arguments that parse");
	}

	private static long countStrings(Method method) {
		return Arrays.stream(method.getParameterTypes()).filter(String.class::equals).count();
	}

	/** The arguments converted to the parameters' types, or null where one does not parse. */
	private static Object[] convert(Class<?>[] types, String[] fields) {
		Object[] args = new Object[types.length];
		try {
			for (int i = 0; i < types.length; i++) {
				// fields[0] is the method name, so parameter i takes field i+1; call has already
				// matched the counts.
				String field = fields[i + 1];
				if (types[i] == int.class) {
					args[i] = Integer.parseInt(field);
				} else if (types[i] == long.class) {
					args[i] = Long.parseLong(field);
				} else if (types[i] == double.class) {
					args[i] = Double.parseDouble(field);
				} else if (types[i] == boolean.class) {
					// Only these exact lowercase words are accepted; Boolean.parseBoolean would
					// turn 'yes' into false and take the call away from another overload.
					if (!field.equals("true") && !field.equals("false")) {
						return null;
					}
					args[i] = Boolean.parseBoolean(field);
				} else if (types[i] == String.class) {
					args[i] = field;
				} else {
					// Other parameter types, such as float or any object, are never built from
					// text, so this method is skipped.
					return null;
				}
			}
		} catch (NumberFormatException e) {
			// For example, 'abc' or an empty field for an int parameter; the next candidate is
			// then tried.
			return null;
		}
		return args;
	}
}
