import java.util.TreeSet;

import na.edu.pon.primegame.player.Player;

/**
 * An example player, standing in for a competitor's: it always takes the largest number.
 */
public class Largest extends Player {

	/**
	 * Takes the largest number on the board.
	 */
	public Integer makeMove(TreeSet<Integer> availableNumbers) {
		return availableNumbers.last();
	}
}
