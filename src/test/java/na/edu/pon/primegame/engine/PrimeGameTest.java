/*
 * Plays games built by PrimeGameFactory with the simple test players and checks the scores, the
 * winner, and the order and payloads of the property change events. It also checks the replay of a
 * finished game, a one-number board, seeded board sizes and a refused start. The listen helper
 * attaches a listener that appends every event to the shared list, and eventNames reduces that
 * list to property names for order checks.
 */
package na.edu.pon.primegame.engine;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import na.edu.pon.primegame.competition.CompetitionRules;
import na.edu.pon.primegame.player.Player;
import na.edu.pon.primegame.player.TestPlayers;

public class PrimeGameTest {

	private List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();

	/**
	 * Registers the recording listener and returns the same game, so creating a game and listening
	 * to it fit in one expression.
	 */
	private PrimeGame listen(PrimeGame game) {
		game.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				events.add(evt);
			}
		});
		return game;
	}

	private List<String> eventNames() {
		List<String> names = new ArrayList<String>();
		for (PropertyChangeEvent e : events) {
			names.add(e.getPropertyName());
		}
		return names;
	}

	/**
	 * Board 1..6: home takes 6 and the guest gets 1, 2, 3; the guest takes 4; home takes the
	 * prime 5 and keeps 5 - 3. So home 8, guest 10.
	 */
	@Test
	public void playsOneGameByTheRules() {
		Player home = new TestPlayers.Largest();
		Player guest = new TestPlayers.SecondLargest();
		PrimeGameFactory factory = new PrimeGameFactory(6, new CompetitionRules(1000, false), null);
		PrimeGame game = listen(factory.getGameInstance(home, guest));
		game.play();

		assertTrue(game.isGameOver());
		assertEquals(8, game.getHomeScore());
		assertEquals(10, game.getGuestScore());
		assertSame(guest, game.getWinner());
		assertEquals(8, home.getScore());
		assertEquals(10, home.getOpponentScore());
		// Each of the three moves emits stopWatch, move, score and scoreDetails in that order;
		// board comes once before the first move, and gameOver comes once after the last.
		assertEquals(Arrays.asList("board", "stopWatch", "move", "score", "scoreDetails",
				"stopWatch", "move", "score", "scoreDetails",
				"stopWatch", "move", "score", "scoreDetails", "gameOver"), eventNames());
		// The first stopWatch event carries the mover, home, as its old value.
		assertSame(home, events.get(1).getOldValue());
		assertEquals(6, ((Score) events.get(2).getNewValue()).getScore());
		// The first scoreDetails event names the guest and lists the numbers 1, 2 and 3 it was
		// given when home took 6.
		assertSame(guest, events.get(4).getOldValue());
		assertArrayEquals(new Integer[] { 1, 2, 3 }, (Integer[]) events.get(4).getNewValue());
		// The fourteenth event, gameOver, carries the final Match.
		Match match = (Match) events.get(13).getNewValue();
		assertEquals(8, match.getHomeScore());
		assertEquals(10, match.getGuestScore());

		// a finished game only repeats its result
		events.clear();
		game.play();
		assertEquals(Arrays.asList("gameOver"), eventNames());
		assertEquals(10, ((Match) events.get(0).getNewValue()).getGuestScore());
	}

	/**
	 * 1 is not prime, so taking it keeps its whole value.
	 */
	@Test
	public void takingOneScoresOne() {
		// A board of size 1 holds only the number 1.
		PrimeGame game = new PrimeGameFactory(1, new CompetitionRules(1000, false), null)
				.getGameInstance(new TestPlayers.Largest(), new TestPlayers.SecondLargest());
		game.play();
		assertEquals(1, game.getHomeScore());
	}

	@Test
	public void seededFactoryGivesTheSameBoardSizeWithinBounds() {
		CompetitionRules rules = new CompetitionRules(1000, false);
		// With seed 7 and a limit of 100, the chosen size must lie from 50 to 99.
		int size = new PrimeGameFactory(100, rules, 7L, null).getBoardSize();
		assertTrue(size >= 50 && size <= 99);
		PrimeGameFactory again = new PrimeGameFactory(100, rules, 7L, null);
		// A second factory with the same seed must produce a game with the same number of board
		// entries.
		assertEquals(size, again.getGameInstance(new TestPlayers.Largest(), new TestPlayers.SecondLargest()).getTotalNumbers());
	}

	@Test
	public void refusedStartPlaysNothing() {
		StepController refuse = new StepController() {
			public boolean canStart() {
				return false;
			}

			public boolean isReadyForMove() {
				return true;
			}

			public boolean waitForGameStart() {
				return false;
			}
		};
		PrimeGameFactory factory = new PrimeGameFactory(6, new CompetitionRules(1000, false), refuse);
		PrimeGame game = listen(factory.getGameInstance(new TestPlayers.Largest(), new TestPlayers.SecondLargest()));
		// Because canStart returns false, play is expected to return without any move and to fire
		// no events.
		game.play();
		assertFalse(game.isGameOver());
		assertTrue(events.isEmpty());
	}
}
