package na.edu.pon.primegame.competition;

import na.edu.pon.primegame.engine.PrimeGame;
import na.edu.pon.primegame.player.Player;

/**
 * Subclass of {@link DisqualificationException} that is used to signal exceptions in a player's
 * code. This will lead to an immediate disqualification in the competition.
 */
public class ExceptionDisqualificationException extends DisqualificationException {

	/**
	 * @param game The game in which the exception occurred.
	 */
	public ExceptionDisqualificationException(PrimeGame game, Player player,
			Throwable t) {
		// Player code's throwable becomes the cause. Game and player are kept by the base class.
		super(game, player, t);
	}
}
