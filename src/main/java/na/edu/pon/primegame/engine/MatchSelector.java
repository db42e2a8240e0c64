package na.edu.pon.primegame.engine;

import na.edu.pon.primegame.player.Player;

/**
 * Hands out the Matches of a competition one by one, like an iterator. resetMatchSelector restarts
 * the order; removeMatchesWith drops pending Matches of one Player.
 */
public interface MatchSelector {

	/**
	 * @return true if there is a next Match
	 */
	boolean hasNextMatch();
	
	/**
	 * Return the next unplayed Match in the game.
	 * @return next available Match
	 */
	Match getNextMatch();
	
	/**
	 * Resets the MatchSelector so that it returns the Matches from the
	 * beginning of its strategy again
	 */
	void resetMatchSelector();
	
	/**
	 * @return the number of the current Match
	 */
	int getCurrentMatchNumber();
	
	/**
	 * @return the total number of Matches
	 */
	int getTotalMatches();

	/**
	 * @return number of players that shall play the game in total
	 */
	int getPlayers();
	
	/**
	 * Ensures the MatchSelector no longer presents matches that 
	 * contain the passed in {@link Player}.
	 * @param player The player who should no longer be part of any Match
	 */
	void removeMatchesWith(Player player);
}
