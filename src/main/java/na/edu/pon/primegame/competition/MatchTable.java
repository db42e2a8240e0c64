package na.edu.pon.primegame.competition;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import na.edu.pon.primegame.engine.Match;
import na.edu.pon.primegame.player.Player;

/*
 * Table of matches, newest first. Listeners are notified of changes.
 */
public class MatchTable {
	/**
	 * Table that we are supposed to track.
	 */
	private Vector<Match> matches;
	
	/**
	 * Events fired from here carry this table as their source.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
	
	/**
	 * Constructor. Initialize match table.
	 */
	public MatchTable() {
		this.matches = new Vector<Match>();
	}

	/**
	 * Add a single match.
	 * 
	 * @param match
	 *            The match to add.
	 */
	public void addMatch(Match match) {
		// Inserting at index 0 keeps the newest match first.
		matches.insertElementAt(match, 0);
		// With a null old value, PropertyChangeSupport always delivers the event.
		pcs.firePropertyChange("matches", null, matches);
	}
	
	/**
	 * Add a single match from the players and their scores.
	 */
	public void addMatch(Player home, int homeScore, Player guest, int guestScore) {
	    Match m = new Match(home, guest);
	    m.setHomeScore(homeScore);
	    m.setGuestScore(guestScore);
	    
	    addMatch(m);
	}

	/**
	 * @return the matches The list of current matches.
	 */
	public Vector<Match> getMatches() {
		// The stored vector itself is returned. Changes made through it notify no listeners.
		return matches;
	}

	/**
	 * @param matches the matches to set
	 */
	public void setMatches(Vector<Match> matches) {
		// Replacing the vector fires no event.
		this.matches = matches;
	}

	public void clearMatchTable() {
		// Remove all matches (and, on listener side, their table representation
		// elements).
		Vector<Match> oldMatches = new Vector<Match>(matches);
		
		matches.clear();
		pcs.firePropertyChange("matches", oldMatches, matches);
	}
	
	/**
	   * Remove all matches.
	   */
	  public void clearMatches() {
		    matches.clear();
	        // Listeners get null as the old value here, not the previous matches.
	        pcs.firePropertyChange("matches", null, matches);
	  }
}
