import java.util.TreeSet;

import na.edu.pon.primegame.player.Player;

/**
 * An example player, standing in for a competitor's: it always takes the smallest number.
 */
public class Smallest extends Player {

	/**
	 * Takes the smallest number on the board.
	 */
	public Integer makeMove(TreeSet<Integer> availableNumbers) {
		return availableNumbers.first();
	}
}
