/*
 * Runs Competition.run end to end with TestPlayers class names on the command line and checks what
 * it leaves behind. The cases cover a full competition with export, a disqualified player, a
 * command-line mistake, logging to a file, and step play driven through piped standard input.
 * assertMatch and assertRanking compare a match or ranking by player name and numbers. waitFor
 * polls captured output for step play, which runs on its own thread.
 */
package na.edu.pon.primegame.competition;

import static org.junit.Assert.*;

import java.beans.XMLDecoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import na.edu.pon.primegame.engine.Match;
import na.edu.pon.primegame.player.TestPlayers;

public class CompetitionTest {

	/**
	 * createPlayer loads players through Class.forName, so the binary name from getName is needed;
	 * for nested classes it contains '$'.
	 */
	private static final String LARGEST = TestPlayers.Largest.class.getName();
	private static final String SECOND = TestPlayers.SecondLargest.class.getName();
	private static final String SLEEPER = TestPlayers.Sleeper.class.getName();
	private static final String THROWER = TestPlayers.Thrower.class.getName();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void assertMatch(Match match, String home, int homeScore, String guest, int guestScore) {
		assertEquals(home, match.getHome().getPlayerName());
		assertEquals(homeScore, match.getHomeScore());
		assertEquals(guest, match.getGuest().getPlayerName());
		assertEquals(guestScore, match.getGuestScore());
	}

	private static void assertRanking(Ranking ranking, String name, int points, int score, int games) {
		assertEquals(name, ranking.getPlayer().getPlayerName());
		assertEquals(points, ranking.getPoints());
		assertEquals(score, ranking.getScore());
		assertEquals(games, ranking.getGamesPlayed());
	}

	/**
	 * On the board 1..10 Largest beats SecondLargest 26:25 at home and loses 22:29 away; the
	 * Sleeper's move always comes too late, which ends its games after that move.
	 */
	@Test
	public void playsEveryPairTwiceAndRanksThePlayers() throws Exception {
		File export = folder.newFile("rankings.xml");
		Competition competition = new Competition();
		assertEquals(0, competition.run(new String[] { "-board", "10", "-timeout", "100", "-export", export.getPath(),
				LARGEST, SECOND, SLEEPER }));

		List<Match> matches = competition.getMatchTable().getMatches();
		// Three players, each pair playing twice with home and guest swapped, gives 3 × 2 = 6
		// matches.
		assertEquals(6, matches.size());
		assertMatch(matches.get(5), "Largest", 26, "SecondLargest", 25);
		assertMatch(matches.get(4), "SecondLargest", 9, "Sleeper", 4);
		assertMatch(matches.get(3), "Sleeper", 8, "Largest", 10);
		assertMatch(matches.get(2), "Largest", 10, "Sleeper", 8);
		assertMatch(matches.get(1), "SecondLargest", 29, "Largest", 22);
		assertMatch(matches.get(0), "Sleeper", 4, "SecondLargest", 9);

		// equal average points: the higher score per game goes first
		List<Ranking> rankings = competition.getRankingTable().getRankings();
		// SecondLargest has 0 + 2 + 2 + 2 = 6 points and 25 + 29 + 9 + 9 = 72. Largest has 2 + 0 +
		// 2 + 2 = 6 points and 26 + 22 + 10 + 10 = 68, so 18 per game beats 17.
		assertRanking(rankings.get(0), "SecondLargest", 6, 72, 4);
		assertRanking(rankings.get(1), "Largest", 6, 68, 4);
		assertRanking(rankings.get(2), "Sleeper", 0, 24, 4);
		// each of the sleeper's four moves took the whole timeout
		assertTrue(rankings.get(2).getTotalMatchTime() >= 400);

		// The export is expected to be java.beans XML that decodes back to a whole RankingTable,
		// sorter included.
		XMLDecoder decoder = new XMLDecoder(new FileInputStream(export));
		RankingTable read = (RankingTable) decoder.readObject();
		decoder.close();
		assertTrue(read.getRankingSorter() instanceof AveragePointsRankingSorter);
		assertRanking(read.getRankings().get(0), "SecondLargest", 6, 72, 4);
		// The move times summed by propertyChange must survive the export.
		assertEquals(rankings.get(2).getTotalMatchTime(), read.getRankings().get(2).getTotalMatchTime());
	}

