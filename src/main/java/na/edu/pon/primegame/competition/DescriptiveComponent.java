package na.edu.pon.primegame.competition;

/**
 * Components implementing this interface provide their description for use in GUIs and logging.
 */
public interface DescriptiveComponent {
	/**
	 * Return description of this component
	 */
	public String getDescription();
}
