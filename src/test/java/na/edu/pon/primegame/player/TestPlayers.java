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
	 * Throws instead of moving.
	 */
	public static class Thrower extends Player {
		public Integer makeMove(TreeSet<Integer> availableNumbers) {
			throw new IllegalStateException("boom");
		}
	}
}