	/**
	 * The thrower fails in the second match, SecondLargest against it; of its matches none
	 * counts, and the next match played is SecondLargest against Largest.
	 */
	@Test
	public void disqualifiedPlayerIsRankedLastAndPlaysNoMore() {
		Competition competition = new Competition();
		assertEquals(0, competition.run(new String[] { "-board", "10", "-sorter", "competition", LARGEST, SECOND, THROWER }));

		List<Match> matches = competition.getMatchTable().getMatches();
		// Only the two games between Largest and SecondLargest count; the thrower's match counts
		// for nobody.
		assertEquals(2, matches.size());
		assertMatch(matches.get(0), "SecondLargest", 29, "Largest", 22);
		List<Ranking> rankings = competition.getRankingTable().getRankings();
		// The competition order ties on 2 points and then ranks by score: 29 + 25 = 54 against 22
		// + 26 = 48.
		assertRanking(rankings.get(0), "SecondLargest", 2, 54, 2);
		assertRanking(rankings.get(1), "Largest", 2, 48, 2);
		assertRanking(rankings.get(2), "Thrower", 0, 0, 0);
		assertTrue(rankings.get(2).isDisqualified());
		// The reason is String.valueOf of the cause, which is the exception's class name followed
		// by its message.
		assertEquals("java.lang.IllegalStateException: boom", rankings.get(2).getDisqualificationReason());
	}

	@Test
	public void mistakeIsPrintedWithTheUsage() {
		PrintStream console = System.err;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setErr(new PrintStream(seen, true));
		try {
			assertEquals(1, new Competition().run(new String[] { LARGEST, "NoSuchPlayer" }));
		} finally {
			System.setErr(console);
		}
		// Standard error must hold exactly the message line and then the usage line.
		assertEquals("Player class not found: NoSuchPlayer" + System.lineSeparator() + Competition.USAGE
				+ System.lineSeparator(), seen.toString());
	}

	@Test
	public void logGoesToOneFileAndNotToTheConsole() throws Exception {
		File log = new File(folder.getRoot(), "competition.log");
		assertEquals(0, new Competition().run(new String[] { "-board", "4", "-log", log.getPath(), LARGEST, SECOND }));
		// setUp removes the console handler before LoggingUtils adds the file handler, so no
		// ConsoleHandler may remain on the root logger.
		for (Handler handler : Logger.getLogger("").getHandlers()) {
			assertFalse(handler instanceof ConsoleHandler);
		}
		assertTrue(Logging.LOG_PLAYER.getHandlers()[0] instanceof FileHandler);
		// Both loggers must write through the same FileHandler, so everything lands in one file.
		assertSame(Logging.LOG_PLAYER.getHandlers()[0], Logging.LOG_MATCH.getHandlers()[0]);
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Largest [" + LARGEST + "] won the game."));
	}

	/**
	 * Polls every 10 ms, at most 500 times, until text occurs more than times times. The -1 limit
	 * keeps a trailing empty piece, so the number of occurrences is the array length minus 1. The
	 * final assert then demands exactly times occurrences.
	 */
	private static void waitFor(ByteArrayOutputStream out, String text, int times) throws InterruptedException {
		for (int i = 0; i < 500 && out.toString().split(text, -1).length <= times; i++) {
			Thread.sleep(10);
		}
		assertEquals(times + 1, out.toString().split(text, -1).length);
	}

	/**
	 * Board 1..6: Largest takes 6, SecondLargest 4, Largest 5.
	 */
	@Test
	public void stepPlayWaitsForEnterBeforeEachMove() throws Exception {
		InputStream keyboard = System.in;
		PrintStream console = System.out;
		PipedOutputStream keys = new PipedOutputStream();
		// ConsoleStepController wraps System.in when it is created in setUp, so the pipe must be
		// in place before run starts.
		System.setIn(new PipedInputStream(keys));
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			// run blocks in readLine waiting for Enter, so it has to play on its own thread while
			// the test types.
			Thread competition = new Thread() {
				public void run() {
					new Competition().run(new String[] { "-step", "-board", "6", LARGEST, SECOND });
				}
			};
			competition.start();
			// The first prompt comes after the board event but before any move.
			waitFor(seen, "Press Enter", 1);
			assertTrue(seen.toString().contains("Board: [1, 2, 3, 4, 5, 6]"));
			assertFalse(seen.toString().contains("takes"));
			keys.write('\n');
			keys.flush();
			waitFor(seen, "Press Enter", 2);
			assertTrue(seen.toString().contains("Largest takes 6"));
			// The guest receives the divisors 1, 2 and 3 of 6, a total of 6, which ties the score
			// 6 : 6.
			assertTrue(seen.toString().contains("SecondLargest receives [1, 2, 3], score 6 : 6"));
			assertFalse(seen.toString().contains("takes 4"));
			// Closing the pipe makes readLine return null, which ends the input, so the rest of
			// the game runs without prompting.
			keys.close();
			competition.join(5000);
			assertTrue(seen.toString().contains("Largest takes 5"));
			assertTrue(seen.toString().contains("Game over: Largest 8 : 10 SecondLargest"));
			// After the input ends no further prompt may appear, so exactly two remain.
			assertEquals(2, seen.toString().split("Press Enter", -1).length - 1);
		} finally {
			System.setIn(keyboard);
			System.setOut(console);
		}
	}
}
