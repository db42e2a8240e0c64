package na.edu.pon.primegame.competition;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import na.edu.pon.primegame.engine.Match;
import na.edu.pon.primegame.engine.MatchSelector;
import na.edu.pon.primegame.engine.PrimeGame;
import na.edu.pon.primegame.engine.PrimeGameFactory;
import na.edu.pon.primegame.player.Player;
import na.edu.pon.primegame.util.LoggingSupport;

/**
 * The start of the program: plays a competition between the players named on the command line,
 * each pair twice with home and guest swapped, and prints each result and the final ranking.
 */
public class Competition implements PropertyChangeListener {

	/**
	 * How the program is called.
	 */
	public static final String USAGE = "Usage: java -cp primegame.jar:<players> " + Competition.class.getName()
			+ " [-board N] [-seed S] [-timeout MS] [-sorter average|competition|total] [-output] [-step]"
			+ " [-log FILE] [-export FILE] PlayerClass PlayerClass...";

	/**
	 * One ranking a player.
	 */
	private RankingTable rankingTable;

	/**
	 * The finished matches.
	 */
	private MatchTable matchTable = new MatchTable();

	/**
	 * Hands out the matches to play.
	 */
	private MatchSelector matchSelector;

	/**
	 * The rules of all games.
	 */
	private CompetitionRules rules;

	/**
	 * Creates the games.
	 */
	private PrimeGameFactory factory;

	/**
	 * Makes the games wait for Enter before each move and shows their events, or null.
	 */
	private ConsoleStepController stepController;

	/**
	 * The file to export the ranking table to, or null.
	 */
	private String exportFile;

	/**
	 * Starts a competition and ends the program with its exit status. The end is forced, since a
	 * player's move thread that timed out may still run.
	 * @param args the command line
	 */
	public static void main(String[] args) {
		System.exit(new Competition().run(args));
	}

