package na.edu.pon.primegame.competition;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.XMLFormatter;

/**
 * Utility functions to help with the logging.
 */
public class LoggingUtils implements Logging {
	/**
	 * Ctor.
	 */
	private LoggingUtils() {

	}

	/**
	 * Initialise logging for all {@link Logger}s that have been declared in
	 * {@link Logging} so far. All those different loggers are configured to a
	 * single handler, in order to make monitoring a temporal sequence of
	 * events a simpler task.
	 * 
	 * @param logFileName
	 *            The file to write time-stamped events to.
	 * @param logLevel
	 *            Initialise logging with this level.
	 * @param fileOnly
	 *            If true, all other handlers of the loggers are removed.
	 * @param xmlFormat
	 *            If true, use XMLFormatter otherwise SimpleFormatter.
	 */
	public static void initialiseLogging(String logFileName, Level logLevel,
			boolean fileOnly, boolean xmlFormat) {
		// Create a FileHandler if possible.
		Handler handler = null;
		try {
			// true opens the file in append mode, so earlier runs' entries are kept.
			handler = new FileHandler(logFileName, true);
		} catch (SecurityException e) {
			// If the file cannot be opened, logging falls back to the console instead of failing.
			handler = new ConsoleHandler();
		} catch (IOException e) {
			handler = new ConsoleHandler();
		}

		// One handler instance is shared by all five loggers, so their records land interleaved in
		// one time-ordered stream.
		initialiseLogging(Logging.LOG_COMPETITION, handler, logLevel,
				fileOnly, xmlFormat);
		initialiseLogging(Logging.LOG_FRAMEWORK, handler, logLevel, fileOnly,
				xmlFormat);
		initialiseLogging(Logging.LOG_MATCH, handler, logLevel, fileOnly,
				xmlFormat);
		initialiseLogging(Logging.LOG_MISC, handler, logLevel, fileOnly,
				xmlFormat);
		initialiseLogging(Logging.LOG_PLAYER, handler, logLevel, fileOnly,
				xmlFormat);
	}

	/**
	 * Attach the handler to a single logger and set its level.
	 */
	private static void initialiseLogging(Logger logger, Handler handler,
			Level logLevel, boolean fileOnly, boolean xmlFormat) {
		if (fileOnly) {
			// This removes only handlers attached directly to this logger. Records still reach
			// parent handlers unless the parent is detached.
			Handler[] h = logger.getHandlers();
			for (int i = 0; i < h.length; i++) {
				logger.removeHandler(h[i]);
			}
		}
		logger.addHandler(handler);
		// The formatter is set on the shared handler by every call. Since all calls pass the same
		// flag, the result is one format.
		handler.setFormatter((xmlFormat) ? new XMLFormatter()
				: new SimpleFormatter());
		// This sets the level per logger. The handler's own level still filters separately.
		logger.setLevel(logLevel);
	}

}
