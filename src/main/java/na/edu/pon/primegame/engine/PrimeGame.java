package na.edu.pon.primegame.engine;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;

import na.edu.pon.primegame.competition.Logging;
import na.edu.pon.primegame.player.Player;

/**
 * This is the central class in this competition: The prime game. It is a 
 * turn-based game where two players compete against each other. The time
 * allowed for each move is given by 
 * {@link PrimeGameRules#getMoveTimeoutInMillis(PrimeGame)}.
 * <p>
 * Via a {@link PrimeGameRules} object, the class reports whenever an 
 * invalid move has been played, whenever the move method takes longer than 
 * allowed or if there is a general game exception.
 * <p>
 * The PrimeGame object keeps the game rules and the players, and takes care 
 * about timeouts and such.
 * After initialization, the main method you might be interested 
 * in is <code>play()</code>.
 * <p>
 * Results of the game can be taken from getter methods.
 */
public class PrimeGame implements Logging {

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
	
	//////////////////////////
	// CONSTANTS
	//////////////////////////
	
	/**
	 * Fired when the board is ready. 
	 * The value is a TreeSet of Integers which need 
	 * to be added to the board initially.   
	 */
	public static final String EVENT_BOARD = "board";
	
	/**
	 * Fired when we have a score that 
	 * needs to be added. The value is a Score object.
	 */
	public static final String EVENT_SCORE = "score";
	
	/**
	 * Fired when a player receives the remaining divisors of the 
	 * number his opponent has taken. 
	 * The numbers to add are an array of Integers. The old value of 
	 * the event contains a Player object indicating who the numbers 
	 * are assigned to. 
	 */
	public static final String EVENT_SCORE_DETAILS = "scoreDetails";
	
	/**
	 * Fired when a player has taken his move. The value is a Score object.
	 */
	public static final String EVENT_MOVE = "move";
	
	/**
	 * Fired when the game is over
	 */
	public static final String EVENT_GAME_OVER = "gameOver";
	
	
	/**
	 * If you want to display a StopWatch, use this event. The old value is the Player 
	 * whose move time is passed in as a Long in the new value
	 */
	public static final String EVENT_STOP_WATCH = "stopWatch";
	
	//////////////////////////
	// Member Fields        //
	//////////////////////////
	
	// Players, winner etc.
	private Player homePlayer;
	private Player guestPlayer;
	private Player winner = null;
	private int homeScore = 0;
	private int guestScore = 0;
	/**
	 * Events fire on the thread running play, so a slow listener delays the next move.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * Set in play's finally block; once true, play only re-sends EVENT_GAME_OVER with the stored
	 * scores.
	 */
	private boolean gameOver = false;
	private int boardSize;
	private PrimeGameRules rules;
	/**
	 * Null until play builds the board. Both a taken move and the divisors awarded for it are
	 * removed from here.
	 */
	private TreeSet<Integer> numbers;
	private StepController stepController;
	
	////////////////////////
	// Constructor        //
	////////////////////////
	
	public PrimeGame(int boardSize, PrimeGameRules rules, Player home, Player guest) {
		this.boardSize = boardSize;
		this.rules = rules;
		this.homePlayer = home;
		this.guestPlayer = guest;
		// Gives both players 0:0 before any move, so home and guest must be non-null. Each player
		// gets its own score first.
		notifyPlayersOfScore();
	}
	
	//////////////////////////
	// Methods              //
	//////////////////////////
	
	/**
	 * Register a {@link StepController} to be called before each game element to enable 
	 * step-by-step game processing
	 * @param stepController The StepController to be registered
	 */
	public void setStepController(StepController stepController) {
		this.stepController = stepController;
	}
	
