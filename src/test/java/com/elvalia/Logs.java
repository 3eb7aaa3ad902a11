/*
 * Reads Robolectric's ShadowLog: of gives one tag's messages in the order they were logged, and
 * last gives the newest, or null when the tag has none.
 */
package com.elvalia;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** What a test's run logged under one tag: what Unity, the channel SDK and Flurry received. */
final class Logs {
	static List<String> of(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	static String last(String tag) {
		List<String> logs = of(tag);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1);
	}
}
