/*
 * A static logging facade that sends messages through the java.util.logging logger
 * "com.tappx.mraid" to Android logcat under the tag "TappxMraid". The static block configures the
 * logger once: parent handlers off, logger level ALL, and a LogcatHandler at level FINE with a
 * filter that passes everything. Each log method uses a fixed level. LogcatHandler maps that level
 * to a logcat priority and appends any stack trace.
 */
package com.tappx.ads;

import android.util.Log;

import java.util.HashMap;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public abstract class MraidLog {
	
	public static final class AllowAllFilter implements Filter {
		@Override
		public final boolean isLoggable(LogRecord record) {
			return true;
		}
	}
	
	public static final class LogcatHandler extends Handler {
		
		/**
		 * Shared by all handler instances. Levels missing from the map, such as ALL or custom
		 * levels, are logged as VERBOSE in publish.
		 */
		public static final HashMap levelMap = new HashMap(7);

		// Maps java.util.logging levels to Android log priorities
		static {
			Integer verbose = Log.VERBOSE;
			levelMap.put(Level.FINEST, verbose);
			levelMap.put(Level.FINER, verbose);
			levelMap.put(Level.FINE, verbose);
			levelMap.put(Level.CONFIG, Log.DEBUG);
			levelMap.put(Level.INFO, Log.INFO);
			levelMap.put(Level.WARNING, Log.WARN);
			levelMap.put(Level.SEVERE, Log.ERROR);
		}

		@Override
		public final void close() {
		}

		@Override
		public final void flush() {
		}

		@Override
		public final void publish(LogRecord record) {
			
			int priority;
			
			// isLoggable applies the handler's FINE level and its filter, so FINER and FINEST
			// records are dropped here even though the logger accepts them.
			if (isLoggable(record)) {
				
				HashMap levels = LogcatHandler.levelMap;
				
				if (levels.containsKey(record.getLevel())) {
					priority = ((Integer) LogcatHandler.levelMap.get(record.getLevel())).intValue();
				} else {
					priority = Log.VERBOSE;
				}
				
				// StringBuilder writes a null message as "null". The message always ends with a
				// newline, followed by the stack trace if there is one.
				StringBuilder message = new StringBuilder().append(record.getMessage()).append("\n");
				Throwable thrown = record.getThrown();
				
				if (thrown != null) {
					message.append(Log.getStackTraceString(thrown));
				}
				
				Log.println(priority, "TappxMraid", message.toString());
			}
		}
	}
	
	private static final Logger logger;
	private static final LogcatHandler handler;
	
	static {
		
		Logger mraidLogger = Logger.getLogger("com.tappx.mraid");
		logger = mraidLogger;
		
		LogcatHandler logcatHandler = new LogcatHandler();
		handler = logcatHandler;
		
		// With parent handlers off, records do not also reach the root logger's handlers, which
		// would log them a second time.
		logger.setUseParentHandlers(false);
		logger.setLevel(Level.ALL);
		handler.setLevel(Level.FINE);
		handler.setFilter(new AllowAllFilter());
		LogManager.getLogManager().addLogger(logger);
		attachHandler(logger, handler);
	}
	
	private static void attachHandler(Logger target, Handler newHandler) {
		
		// The handler is added only if an equal handler is not already attached, so running this
		// twice with the same handler leaves a single copy.
		Handler[] existing = target.getHandlers();
		int count = existing.length;
		int index = 0;
		
		while (true) {
			
			if (index >= count) {
				target.addHandler(newHandler);
				break;
			}
			
			if (existing[index].equals(newHandler)) {
				break;
			}
			
			++index;
		}
	}
	
	public static void logConfig(String message) {
		logConfig(message, (Throwable) null);
	}
	
	public static void logConfig(String message, Throwable throwable) {
		logger.log(Level.CONFIG, message, throwable);
	}

	public static void logDebug(String message) {
		logDebug(message, (Throwable) null);
	}
	
	public static void logDebug(String message, Throwable throwable) {
		// FINE is the lowest level the handler lets through, so debug messages still reach logcat.
		logger.log(Level.FINE, message, throwable);
	}
	
	public static void logError(String message) {
		logError(message, (Throwable) null);
	}
	
	public static void logError(String message, Throwable throwable) {
		logger.log(Level.SEVERE, message, throwable);
	}

	public static void logWarning(String message) {
		logWarning(message, (Throwable) null);
	}
	
	public static void logWarning(String message, Throwable throwable) {
		logger.log(Level.WARNING, message, throwable);
	}
}