	/**
	 * Runs the game 
	 */
	public void play() {
		// A finished game is never replayed; a second call only repeats the final result event.
		if(gameOver) {
			pcs.firePropertyChange(EVENT_GAME_OVER, null, makeMatch());
			return;
		}
		if(stepController != null) {
			// Polls canStart every 50 ms until it is true; interrupts are logged and the wait goes
			// on.
			if(stepController.waitForGameStart()) { 
				while(!stepController.canStart())
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						LOG_MATCH.warning("PrimeGame interrupted while waiting for StepController to start game. Ignoring."); //$NON-NLS-1$
					}
			} else if(!stepController.canStart()) {
				// Returning here skips the finally below, so no EVENT_GAME_OVER is fired and
				// gameOver stays false.
				LOG_MATCH.info("StepController denied game to start."); //$NON-NLS-1$
				return;
			}
		}
		// Reset before any move, since a factory hands the same rules object to all its games.
		rules.reset(this);
		// Actual game play
		// catching all exceptions because we need to clean up the game in a finally-clause
		try {
			runGame();
			// determine the winner
			if(this.homeScore > this.guestScore) {
				winner = homePlayer;
				LOG_MATCH.info(winner.getPlayerName() + " [" + winner.getClass().getName() + "] won the game."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (this.guestScore > this.homeScore) {
				winner = guestPlayer;
				LOG_MATCH.info(winner.getPlayerName() + " [" + winner.getClass().getName() + "] won the game."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else {
				// Equal scores, including 0:0 on an empty board, leave winner null.
				winner = null;
				LOG_MATCH.info("The game was undecided."); //$NON-NLS-1$
			}
		} catch (Throwable t) {
			LOG_MATCH.log(Level.WARNING, t.getLocalizedMessage(), t);
			rules.handleGameException(t);
			// The finally still runs, so listeners get EVENT_GAME_OVER with the scores reached so
			// far.
			return;
		} finally {
			gameOver = true;
			pcs.firePropertyChange(EVENT_GAME_OVER, null, makeMatch());
		}
	}
	
	private Match makeMatch() {
		Match match = new Match(homePlayer, guestPlayer);
		match.setHomeScore(homeScore);
		match.setGuestScore(guestScore);
		return match;
	}
	
	private void notifyPlayersOfScore() {
		homePlayer.setScore(homeScore, guestScore);
		guestPlayer.setScore(guestScore, homeScore);
	}
	
	private void runGame() {
		// Create the board numbers 1..boardSize
		numbers = new TreeSet<Integer>();
		// A boardSize of zero or less gives an empty board: no move is asked for and the game ends
		// 0:0.
		for(int i=1; i<=boardSize; i++) {
			numbers.add(i);
		}
		
		// Notify listeners that the board is ready
		pcs.firePropertyChange(EVENT_BOARD, null, new TreeSet<Integer>(numbers));
		
		// The timeout stays constant for the whole game
		long timeout = rules.getMoveTimeoutInMillis(this);
		
		// Each pass is one full move: home, then guest if numbers remain. The board may empty
		// after the home half, which ends the loop.
		while(numbers.size() > 0) {
			// first, the home player takes the turns
			int action = PrimeGameRules.ACTION_IGNORE;
			Integer homeMove = null;
			long moveTime = 0;
			try {
				if(stepController != null) {
					while(!stepController.isReadyForMove()) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							LOG_MATCH.warning("PrimeGame interrupted while waiting for StepController to allow next move. Ignored."); //$NON-NLS-1$
						}
					}
				}
				// Run the move in a separate thread so that it can be timed out
				MoveThread mt = new MoveThread(homePlayer, new TreeSet<Integer>(numbers), rules.allowPlayerStreamOutput());
				// The player gets a copy of the board, so its changes can't touch numbers. The
				// measured time also covers output redirection and thread start.
				long t0 = System.currentTimeMillis();
				mt.captureOutput();
				mt.start();
				// join(timeout) returns once the timeout passes even if makeMove is still running;
				// the move then reads as null.
				if(timeout!=PrimeGameRules.NO_TIMEOUT)
					mt.join(timeout);
				else
					mt.join();
				mt.restoreOutput();
				moveTime = System.currentTimeMillis() - t0;
				
				pcs.firePropertyChange(EVENT_STOP_WATCH, homePlayer, new Long(moveTime));
				if(mt.getThrowable() != null)
					throw mt.getThrowable();
				
				homeMove = mt.getMove();
				// A move still running past the timeout is interrupted, so that its thread can end.
				mt.interrupt();
				LOG_MATCH.finer("Home player takes " + homeMove); //$NON-NLS-1$
			} catch (InterruptedException ie) {
				// ok, just go ahead with a null and let the rules find out
				LOG_MATCH.warning("PrimeGame interrupted while waiting for home player move. Everything is under control.");
				homeMove = null;
			} catch (Throwable t) {
				// the player has thrown an exception
				LOG_MATCH.log(Level.SEVERE, t.getLocalizedMessage(), t);
				action = rules.playerException(homePlayer, t);
				if(action == PrimeGameRules.ACTION_ABORT_IMMEDIATELY)
					return;
			}
			

			// A null move covers a timeout and a null return. A move
			// taking exactly the timeout also counts as timed out. After the Throwable catch
			// above, homeMove is null too, so moveTimedOut is consulted and its action replaces
			// the earlier one.
			if(homeMove == null || (timeout != PrimeGameRules.NO_TIMEOUT && moveTime >= timeout)) {
				action = rules.moveTimedOut(homePlayer);
				if(action == PrimeGameRules.ACTION_ABORT_IMMEDIATELY)
					return;
			} else {
				// The player has played a move within reasonable time
				// check if it is a valid move:
				if(numbers.contains(homeMove)) {
					// Ok, this one is valid: we update the scores and inform the listeners accordingly
					homeScore += homeMove;
					
					// apply the special prime rule
					homeScore += scoreChanger(homeMove);
					
					// Example: taking 12 with 1, 2, 3, 4, 6 still on the board scores 12 for the
					// mover and 16 for the opponent; taking 7 scores 7 - 4 = 3.
					numbers.remove(homeMove);
					pcs.firePropertyChange(EVENT_MOVE, null, new Score(homePlayer, homeMove.intValue()));
					// Called after the move is removed. Divisors are gathered into an array first
					// and removed afterwards, so the set is not changed while being iterated.
					Integer[] guestNumbers = calculateOpponentNumbers(numbers, homeMove);
					Integer[] guestNumbersCopy = Arrays.copyOf(guestNumbers, guestNumbers.length);
					int totalGuestScore = 0;
					for(int i=0; i<guestNumbers.length; i++) {
						totalGuestScore += guestNumbers[i];
						LOG_MATCH.finest("Guest player receives " + guestNumbers[i]);  //$NON-NLS-1$
						numbers.remove(guestNumbers[i]);
					}
					guestScore += totalGuestScore;
					LOG_MATCH.finer("Guest player receives total of " + totalGuestScore); //$NON-NLS-1$
					notifyPlayersOfScore();
					pcs.firePropertyChange(EVENT_SCORE, null, new Score(guestPlayer, totalGuestScore));
					pcs.firePropertyChange(EVENT_SCORE_DETAILS, guestPlayer, guestNumbersCopy);
				} else {
					action = rules.invalidMove(homePlayer, homeMove);
					if(action == PrimeGameRules.ACTION_ABORT_IMMEDIATELY)
						return;
				}
			}
			// Ends the game before the guest moves. ACTION_ABORT_AFTER_MOVE is not checked here;
			// it is passed to processGuestMove, which returns it after the guest's half.
			if(action == PrimeGameRules.ACTION_ABORT_AFTER_HALF_MOVE) {
				// abort after the home player's half move
				return;
			}

			// If the home move emptied the board, the guest gets no turn and the loop ends.
			if(numbers.size() > 0) {
				action = processGuestMove(action, timeout);
				if(action == PrimeGameRules.ACTION_ABORT_AFTER_HALF_MOVE || action == PrimeGameRules.ACTION_ABORT_AFTER_MOVE
						|| action == PrimeGameRules.ACTION_ABORT_IMMEDIATELY) {
					return;
				}
			}
		} // end while
	}

	/**
	 * Lets the guest player make his move and updates the scores.
	 * @param action the action resulting from the home player's move
	 * @param timeout the move timeout in milliseconds
	 * @return the action to take after the guest move
	 */
	private int processGuestMove(int action, long timeout) {
		// Mirrors the home half with roles swapped. The incoming action survives unless a guest
		// error replaces it, so an abort-after-move from the home half ends the game here.
		Integer guestMove = null;
		long moveTime = 0;
		try {
			if(stepController != null) {
				while(!stepController.isReadyForMove()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						LOG_MATCH.warning("PrimeGame interrupted while waiting for StepController to allow next move. Ignored."); //$NON-NLS-1$
					}
				}
			}
			// Run the move in a separate thread so that it can be timed out
			MoveThread mt = new MoveThread(guestPlayer, new TreeSet<Integer>(numbers), rules.allowPlayerStreamOutput());
			long t0 = System.currentTimeMillis();
			mt.captureOutput();
			mt.start();
			if(timeout!=PrimeGameRules.NO_TIMEOUT)
				mt.join(timeout);
			else
				mt.join();
			mt.restoreOutput();
			moveTime = System.currentTimeMillis() - t0;
			
			pcs.firePropertyChange(EVENT_STOP_WATCH, guestPlayer, new Long(moveTime));
			if(mt.getThrowable() != null)
				throw mt.getThrowable();
			
			guestMove = mt.getMove();
			mt.interrupt();
		} catch (InterruptedException ie) {
			System.err.println("Game server interrupted while waiting for guest player move.");
			guestMove = null;
		} catch (Throwable t) {
			// the player has thrown an exception
			action = rules.playerException(guestPlayer, t);
			if(action == PrimeGameRules.ACTION_ABORT_IMMEDIATELY)
				return action;
		}
		
		if(guestMove == null || (timeout != PrimeGameRules.NO_TIMEOUT && moveTime >= timeout)) {
			action = rules.moveTimedOut(guestPlayer);
			if(action == PrimeGameRules.ACTION_ABORT_IMMEDIATELY)
				return action;
		} else {
	// The player has played a move within reasonable time
			// check if it is a valid move:
			if(numbers.contains(guestMove)) {
				// Ok, this one is valid: we update the scores and inform the listeners accordingly
				guestScore += guestMove;
				
				// apply the special prime rule
				guestScore += scoreChanger(guestMove);
				
				
				numbers.remove(guestMove);
				pcs.firePropertyChange(EVENT_MOVE, null, new Score(guestPlayer, guestMove.intValue()));
				Integer[] homeNumbers = calculateOpponentNumbers(numbers, guestMove);
				Integer[] homeNumbersCopy = Arrays.copyOf(homeNumbers, homeNumbers.length);
				int totalHomeScore = 0;
				for(int i=0; i<homeNumbers.length; i++) {
					totalHomeScore += homeNumbers[i];
					numbers.remove(homeNumbers[i]);
				}
				homeScore += totalHomeScore;
				notifyPlayersOfScore();
				pcs.firePropertyChange(EVENT_SCORE, null, new Score(homePlayer, totalHomeScore));
				pcs.firePropertyChange(EVENT_SCORE_DETAILS, homePlayer, homeNumbersCopy);
			} else {
				action = rules.invalidMove(guestPlayer, guestMove);
				if(action == PrimeGameRules.ACTION_ABORT_IMMEDIATELY) {
					return action;				}
			}
		}
		
		if(action == PrimeGameRules.ACTION_ABORT_AFTER_HALF_MOVE || action == PrimeGameRules.ACTION_ABORT_AFTER_MOVE) {
			return action;
		}
		// Any other outcome lets the game continue as ACTION_IGNORE.
		return PrimeGameRules.ACTION_IGNORE;
	}
	
