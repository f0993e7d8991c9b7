/*
 * Filters and sends error reports, dropping IO exceptions and any stack trace already stored under
 * the same key within the last day. shouldReport stores the current trace in Preferences2 under
 * the key, and a timestamp under key + "_last_time". sendReport later reads that stored trace
 * back, cuts it to 5000 characters, attaches it to an AdConfig and logs it through
 * AdEventReporter. checkSavedCrash sorts a crash into an app crash, stored under "saved_a_crash",
 * or an SDK crash, deduplicated under "saved_exception_crash". reportSavedCrashes sends both of
 * those keys.
 */
package p.haeg.mediation;

import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

import java.io.IOException;

public enum CrashReporter2 {
	INSTANCE;

	public void report(@NonNull Throwable e, @NonNull String key, @NonNull ErrorType type, @NonNull String eventName, @Nullable AdConfig config) {
		// IOExceptions must be dropped here, before wrapping, because the isIoException check in
		// shouldReport only ever sees the wrapping Exception.
		if (e instanceof IOException) return;
		Exception ex = new Exception(e);
		reportException(ex, key, type, eventName, config);
	}

	public void reportException(@NonNull Exception e, @NonNull String key, @NonNull ErrorType type, @NonNull String eventName, @Nullable AdConfig config) {

		if (!shouldReport(e, key)) return;
		// sendReport does not use e; it reads the trace that shouldReport just stored under key.
		sendReport(key, type, eventName, config);
	}

	public void reportSavedCrashes(@Nullable AdConfig config) {
		// Both are crash types, so each send is skipped when nothing has been stored under its
		// key.
		sendReport("saved_exception_crash", ErrorType.SDK_CRASH, "crash", config);
		sendReport("saved_a_crash", ErrorType.APP_CRASH, "app_crash", config);
	}

	// True when the root stack trace goes through SDK code or cannot be inspected
	public final boolean isSdkException(@NonNull Exception e) {
		Throwable throwable = e.getCause();

		// A missing cause or a missing cause's cause counts as SDK code, so an exception with no
		// cause returns true.
		if (throwable == null || throwable.getCause() == null) {
			return true;
		}

		// Only the cause's cause is scanned; that depth matches the double wrapping from
		// report.
		for (StackTraceElement element : throwable.getCause().getStackTrace()) {
			// This is a prefix match on the class name, so any class in those packages or their
			// subpackages matches.
			if (element.getClassName().startsWith("p.haeg.w") || element.getClassName().startsWith("com.appharbr")) {
				return true;
			}
		}

		return false;
	}

	public final boolean shouldReport(@NonNull Exception e, @NonNull String key) {

		if(isIoException(e)) return false;

		String currentStack = AppUtils.stackTraceToString(e);
		if (!isNewError(key, currentStack)) return false;

		// Stored under the key itself; sendReport sends it and isNewError compares with it.
		Preferences2.getInstance().putString(key, currentStack);
		Preferences2.getInstance().putLong(key + "_last_time", System.currentTimeMillis());

		return true;
	}

	// A stack already seen within the last day is not reported again
	public final boolean isNewError(@NonNull String key, @NonNull String currentStack) {
		String lastStoredStack = Preferences2.getInstance().getString(key, null);
		boolean check = true;
		// The stored trace only has to be a substring of the current one. For example, a trace
		// stored at time T and seen again at T+23h is not new; seen at T+25h it is new, and
		// shouldReport then refreshes the timestamp. A key with no stored trace is always new.
		if (lastStoredStack != null && currentStack.contains(lastStoredStack)) {
			long lastUpdateTime = Preferences2.getInstance().getLong(key + "_last_time", 0L);
			if (System.currentTimeMillis() - lastUpdateTime <= DateUtils.DAY_IN_MILLIS) {
				check = false;
			}
		}
		return check;
	}

	public final void sendReport(@NonNull String key,
							@NonNull ErrorType type,
							@NonNull String eventName,
							@Nullable AdConfig config) {
		// Without an app context, nothing is sent.
		if (AppHarbr.getContext() == null) {
			return;
		}
		String storedTrace = Preferences2.getInstance().getString(key, null);

		// Crash types need a stored trace; other types go on even when nothing is stored under the
		// key.
		if (storedTrace == null && (type == ErrorType.SDK_CRASH || type == ErrorType.APP_CRASH)) {
			return;
		}

		if(config == null){
			// When no config is given, an AdConfig with an empty ID carries the trace.
			config = new AdConfig("", null);
		}
		config.setStackTrace(AppUtils.safeSubstring(storedTrace, 0, 5000));
		AdEventReporter.logEventInternal(key, type, eventName, "", config);

	}

	public final boolean isIoException(Exception e) {
		return e instanceof IOException;
	}

	public boolean checkSavedCrash(@NonNull Exception e) {
		if (!isSdkException(e)) {
			String currentStack = AppUtils.stackTraceToString(e);
			// App crashes are only stored here, with no timestamp, and false is returned; they are
			// sent when reportSavedCrashes runs.
			Preferences2.getInstance().putString("saved_a_crash", currentStack);
			return false;
		}
		return shouldReport(e, "saved_exception_crash");
	}
}
