package na.edu.pon.primegame.competition;

import java.util.List;
import java.util.Vector;

import na.edu.pon.primegame.engine.Match;
import na.edu.pon.primegame.engine.MatchSelector;
import na.edu.pon.primegame.player.Player;

/**
 * Implementation of match selector for competition tournaments. Plays each
 * player against each other player. When generating the match list, the
 * matches of each player are spread out.
 */
public class CompetitionMatchSelector implements MatchSelector {
	/**
	 * Ranking table.
	 */
	private RankingTable rankingTable;

	/**
	 * Counter of the current game.
	 */
	private int currentGame = 0;

	/**
	 * Our list of matches.
	 */
	private List<Match> matches;

	/**
	 * Constructor
	 */
	public CompetitionMatchSelector(RankingTable rankingTable) {
		this.rankingTable = rankingTable;

		// Capacity n*(n-1) is one match per ordered pair, so each pair meets twice with home and
		// guest swapped. For example, 4 players give 12 matches. With 0 or 1 player, no matches
		// are generated.
		matches = new Vector<Match>(getPlayers() * (getPlayers() - 1));
		generateMatches();
		resetMatchSelector();
	}

	/**
	 * Generate the match list. Make sure that opponents are spread maximally.
	 */
	private synchronized void generateMatches() {
		if (matches.size() > 0) {
			matches.clear();
		}

		// Generate a list of matches - try to maximize distance between opponents
		for (int d = 1; d <= getPlayers() - 1; d++) {
			for (int homeIndex = 0; homeIndex < getPlayers(); homeIndex++) {
				// Pairings follow the ranking table's order at the time this runs.
				Player home = rankingTable.getRankings().get(homeIndex)
						.getPlayer();
				int guestIndex = (homeIndex + d) % getPlayers();
				Player guest = rankingTable.getRankings().get(guestIndex)
						.getPlayer();

				Match m = new Match(home, guest);
				matches.add(m);
			}
		}
	}

	/**
	 * Remove all matches from the match selector that a certain player is
	 * involved in. Current game counter will be updated accordingly.
	 * 
	 * @param player
	 *            The player whose matches are removed.
	 */
	public synchronized void removeMatchesWith(Player player) {
		// Need to iterate backwards to be able to delete easily.
		for (int i = matches.size() - 1; i >= 0; i--) {
			// The loop runs backwards so that removing index i does not shift entries still to be
			// visited.
			Match m = matches.get(i);
			if (m.getHome().equals(player) || m.getGuest().equals(player)) {
				matches.remove(i);
				// Matches before currentGame were already handed out. Decrementing keeps
				// currentGame on the same next match.
				if (i < currentGame) {
					currentGame--;
				}
			}
		}
	}

	/**
	 * True if more matches exist.
	 * 
	 * @return True if more matches exist, false otherwise.
	 */
	public synchronized boolean hasNextMatch() {
		if (currentGame < getTotalMatches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get next match to be played from the match list.
	 * 
	 * @return Next match to be played.
	 */
	public synchronized Match getNextMatch() {
		// Callers must check hasNextMatch first. Past the end, Vector.get throws.
		return matches.get(currentGame++);
	}

	/**
	 * Current match number.
	 */
	public synchronized int getCurrentMatchNumber() {
		return currentGame;
	}

	/**
	 * Total number of matches.
	 */
	public synchronized int getTotalMatches() {
		return matches.size();
	}

	/**
	 * Reset MatchSelector.
	 */
	public synchronized void resetMatchSelector() {
		currentGame = 0;
	}

	/**
	 * Get number of participants.
	 */
	public int getPlayers() {
		// This is the live size of the ranking table, not a count fixed at construction.
		return rankingTable.getRankings().size();
	}
}
