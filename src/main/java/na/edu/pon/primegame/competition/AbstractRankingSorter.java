package na.edu.pon.primegame.competition;

import java.util.Arrays;
import java.util.List;

import na.edu.pon.primegame.player.Player;

/**
 * Abstract base class for ranking sorters. Provides a default implementation
 * for {@link #sortRankings(List)}.
 */
public abstract class AbstractRankingSorter implements RankingSorter {
	/**
	 * Sort the rankings.
	 * 
	 * @param rankings
	 *            A list of rankings.
	 */
	public void sortRankings(List<Ranking> rankings) {
		// Sort a copy and refill the same list object, so holders of the list see the new order.
		// Arrays.sort on objects is stable, so entries that compare equal keep their previous
		// order.
		Ranking[] r = rankings.toArray(new Ranking[rankings.size()]);
		Arrays.sort(r, this);
		rankings.clear();
		for (int i = 0; i < r.length; i++) {
			rankings.add(r[i]);
		}
	}

	/**
	 * Update a single player ranking and move it to the correct location.
	 * 
	 * @param rankings
	 *            A {@link List} of {@link Ranking} objects.
	 * @param player
	 *            The {@link Player} to update.
	 * @param scoreIncrement
	 *            The player's score in one match.
	 * @param gameIncrement
	 *            The player's gamesPlayed counter. Usually 1
	 * @param pointsIncrement
	 *            A player's points for one match.
	 */
	public void updateSingleRanking(List<Ranking> rankings, Player player,
			int scoreIncrement, int gameIncrement, int pointsIncrement) {

		// Find position of player in ranking list
		int rPos = -1;
		// r keeps pointing at the matched ranking after the break. The moves below use it.
		Ranking r = null;
		for (int i = 0; i < rankings.size(); i++) {
			r = rankings.get(i);
			if (r.getPlayer().equals(player)) {
				rPos = i;
				r.setScore(r.getScore() + scoreIncrement);
				r.setPoints(r.getPoints() + pointsIncrement);
				r.setGamesPlayed(r.getGamesPlayed() + gameIncrement);
				break;
			}
		}

		// Not found, exit.
		if (rPos == -1) {
			// An unknown player only produces a console message. The list is left unchanged and
			// nothing is thrown.
			System.out.println("Player " + player.getPlayerName()
					+ " not found in current ranking table.");
			return;
		}

		// Go up
		int nPos;
		boolean ok = false;
		// Moving up assumes the rest of the list is sorted. nPos stops on the first entry r does
		// not beat, or -1, so r goes in at nPos + 1.
		for (nPos = rPos - 1; nPos >= 0; nPos--) {
			if (compare(r, rankings.get(nPos)) < 0) {
				ok = true;
			} else {
				break;
			}
		}
		if (ok) {
			rankings.add(nPos + 1, rankings.remove(rPos));
		} else {
			// Go down
			for (nPos = rPos + 1; nPos < rankings.size(); nPos++) {
				if (compare(r, rankings.get(nPos)) > 0) {
					ok = true;
				} else {
					break;
				}
			}
			if (ok) {
				// remove(rPos) shifts later entries down by one, hence nPos - 1. Example: rPos 2,
				// loop stops at 5, and r is inserted at index 4.
				rankings.add(nPos - 1, rankings.remove(rPos));
			}
		}
	}

	/**
	 * Compare two individual rankings.
	 */
	public abstract int compare(Ranking o1, Ranking o2);
}
