package na.edu.pon.primegame.competition;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import na.edu.pon.primegame.engine.Match;
import na.edu.pon.primegame.engine.PrimeGame;
import na.edu.pon.primegame.engine.Score;
import na.edu.pon.primegame.engine.StepController;
import na.edu.pon.primegame.player.Player;

/**
 * Step-by-step play on the console: each game waits for Enter on standard input before each
 * move, and, registered as a listener on a game, shows its events as they happen. Once the input
 * ends, the games run on without waiting.
 */
public class ConsoleStepController implements StepController, PropertyChangeListener {

	/**
	 * Standard input, read a line a move.
	 */
	private BufferedReader input = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * Whether standard input has ended.
	 */
	private boolean inputEnded = false;

	/**
	 * A game may always start.
	 */
	public boolean canStart() {
		return true;
	}

	/**
	 * Prompts for Enter and waits for it, unless the input has ended.
	 * @return true, once a line was read or the input has ended
	 */
	public boolean isReadyForMove() {
		if (!inputEnded) {
			System.out.print("Press Enter for the next move.");
			System.out.flush();
			try {
				inputEnded = (input.readLine() == null);
			} catch (IOException e) {
				inputEnded = true;
			}
		}
		return true;
	}

	/**
	 * The games wait for {@link #canStart()}.
	 */
	public boolean waitForGameStart() {
		return true;
	}

	/**
	 * Shows a game's board, moves, divisors awarded, scores and result.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String event = evt.getPropertyName();
		if (PrimeGame.EVENT_BOARD.equals(event)) {
			System.out.println("Board: " + evt.getNewValue());
		} else if (PrimeGame.EVENT_MOVE.equals(event)) {
			Score move = (Score) evt.getNewValue();
			System.out.println(move.getPlayer().getPlayerName() + " takes " + move.getScore());
		} else if (PrimeGame.EVENT_SCORE_DETAILS.equals(event)) {
			PrimeGame game = (PrimeGame) evt.getSource();
			System.out.println(((Player) evt.getOldValue()).getPlayerName() + " receives "
					+ Arrays.toString((Integer[]) evt.getNewValue()) + ", score " + game.getHomeScore() + " : "
					+ game.getGuestScore());
		} else if (PrimeGame.EVENT_GAME_OVER.equals(event)) {
			Match match = (Match) evt.getNewValue();
			System.out.println("Game over: " + match.getHome().getPlayerName() + " " + match.getHomeScore() + " : "
					+ match.getGuestScore() + " " + match.getGuest().getPlayerName());
		}
	}
}
