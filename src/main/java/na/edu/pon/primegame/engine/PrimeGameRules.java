package na.edu.pon.primegame.engine;

import na.edu.pon.primegame.competition.DescriptiveComponent;
import na.edu.pon.primegame.player.Player;

/**
 * Decides how PrimeGame reacts when a player fails. PrimeGame compares returned codes only with
 * the ACTION_ constants; any other value lets the game go on as with ACTION_IGNORE.
 */
public interface PrimeGameRules extends DescriptiveComponent {

	//////////////////////////
	// CONSTANTS
	//////////////////////////
	
	/**
	 * ignore the error and go on with the game
	 */
	public static final int ACTION_IGNORE = 0;
	
	/**
	 * abort the game after the current full move
	 */
	public static final int ACTION_ABORT_AFTER_MOVE = 1;
	
	/**
	 * abort the game after the current half move
	 */
	public static final int ACTION_ABORT_AFTER_HALF_MOVE = 2;
	
	/**
	 * abort the game immediately
	 */
	public static final int ACTION_ABORT_IMMEDIATELY = 3;

	
	/**
	 * Constant which can be passed to indicate that there is no move timeout required. 
	 * This should be used with care and never in tournament games
	 */
	public static final long NO_TIMEOUT = -1L;
	
	//////////////////////////
	// Methods              //
	//////////////////////////
	
	/**
	 * Resets the rules. 
	 * @param game The game whose rules we reset
	 */
	void reset(PrimeGame game);
	
	/**
	 * The PrimeGame object takes care of executing the move. Its use is only
	 * to react on the invalid move.
	 * @param guilty The player which played an invalid move
	 * @param move The invalid move that has been played
	 * @return One of the following values: 
	 * <ul>
	 * <li>PrimeGameRules.ACTION_IGNORE to ignore the invalid move and go on with the game</li>
	 * <li>PrimeGameRules.ACTION_ABORT_AFTER_MOVE to abort the game after the current move</li>
	 * <li>PrimeGameRules.ACTION_ABORT_AFTER_HALF_MOVE to abort the game after the current half move</li>
	 * <li>PrimeGameRules.ACTION_ABORT_IMMEDIATELY to abort the game immediately</li>
	 * </ul> 
	 */
	int invalidMove(Player guilty, int move); 

	/**
	 * Handles game exceptions
	 * @param t The Throwable that we need to handle properly
	 * @return an action code 
	 */
	int handleGameException(Throwable t);
	
	/**
	 * This method is invoked by the 
	 * PrimeGame class if the player throws an exception.
	 * @param guilty the Player who has an exception
	 * @param t the thrown exception
	 * @return Following values are allowed
	 * PrimeGameRules.ACTION_IGNORE
	 * PrimeGameRules.ACTION_ABORT_AFTER_MOVE
	 * PrimeGameRules.ACTION_ABORT_AFTER_HALF_MOVE
	 * PrimeGameRules.ACTION_ABORT_IMMEDIATELY
	 */
	int playerException(Player guilty, Throwable t); 
	
	/**
	 * @return Milliseconds allowed by this implementation for one move
	 */
	long getMoveTimeoutInMillis(PrimeGame game);
	
	/**
	 * This method is invoked by the 
	 * PrimeGame class if the player has exceeded his moveTimeout or made no move.
	 * @param guilty the Player who has a timeout
	 * @return Following values are allowed
	 * PrimeGameRules.ACTION_IGNORE
	 * PrimeGameRules.ACTION_ABORT_AFTER_MOVE
	 * PrimeGameRules.ACTION_ABORT_AFTER_HALF_MOVE
	 * PrimeGameRules.ACTION_ABORT_IMMEDIATELY
	 */
	int moveTimedOut(Player guilty);
	
	/**
	 * Specifies whether the player's output streams shall be allowed.
	 * @return true if the player's output is not redirected
	 */
	boolean allowPlayerStreamOutput();

}
