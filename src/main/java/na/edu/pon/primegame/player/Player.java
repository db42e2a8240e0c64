package na.edu.pon.primegame.player;

import java.util.TreeSet;

/**
 * Base class of all players of the prime game. Competitors write their players as subclasses
 * with a public no-argument constructor. The game tells each player the scores after every move,
 * and asks for a move with the numbers still on the board.
 */
public abstract class Player {

	/**
	 * The player's own score in the current game.
	 */
	private int score = 0;

	/**
	 * The opponent's score in the current game.
	 */
	private int opponentScore = 0;

	/**
	 * @return the name of this player, the simple class name unless a subclass overrides it
	 */
	public String getPlayerName() {
		return getClass().getSimpleName();
	}

	/**
	 * Chooses the next move.
	 * @param availableNumbers a copy of the numbers still on the board
	 * @return the number to take; null or a number not on the board ends the game
	 */
	public abstract Integer makeMove(TreeSet<Integer> availableNumbers);

	/**
	 * Called by the game before the first move and after each move.
	 * @param score the player's own score
	 * @param opponentScore the opponent's score
	 */
	public void setScore(int score, int opponentScore) {
		this.score = score;
		this.opponentScore = opponentScore;
	}

	/**
	 * @return the player's own score in the current game
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @return the opponent's score in the current game
	 */
	public int getOpponentScore() {
		return opponentScore;
	}
}
