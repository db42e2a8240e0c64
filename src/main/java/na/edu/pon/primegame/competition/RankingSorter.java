package na.edu.pon.primegame.competition;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import na.edu.pon.primegame.player.Player;

/**
 * Sort a ranking list.
 */
public interface RankingSorter extends DescriptiveComponent, Comparator<Ranking>, Serializable {
	/**
	 * Sort the rankings.
	 * @param rankings A list of rankings.
	 */
	public void sortRankings(List<Ranking> rankings);
	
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
			int scoreIncrement, int gameIncrement, int pointsIncrement);
}