	/**
	 * Sets the competition up from the command line, plays it, prints its ranking and exports it
	 * if asked. A mistake on the command line is printed with the usage on standard error.
	 * @param args the command line
	 * @return the exit status: 0 once the competition was played, 1 after a mistake
	 */
	public int run(String[] args) {
		try {
			setUp(args);
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			System.err.println(USAGE);
			return 1;
		}
		System.out.println(factory.getDescription());
		System.out.println(rules.getDescription());
		System.out.println(rankingTable.getRankingSorter().getDescription());
		playMatches();
		printRankings();
		if (exportFile != null) {
			try {
				rankingTable.exportRankings(exportFile);
			} catch (IOException e) {
				System.err.println(e.getMessage());
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Reads the command line and builds the tables, the match selector, the rules and the game
	 * factory.
	 * @param args the command line
	 * @throws IllegalArgumentException if the command line has a mistake
	 */
	private void setUp(String[] args) {
		int boardSize = 100;
		Long seed = null;
		long timeout = 1000;
		boolean output = false;
		String logFile = null;
		RankingSorter sorter = new AveragePointsRankingSorter();
		Vector<Ranking> rankings = new Vector<Ranking>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-output")) {
				output = true;
			} else if (args[i].equals("-step")) {
				stepController = new ConsoleStepController();
			} else if (args[i].equals("-board")) {
				boardSize = Integer.parseInt(valueOf(args, ++i));
			} else if (args[i].equals("-seed")) {
				seed = Long.valueOf(valueOf(args, ++i));
			} else if (args[i].equals("-timeout")) {
				timeout = Long.parseLong(valueOf(args, ++i));
			} else if (args[i].equals("-sorter")) {
				sorter = createSorter(valueOf(args, ++i));
			} else if (args[i].equals("-log")) {
				logFile = valueOf(args, ++i);
			} else if (args[i].equals("-export")) {
				exportFile = valueOf(args, ++i);
			} else if (args[i].startsWith("-")) {
				throw new IllegalArgumentException("Unknown option " + args[i]);
			} else {
				rankings.add(new Ranking(createPlayer(args[i])));
			}
		}
		if (rankings.size() < 2) {
			throw new IllegalArgumentException("At least two players are needed.");
		}
		rules = new CompetitionRules(timeout, output);
		if (seed == null) {
			factory = new PrimeGameFactory(boardSize, rules, stepController);
		} else {
			factory = new PrimeGameFactory(boardSize, rules, seed.longValue(), stepController);
		}
		rankingTable = new RankingTable(rankings, sorter);
		matchSelector = new CompetitionMatchSelector(rankingTable);
		if (logFile != null) {
			// The console handler goes first, while the loggers still publish through their parent.
			LoggingSupport.disableConsoleLogging();
			LoggingUtils.initialiseLogging(logFile, Level.ALL, true, false);
		}
	}

	/**
	 * @return the value of an option
	 * @throws IllegalArgumentException if the command line ends before it
	 */
	private static String valueOf(String[] args, int i) {
		if (i == args.length) {
			throw new IllegalArgumentException("Option " + args[i - 1] + " needs a value.");
		}
		return args[i];
	}

	/**
	 * @return the ranking order of that name
	 * @throws IllegalArgumentException if there is none
	 */
	private static RankingSorter createSorter(String name) {
		if (name.equals("average")) {
			return new AveragePointsRankingSorter();
		} else if (name.equals("competition")) {
			return new CompetitionRankingSorter();
		} else if (name.equals("total")) {
			return new TotalScoreRankingSorter();
		}
		throw new IllegalArgumentException("Unknown ranking order " + name);
	}

	/**
	 * @return a new player of the class of that name
	 * @throws IllegalArgumentException if the class is missing, is no player or can't be created
	 */
	private static Player createPlayer(String className) {
		Object player;
		try {
			player = Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Player class not found: " + className);
		} catch (Exception e) {
			throw new IllegalArgumentException("Player " + className + " can't be created: " + e);
		}
		if (!(player instanceof Player)) {
			throw new IllegalArgumentException(className + " is no " + Player.class.getName());
		}
		return (Player) player;
	}

	/**
	 * Plays each match that the match selector hands out. A player disqualified in a match is
	 * ranked last with the cause as its reason, and its remaining matches are dropped.
	 */
	public void playMatches() {
		while (matchSelector.hasNextMatch()) {
			try {
				playMatch(matchSelector.getNextMatch());
			} catch (DisqualificationException e) {
				Player player = e.getDisqualifiedPlayer();
				Ranking ranking = rankingTable.getRankingForPlayer(player);
				ranking.setDisqualified(true);
				ranking.setDisqualificationReason(String.valueOf(e.getCause()));
				matchSelector.removeMatchesWith(player);
				rankingTable.sort();
				System.out.println(player.getPlayerName() + " is disqualified: " + ranking.getDisqualificationReason());
			}
		}
		// The move times of the last game's players changed after the others' rankings were placed.
		rankingTable.sort();
	}

	/**
	 * Plays one match and enters its result in the match table and the rankings: 2 points for a
	 * win, 1 for a draw, none for a loss.
	 * @param match the match to play
	 * @throws DisqualificationException if a player was disqualified; the match then counts for
	 * nobody
	 */
	public void playMatch(Match match) throws DisqualificationException {
		PrimeGame game = factory.getGameInstance(match.getHome(), match.getGuest());
		game.addPropertyChangeListener(this);
		if (stepController != null) {
			game.addPropertyChangeListener(stepController);
		}
		game.play();
		if (rules.getDisqualification() != null) {
			throw rules.getDisqualification();
		}
		int homeScore = game.getHomeScore();
		int guestScore = game.getGuestScore();
		matchTable.addMatch(match.getHome(), homeScore, match.getGuest(), guestScore);
		updateRanking(match.getHome(), homeScore, guestScore);
		updateRanking(match.getGuest(), guestScore, homeScore);
		System.out.println("Match " + matchSelector.getCurrentMatchNumber() + " of " + matchSelector.getTotalMatches() + ": "
				+ match.getHome().getPlayerName() + " " + homeScore + " : " + guestScore + " " + match.getGuest().getPlayerName());
	}

	/**
	 * Adds one game's score and points to a player's ranking.
	 */
	private void updateRanking(Player player, int score, int opponentScore) {
		int points = (score > opponentScore) ? 2 : (score == opponentScore) ? 1 : 0;
		rankingTable.updateRanking(player, score, 1, points);
	}

	/**
	 * Adds the time of each move to the mover's ranking.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (PrimeGame.EVENT_STOP_WATCH.equals(evt.getPropertyName())) {
			Ranking ranking = rankingTable.getRankingForPlayer((Player) evt.getOldValue());
			ranking.setTotalMatchTime(ranking.getTotalMatchTime() + ((Long) evt.getNewValue()).longValue());
		}
	}

	/**
	 * Prints the ranking table: place, name, points, score, games, time and, where disqualified,
	 * the reason.
	 */
	public void printRankings() {
		List<Ranking> rankings = rankingTable.getRankings();
		System.out.println("Place Player               Points  Score  Games   Time (ms)");
		for (int i = 0; i < rankings.size(); i++) {
			Ranking r = rankings.get(i);
			System.out.println(String.format("%5d %-20s %6d %6d %6d %11d", i + 1, r, r.getPoints(), r.getScore(),
					r.getGamesPlayed(), r.getTotalMatchTime())
					+ (r.isDisqualified() ? "  disqualified: " + r.getDisqualificationReason() : ""));
		}
	}

	/**
	 * @return the ranking table
	 */
	public RankingTable getRankingTable() {
		return rankingTable;
	}

	/**
	 * @return the match table
	 */
	public MatchTable getMatchTable() {
		return matchTable;
	}
}