	// //////////////////////////////////////////////////////////////////
		// Rules and Helper Methods
		// //////////////////////////////////////////////////////////////////
		
		
		/**
		 * Collects the numbers still on the board that are proper divisors of the move.
		 * @param numbers the numbers still on the board
		 * @param move the number taken
		 * @return the divisors the opponent receives
		 */
		private Integer[] calculateOpponentNumbers(Set<Integer> numbers, int move) {
			
			// Keeps only numbers below move that divide it, so the move and larger numbers are
			// skipped. Order follows the set, ascending for the TreeSet passed in. Example: move
			// 12 with board 1, 5, 6, 8 gives 1 and 6.
			List<Integer> list = new Vector<Integer>();
			Iterator<Integer> iterator = numbers.iterator();
			while(iterator.hasNext()) {
				Integer number = iterator.next();
				if(number < move && move%number==0) {
					list.add(number);
				}
			}
			
			Integer[] divisors = list.toArray(new Integer[list.size()]);
			return divisors;
		}

		//////////////////////////
		//      Getter + Setter        //
		//////////////////////////
		
		/**
		 * @return the homePlayer
		 */
		public Player getHomePlayer() {
			return homePlayer;
		}
		/**
		 * @return the guestPlayer
		 */
		public Player getGuestPlayer() {
			return guestPlayer;
		}
		/**
		 * @return the winner
		 */
		public Player getWinner() {
			return winner;
		}
		/**
		 * @return the homeScore
		 */
		public int getHomeScore() {
			return homeScore;
		}
		/**
		 * @return the guestScore
		 */
		public int getGuestScore() {
			return guestScore;
		}
		/**
		 * @return the gameOver
		 */
		public boolean isGameOver() {
			return gameOver;
		}

