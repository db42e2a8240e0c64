package na.edu.pon.primegame.competition;

import java.util.logging.Level;

import na.edu.pon.primegame.engine.PrimeGame;
import na.edu.pon.primegame.engine.PrimeGameRules;
import na.edu.pon.primegame.player.Player;

/**
 * The rules a competition plays by: an invalid move or a move that is too late ends the game
 * after the current move, and an exception in a player's code ends it at once and disqualifies
 * the player. One rules object serves every game of a factory.
 */
public class CompetitionRules implements PrimeGameRules, Logging {

	/**
	 * Milliseconds allowed for one move, or {@link PrimeGameRules#NO_TIMEOUT}.
	 */
	private long moveTimeout;

	/**
	 * Whether players may print to the console.
	 */
	private boolean allowOutput;

	/**
	 * The game being played.
	 */
	private PrimeGame game;

	/**
	 * The disqualification of the current game, or null if there is none.
	 */
	private DisqualificationException disqualification;

	/**
	 * @param moveTimeout milliseconds allowed for one move, or {@link PrimeGameRules#NO_TIMEOUT}
	 * @param allowOutput whether players may print to the console
	 */
	public CompetitionRules(long moveTimeout, boolean allowOutput) {
		this.moveTimeout = moveTimeout;
		this.allowOutput = allowOutput;
	}

	/**
	 * Remembers the game and forgets an earlier disqualification.
	 */
	public void reset(PrimeGame game) {
		this.game = game;
		disqualification = null;
	}

	/**
	 * Ends the game after the current move.
	 */
	public int invalidMove(Player guilty, int move) {
		LOG_MATCH.warning(guilty.getPlayerName() + " played the invalid move " + move + ".");
		return ACTION_ABORT_AFTER_MOVE;
	}

	/**
	 * Ends the game at once.
	 */
	public int handleGameException(Throwable t) {
		LOG_MATCH.log(Level.SEVERE, "The game failed: " + t, t);
		return ACTION_ABORT_IMMEDIATELY;
	}

	/**
	 * Keeps the player's disqualification and ends the game at once.
	 */
	public int playerException(Player guilty, Throwable t) {
		disqualification = new ExceptionDisqualificationException(game, guilty, t);
		return ACTION_ABORT_IMMEDIATELY;
	}

	/**
	 * @return the move timeout this object was built with
	 */
	public long getMoveTimeoutInMillis(PrimeGame game) {
		return moveTimeout;
	}

	/**
	 * Ends the game after the current move.
	 */
	public int moveTimedOut(Player guilty) {
		LOG_MATCH.warning(guilty.getPlayerName() + " made no move in time.");
		return ACTION_ABORT_AFTER_MOVE;
	}

	/**
	 * @return whether players may print to the console
	 */
	public boolean allowPlayerStreamOutput() {
		return allowOutput;
	}

	/**
	 * @return the disqualification of the current game, or null if there is none
	 */
	public DisqualificationException getDisqualification() {
		return disqualification;
	}

	/**
	 * Describes the rules with their move timeout.
	 */
	public String getDescription() {
		return getClass().getName() + ": move timeout "
				+ (moveTimeout == NO_TIMEOUT ? "none" : moveTimeout + " ms");
	}
}
