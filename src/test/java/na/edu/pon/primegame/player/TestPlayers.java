package na.edu.pon.primegame.player;

import java.util.TreeSet;

/**
 * Small players for the tests.
 */
public class TestPlayers {

	/**
	 * Takes the largest number on the board.
	 */
	public static class Largest extends Player {
		public Integer makeMove(TreeSet<Integer> availableNumbers) {
			return availableNumbers.last();
		}
	}

	/**
	 * Takes the second largest number on the board, or the last one.
	 */
	public static class SecondLargest extends Player {
		public Integer makeMove(TreeSet<Integer> availableNumbers) {
			Integer second = availableNumbers.lower(availableNumbers.last());
			return (second == null) ? availableNumbers.last() : second;
		}
	}

	/**
	 * Says so, and takes a number that is not on the board.
	 */
	public static class Invalid extends Player {
		public Integer makeMove(TreeSet<Integer> availableNumbers) {
			System.out.println("no such number");
			return availableNumbers.last() + 1;
		}
	}

	/**
	 * Answers after two seconds.
	 */
	public static class Sleeper extends Player {
		public Integer makeMove(TreeSet<Integer> availableNumbers) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// answer at once
			}
			return availableNumbers.first();
		}
	}

	/**
	 * Fails on the game's own thread: its name can't be had while the game captures its output.
	 */
	public static class Broken extends SecondLargest {
		public String getPlayerName() {
			for (StackTraceElement e : new Throwable().getStackTrace()) {
				if (e.getMethodName().equals("captureOutput")) {
					throw new IllegalStateException("broken player");
				}
			}
			return super.getPlayerName();
		}
	}
}