		/**
		 * Liefert die Score-Veränderung für die gezogene Zahl.
		 * @param Gebot die gezogene Zahl
		 * @return int Score-Veränderung
		 */
		private int scoreChanger (Integer Gebot) {
			
			
			// Added on top of the move's face value; specialRule2023 only returns zero or a
			// negative amount.
			return specialRule2023(Gebot);
		}
		
		/**
		 * Liefert die Score-Veränderung.
		 * Regel: Primzahlen: die Hälfte (aufgerundet) wird abgezogen.
		 * @param zahl die gezogene Zahl
		 * @return Score-Veränderung
		 */
		public int specialRule2023 (int zahl) {
			int ScoreChanger = 0;
			
			// Half rounded up is subtracted: 7 gives -4, 13 gives -7, the even prime 2 gives -1.
			if(isPrime(zahl)) {
				if(zahl%2!=0) {
					ScoreChanger = -(zahl+1)/2;
				}
				else {
					ScoreChanger = -zahl/2;
				}
			}
			
			return ScoreChanger;
		}
		
		/**
		 * Trial division from 2 up to the square root: 9 stops at 3, 11 tests 2 and 3. 1 is not
		 * prime.
		 */
		private boolean isPrime (int zahl) {
			boolean isPrime = zahl > 1;
			for (int i = 2 ; i<= Math.sqrt(zahl) ; i++) {
				if(zahl%i == 0) {
					isPrime = false;
					break;
				}
			}
			return isPrime;
		}

