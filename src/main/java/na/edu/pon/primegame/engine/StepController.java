package na.edu.pon.primegame.engine;

/**
 * A StepController can be used to control the game flow
 */
public interface StepController {
	
	/**
	 * @return if the PrimeGame may start
	 */
	public boolean canStart();
	
	/**
	 * @return if the PrimeGame is allowed to advance to the next move. Can be used to do
	 * turn-by-turn games. The PrimeGame polls this method until it returns true.
	 */
	public boolean isReadyForMove();

	/**
	 * @return A flag whether the PrimeGame shall wait for the 
	 * start flag to be true (true) or if the game shall finish
	 * immediately (false)
	 */
	public boolean waitForGameStart();

}
