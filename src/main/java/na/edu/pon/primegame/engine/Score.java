package na.edu.pon.primegame.engine;

import na.edu.pon.primegame.player.Player;

/**
 * The value of a {@link PrimeGame#EVENT_MOVE} or {@link PrimeGame#EVENT_SCORE} event: the number a
 * player has taken, or the total of the divisors awarded to a player.
 */
public class Score {

	private Player player;
	private int score;

	/**
	 * @param player the player who took the number or receives the divisors
	 * @param score the number taken or the divisors' total
	 */
	public Score(Player player, int score) {
		this.player = player;
		this.score = score;
	}

	/**
	 * @return the player
	 */
	public Player getPlayer() {
		return player;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}
}
