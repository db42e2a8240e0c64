/*
 * Static helpers redirect the output of the five loggers from Logging: one removes console
 * handlers, and the other adds one shared file handler.
 */
package na.edu.pon.primegame.util;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

import na.edu.pon.primegame.competition.Logging;

public class LoggingSupport implements Logging {

	public static void disableConsoleLogging() {
		// Only one parent level is searched, so removing a console handler from a shared parent
		// also silences other loggers that use it.
		for (Logger logger : new Logger[] { LOG_COMPETITION, LOG_FRAMEWORK, LOG_MATCH, LOG_MISC, LOG_PLAYER }) {
			Handler[] handlers = logger.getHandlers();
			// loggers without own handlers publish through their parent's handlers
			if (handlers == null || handlers.length == 0) {
				logger = logger.getParent();
				handlers = logger.getHandlers();
			}
			if (handlers != null) {
				for (Handler handler : handlers) {
					if (handler instanceof ConsoleHandler) logger.removeHandler(handler);
				}
			}
		}
	}

	public static void logToFile() {
		try {
			// The no-argument constructor reads its file pattern and settings from the LogManager
			// configuration.
			FileHandler fileHandler = new FileHandler();
			for (Logger logger : new Logger[] { LOG_COMPETITION, LOG_FRAMEWORK, LOG_MATCH, LOG_MISC, LOG_PLAYER })
			{
				logger.addHandler(fileHandler);
			}
		} catch (SecurityException e) {
			e.printStackTrace(System.err);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}
	
}
