package na.edu.pon.primegame.engine;

import java.util.Random;

import na.edu.pon.primegame.competition.DescriptiveComponent;
import na.edu.pon.primegame.player.Player;

/**
 * Creates instances of Primegame with defined rules
 */
public class PrimeGameFactory implements DescriptiveComponent {
	
	private long seed;
	private int boardSize;
	private int maxBoardSize;
	private PrimeGameRules rules;
	private StepController stepController;
	
	/**
	 * Constructs a PrimeGameFactory which creates {@link PrimeGame} objects.
	 * All games will use the passed in parameters as game arguments.
	 * @param fixedBoardSize Fixed board size
	 * @param rules Rules which should be used in this game
	 * @param stepController If present, use the stepController before move is done
	 */
	public PrimeGameFactory(int fixedBoardSize, PrimeGameRules rules, StepController stepController) {
		// This constructor leaves seed and maxBoardSize at 0, so getDescription reports a max of
		// 0.
		this.boardSize = fixedBoardSize;
		this.rules = rules;
		this.stepController = stepController;
	}
	
	/**
	 * Constructs a PrimeGameFactory which creates {@link PrimeGame} objects.
	 * The boardsize is computed according to the factory's seed. If the seeds are equal
	 * the boardsize will also be equal. The actual board size always is between
	 * maxBoardsize/2 and maxBoardSize.
	 * @param maxBoardSize The max. board size (upper bound)
	 * @param rules Rules which should be used in this game
	 * @param seed The seed which controls the random generator for generating new board sizes
	 * @param stepController If present, use the stepController before move is done
	 */
	public PrimeGameFactory(int maxBoardSize, PrimeGameRules rules, long seed, StepController stepController) {
		this.maxBoardSize = maxBoardSize;
		this.rules = rules;
		this.seed = seed;
		this.stepController = stepController;
		newCompetitionBoard(maxBoardSize);
	}
	
	/**
	 *  Computes the board size from the factory's seed. If the seeds are equal
	 *  the boardsize will also be equal. The actual board size always is between
	 *  maxBoardsize/2 and maxBoardSize.
	 *  @param maxBoardSize The max. board size (upper bound)
	 * **/

	public void newCompetitionBoard(int maxBoardSize) {
		Random r = new Random(seed);
		// Same seed gives the same size, as a fresh Random is built on each call. Example:
		// maxBoardSize 100 gives 50 plus 0 to 49, so 50 to 99. Below 2 the bound is 0 and nextInt
		// throws IllegalArgumentException.
		boardSize = maxBoardSize/2 + r.nextInt(maxBoardSize/2);
	}
	
	/**
	 * Creates a game for the rules and board size supplied
	 * @param home The "home" player - conventionally will make the first move
	 * @param guest The "guest" player - second to move conventionally
	 * @return A new PrimeGame instance
	 */
	public PrimeGame getGameInstance(Player home, Player guest) {
		// All games from this factory share one rules object and one step controller; PrimeGame
		// resets the rules at the start of each play.
		PrimeGame pg = new PrimeGame(boardSize, rules, home, guest);
		if(stepController != null) 
			pg.setStepController(stepController);
		return pg;
	}

	/**
	 * @return the seed
	 */
	public long getSeed() {
		return seed;
	}

	/**
	 * @return the boardSize
	 */
	public int getBoardSize() {
		return boardSize;
	}

	/**
	 * @return the maxBoardSize
	 */
	public int getMaxBoardSize() {
		return maxBoardSize;
	}

	/**
	 * @return the rules
	 */
	public PrimeGameRules getRules() {
		return rules;
	}

	@Override
	public String getDescription() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName());
		sb.append("\n");
		sb.append("Max. Board Size is ");
		sb.append(maxBoardSize);
		sb.append(", current board size is ");
		sb.append(boardSize);
		return sb.toString();
	}
	
	


}