		/**
		 * @return the totalNumbers
		 */
		public int getTotalNumbers() {
			return boardSize;
		}

		/**
		 * @return the rules
		 */
		public PrimeGameRules getRules() {
			return rules;
		}

		/**
		 * @return the numbers
		 */
		public TreeSet<Integer> getNumbers() {
			// Hands out a copy, so callers can't change the board. Only valid once play has built
			// the board, since numbers is null before.
			return new TreeSet<Integer>(numbers);
		}

		/**
		 * @return the pcs
		 */
		public PropertyChangeSupport getPcs() {
			return pcs;
		}

		/**
		 * @param pcs the pcs to set
		 */
		public void setPcs(PropertyChangeSupport pcs) {
			// Listeners added to the previous PropertyChangeSupport are not carried over.
			this.pcs = pcs;
		}

		/**
		 * @param homePlayer the homePlayer to set
		 */
		public void setHomePlayer(Player homePlayer) {
			this.homePlayer = homePlayer;
		}

		/**
		 * @param guestPlayer the guestPlayer to set
		 */
		public void setGuestPlayer(Player guestPlayer) {
			this.guestPlayer = guestPlayer;
		}

		/**
		 * @param winner the winner to set
		 */
		public void setWinner(Player winner) {
			this.winner = winner;
		}

		/**
		 * @param homeScore the homeScore to set
		 */
		public void setHomeScore(int homeScore) {
			this.homeScore = homeScore;
		}

		/**
		 * @param guestScore the guestScore to set
		 */
		public void setGuestScore(int guestScore) {
			this.guestScore = guestScore;
		}

		/**
		 * @param gameOver the gameOver to set
		 */
		public void setGameOver(boolean gameOver) {
			this.gameOver = gameOver;
		}

		/**
		 * @param totalNumbers the totalNumbers to set
		 */
		public void setTotalNumbers(int totalNumbers) {
			// Takes effect only if set before play builds the board.
			this.boardSize = totalNumbers;
		}

		/**
		 * @param rules the rules to set
		 */
		public void setRules(PrimeGameRules rules) {
			this.rules = rules;
		}

		/**
		 * @param numbers the numbers to set
		 */
		public void setNumbers(TreeSet<Integer> numbers) {
			// runGame replaces this set when the game starts, so a board set beforehand is not
			// used.
			this.numbers = numbers;
		}

 
}
