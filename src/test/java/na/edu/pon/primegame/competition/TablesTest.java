/*
 * Tests that the match and ranking tables keep their order, clear properly and notify listeners;
 * the test registers itself as listener and counts every event it receives.
 */
package na.edu.pon.primegame.competition;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import org.junit.Test;

import na.edu.pon.primegame.player.Player;
import na.edu.pon.primegame.player.TestPlayers;

public class TablesTest implements PropertyChangeListener {

	/**
	 * JUnit creates a new instance for each test method, so this count starts at zero in each
	 * test.
	 */
	private int events = 0;

	public void propertyChange(PropertyChangeEvent evt) {
		events++;
	}

	@Test
	public void matchTableKeepsTheNewestFirstUntilCleared() {
		Player a = new TestPlayers.Largest();
		Player b = new TestPlayers.SecondLargest();
		MatchTable table = new MatchTable();
		table.addPropertyChangeListener(this);
		table.addMatch(a, 1, b, 2);
		table.addMatch(b, 3, a, 4);
		// The second match added, with b at home and guest score 4, is expected at index 0.
		assertSame(b, table.getMatches().get(0).getHome());
		assertEquals(4, table.getMatches().get(0).getGuestScore());
		table.clearMatchTable();
		assertTrue(table.getMatches().isEmpty());
		assertEquals(3, events);
	}

	@Test
	public void rankingTablePlacesAPlayerAddedLateAndResets() {
		Player a = new TestPlayers.Largest();
		Player b = new TestPlayers.SecondLargest();
		RankingTable table = new RankingTable(new Vector<Ranking>(), new CompetitionRankingSorter());
		table.addPropertyChangeListener(this);
		table.addRanking(a);
		table.updateRanking(a, 0, 1, 0);
		// no game yet ranks before a lost game
		table.addRanking(b);
		assertSame(b, table.getRankings().get(0).getPlayer());
		assertSame(table.getRankings().get(1), table.getRankingForPlayer(a));

		table.clearScores();
		assertEquals(0, table.getRankingForPlayer(a).getGamesPlayed());
		table.clearRankings();
		assertNull(table.getRankingForPlayer(a));
		// Five table-changing calls, namely two adds, one update and two clears, are expected to
		// fire exactly one event each.
		assertEquals(5, events);
	}
}
