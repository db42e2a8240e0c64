package na.edu.pon.primegame.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.TreeSet;

import na.edu.pon.primegame.player.Player;

/**
 * Runs one makeMove call on its own thread so PrimeGame can stop waiting at the timeout. An
 * exception from makeMove is kept for PrimeGame to throw on.
 */
public class MoveThread extends Thread {
	
	private Player player;
	private TreeSet<Integer> availableNumbers;
	private Integer move = null;
	private Throwable throwable = null;
	private boolean allowOutput;
	
	public MoveThread(Player player, TreeSet<Integer> availableNumbers, boolean allowOutput) {
		super();
		this.player = player;
		this.availableNumbers = availableNumbers;
		this.allowOutput = allowOutput;
	}
	
	@Override
	public void run() {
		try {
			move = player.makeMove(availableNumbers);
		} catch (Throwable t) {
			throwable = t;
		}
	}

	
	private PrintStream ps = null;
	private PrintStream stdOut = null;
	private PrintStream stdErr = null;
	
	public void captureOutput() {
		if(!allowOutput) {
			stdOut = System.out;
			stdErr = System.err;
			ps = null;
			// redirect the player's output to a temp file named after the player and the day of year
			File outFile;
			try {
				// Each move reopens this file without append, so it keeps only the latest captured
				// output of the player.
				outFile = new File("OUT-" + player.getPlayerName() + "-" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + ".tmp");
				outFile.createNewFile();
				try {
					outFile.deleteOnExit();
				} catch (Exception e) {
					// ignore
				}
				ps = new PrintStream(new FileOutputStream(outFile));
				// Replaces the streams for the whole JVM, so output of every thread lands in the
				// file until restoreOutput.
				System.setOut(ps);
				System.setErr(ps);
			} catch (IOException e) {
				// output simply stays on the standard streams
			}
		}
	}
	
	/**
	 * Only valid after captureOutput on this instance, which saved the streams to put back.
	 */
	public void restoreOutput() {
		if(!allowOutput) {
			try {
				ps.flush();
				ps.close();
			} catch (Exception e) {
				// ignore
			}
			System.setOut(stdOut);
			System.setErr(stdErr);
		}
	}
	
	
	//////////////////////////
	// Getter and Setter    //
	//////////////////////////


	public Player getPlayer() {
		return player;
	}


	public void setPlayer(Player player) {
		this.player = player;
	}


	public TreeSet<Integer> getAvailableNumbers() {
		return availableNumbers;
	}


	public void setAvailableNumbers(TreeSet<Integer> availableNumbers) {
		this.availableNumbers = availableNumbers;
	}


	public Integer getMove() {
		return move;
	}


	/**
	 * @return what makeMove threw, or null
	 */
	public Throwable getThrowable() {
		return throwable;
	}


	public void setMove(Integer move) {
		this.move = move;
	}


	public boolean isAllowOutput() {
		return allowOutput;
	}


	public void setAllowOutput(boolean allowOutput) {
		this.allowOutput = allowOutput;
	}
	
	


}
