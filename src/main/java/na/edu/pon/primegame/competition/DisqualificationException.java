package na.edu.pon.primegame.competition;

import na.edu.pon.primegame.engine.PrimeGame;
import na.edu.pon.primegame.engine.PrimeGameException;
import na.edu.pon.primegame.player.Player;

/**
 * Thrown when a player misbehaves. Causes that player to be disqualified for
 * this competition.
 */
public abstract class DisqualificationException extends PrimeGameException {
	/**
	 * The game affected by the disqualification.
	 */
	private PrimeGame game = null;

	/**
	 * The player disqualified for bad behavior.
	 */
	private Player disqualifiedPlayer = null;

	/**
	 * Constructor.
	 * 
	 * @param disqualifiedPlayer
	 *            The player to disqualify for some hooliganism.
	 */
	public DisqualificationException(PrimeGame game, Player disqualifiedPlayer) {
		// Game and player may be null here. The setters below can fill them in after construction.
		super();
		this.game = game;
		this.disqualifiedPlayer = disqualifiedPlayer;
	}

	/**
	 * Constructor with cause.
	 */
	public DisqualificationException(PrimeGame game, Player disqualifiedPlayer,
			Throwable t) {
		// The cause, such as an error thrown by player code, is passed to the superclass.
		super(t);
		this.game = game;
		this.disqualifiedPlayer = disqualifiedPlayer;
	}

	/**
	 * @return the game
	 */
	public PrimeGame getGame() {
		return game;
	}

	/**
	 * @param game
	 *            the game to set
	 */
	public void setGame(PrimeGame game) {
		// This replaces the stored game. The disqualified player is left unchanged.
		this.game = game;
	}

	/**
	 * @return the disqualifiedPlayer
	 */
	public Player getDisqualifiedPlayer() {
		return disqualifiedPlayer;
	}

	/**
	 * @param disqualifiedPlayer
	 *            the disqualifiedPlayer to set
	 */
	public void setDisqualifiedPlayer(Player disqualifiedPlayer) {
		this.disqualifiedPlayer = disqualifiedPlayer;
	}
}
