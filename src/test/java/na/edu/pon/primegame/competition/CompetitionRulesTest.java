/*
 * Tests CompetitionRules by playing short games from a PrimeGameFactory on the board 1..5. An
 * invalid or late guest move is expected to end the game after that move without a
 * disqualification. A player's exception records a disqualification, which the next game from the
 * same factory clears. A player's console output goes to a file unless the rules allow output.
 * playAgainstFailingGuest builds the shared game and checks the end state that the first two cases
 * have in common.
 */
package na.edu.pon.primegame.competition;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TreeSet;

import org.junit.Test;

import na.edu.pon.primegame.engine.PrimeGame;
import na.edu.pon.primegame.engine.PrimeGameFactory;
import na.edu.pon.primegame.player.Player;
import na.edu.pon.primegame.player.TestPlayers;

public class CompetitionRulesTest {

	/**
	 * Board 1..5: home takes the prime 5 (5 - 3) and the guest gets 1; the guest's failed move
	 * ends the game after that full move.
	 */
	private PrimeGame playAgainstFailingGuest(Player guest, long timeout) {
		CompetitionRules rules = new CompetitionRules(timeout, false);
		// The null third argument is the step controller slot, the same one Competition fills only
		// with -step.
		PrimeGame game = new PrimeGameFactory(5, rules, null).getGameInstance(new TestPlayers.Largest(), guest);
		game.play();
		assertTrue(game.isGameOver());
		assertEquals(2, game.getHomeScore());
		assertEquals(1, game.getGuestScore());
		// Only 1 and 5 have left the board, so play stopped after one full move by each side.
		assertEquals(new TreeSet<Integer>(Arrays.asList(2, 3, 4)), game.getNumbers());
		// An invalid or late move only ends the game; CompetitionRules sets a disqualification
		// only in playerException.
		assertNull(rules.getDisqualification());
		return game;
	}

	@Test
	public void invalidMoveEndsTheGameAfterTheMove() {
		playAgainstFailingGuest(new TestPlayers.Invalid(), 1000);
	}

	@Test
	public void lateMoveEndsTheGameAfterTheMove() {
		long t0 = System.currentTimeMillis();
		playAgainstFailingGuest(new TestPlayers.Sleeper(), 100);
		// The sleeper is cut off near the 100 ms timeout, so the game must finish well within 1500
		// ms.
		assertTrue(System.currentTimeMillis() - t0 < 1500);
	}

	@Test
	public void playerExceptionDisqualifiesUntilTheNextGame() {
		CompetitionRules rules = new CompetitionRules(1000, false);
		PrimeGameFactory factory = new PrimeGameFactory(5, rules, null);
		Player thrower = new TestPlayers.Thrower();
		PrimeGame game = factory.getGameInstance(new TestPlayers.Largest(), thrower);
		game.play();

		DisqualificationException dq = rules.getDisqualification();
		assertTrue(dq instanceof ExceptionDisqualificationException);
		assertSame(thrower, dq.getDisqualifiedPlayer());
		// The exception records the game that the rules received through reset.
		assertSame(game, dq.getGame());
		assertEquals("boom", dq.getCause().getMessage());
		// the game stopped at once: home's move counted, the guest's never came
		assertEquals(2, game.getHomeScore());
		assertEquals(1, game.getGuestScore());

		// The next game from the same factory hands the shared rules object to reset, which is
		// expected to clear the earlier disqualification.
		factory.getGameInstance(new TestPlayers.Largest(), new TestPlayers.SecondLargest()).play();
		assertNull(rules.getDisqualification());
	}

	@Test
	public void playerOutputGoesToItsFileUnlessAllowed() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			playAgainstFailingGuest(new TestPlayers.Invalid(), 1000);
			assertEquals("", seen.toString());
			// The test expects the output file name to be made from the player name and the
			// current day of the year.
			File file = new File("OUT-Invalid-" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + ".tmp");
			assertTrue(new String(Files.readAllBytes(file.toPath())).contains("no such number"));

			// With output allowed, the same player's printing is expected on System.out instead.
			new PrimeGameFactory(5, new CompetitionRules(1000, true), null)
					.getGameInstance(new TestPlayers.Largest(), new TestPlayers.Invalid()).play();
			assertTrue(seen.toString().contains("no such number"));
		} finally {
			System.setOut(console);
		}
	}
}
