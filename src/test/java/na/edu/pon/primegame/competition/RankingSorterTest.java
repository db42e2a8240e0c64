/*
 * Tests the three ranking sorters and updateSingleRanking on rankings built by hand. assertSorts
 * hands a sorter the expected order reversed, so a sorter that leaves the list as it is fails.
 * disqualified marks a ranking so the tests can check where each order puts it.
 */
package na.edu.pon.primegame.competition;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import na.edu.pon.primegame.player.TestPlayers;

public class RankingSorterTest {

	/**
	 * Each ranking gets its own player object, so updateSingleRanking can find one by its player.
	 */
	private static Ranking ranking(int points, int score, int games, long time) {
		Ranking r = new Ranking(new TestPlayers.Largest());
		r.setPoints(points);
		r.setScore(score);
		r.setGamesPlayed(games);
		r.setTotalMatchTime(time);
		return r;
	}

	private static Ranking disqualified(int points, int score, int games) {
		Ranking r = ranking(points, score, games, 0);
		r.setDisqualified(true);
		return r;
	}

	/**
	 * Sorts the expected order reversed and checks that it comes back.
	 */
	private static void assertSorts(RankingSorter sorter, Ranking... expected) {
		List<Ranking> rankings = new Vector<Ranking>();
		for (int i = expected.length - 1; i >= 0; i--) {
			rankings.add(expected[i]);
		}
		sorter.sortRankings(rankings);
		assertEquals(Arrays.asList(expected), rankings);
	}

	@Test
	public void averageOrderIsAveragePointsThenMoreGamesThenScorePerGameThenTime() {
		// The averages are 1.5, then 1.0 for both 2 in 2 games and 1 in 1 game, where more games
		// go first. Next come 10.5 against 10 points of score per game, then 10 ms before 30 ms.
		// The disqualified ranking goes last despite its 2.0.
		assertSorts(new AveragePointsRankingSorter(),
				ranking(3, 10, 2, 0), // 1.5 points a game
				ranking(2, 21, 2, 50), // 10.5 a game
				ranking(2, 20, 2, 10),
				ranking(2, 20, 2, 30),
				ranking(1, 100, 1, 0), // the same average in fewer games
				disqualified(4, 100, 2));
	}

	@Test
	public void competitionOrderIsPointsThenScoreThenFewerGamesThenTime() {
		// 4 points lead. Among 3 points a score of 50 goes first; at a score of 40, 2 games beat
		// 3, then 5 ms beats 20 ms. The disqualified ranking is last despite its 10 points.
		assertSorts(new CompetitionRankingSorter(),
				ranking(4, 10, 3, 0),
				ranking(3, 50, 3, 0),
				ranking(3, 40, 2, 0),
				ranking(3, 40, 3, 5),
				ranking(3, 40, 3, 20),
				disqualified(10, 100, 1));
	}

	@Test
	public void totalScoreOrderIsScoreThenPointsWhateverTheDisqualification() {
		// Here the disqualified ranking leads on its score of 100. The tie at 50 is broken by
		// points, 5 over 3.
		assertSorts(new TotalScoreRankingSorter(),
				disqualified(0, 100, 1),
				ranking(5, 50, 1, 0),
				ranking(3, 50, 1, 0),
				ranking(9, 10, 1, 0));
	}

	@Test
	public void updatedRankingMovesDownAndUp() {
		Ranking p = ranking(4, 0, 2, 0);
		Ranking q = ranking(3, 0, 2, 0);
		Ranking r = ranking(2, 0, 2, 0);
		Ranking s = ranking(1, 0, 2, 0);
		List<Ranking> rankings = new Vector<Ranking>(Arrays.asList(p, q, r, s));
		RankingSorter sorter = new AveragePointsRankingSorter();

		// a lost game: 4 points in 3 games, between 1.5 and 1.0
		sorter.updateSingleRanking(rankings, p.getPlayer(), 0, 1, 0);
		assertEquals(Arrays.asList(q, p, r, s), rankings);
		// 5 points in 3 games is the best average
		sorter.updateSingleRanking(rankings, s.getPlayer(), 10, 1, 4);
		assertEquals(Arrays.asList(s, q, p, r), rankings);
		// The score is added to s's earlier score: 0 + 10.
		assertEquals(10, s.getScore());
	}
}
