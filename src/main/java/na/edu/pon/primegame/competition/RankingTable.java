package na.edu.pon.primegame.competition;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.XMLEncoder;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import na.edu.pon.primegame.player.Player;

public class RankingTable implements Serializable {
	/**
	 * Hold the list of rankings currently valid for the table.
	 */
	private List<Ranking> rankings;

	/**
	 * Used to propagate possible changes.
	 */
	private transient PropertyChangeSupport pcs = new PropertyChangeSupport(
			this);

	/**
	 * Current ranking sorter
	 */
	private RankingSorter rankingSorter;

	/**
	 * Default Ctor.
	 */
	public RankingTable() {
		// The public no-argument constructor and the get/set pairs let XMLEncoder write this table
		// as a bean. Defaults are an empty Vector and AveragePointsRankingSorter.
		this(new Vector<Ranking>(), new AveragePointsRankingSorter());
	}

	/**
	 * Constructor. Create table will all players off the Ranking list rankings.
	 * 
	 * @param rankings
	 *            A list of players.
	 * @param ranker
	 *            Ranking sorter.
	 */
	public RankingTable(Vector<Ranking> rankings, RankingSorter ranker) {
		// The given vector is kept as is, so later changes by the caller show up in the table.
		this.rankings = rankings;
		this.rankingSorter = ranker;
	}

	/**
	 * Constructor. Create table will all players off the Ranking list rankings.
	 * 
	 * @param rankings
	 *            The rankings to put into the table.
	 */
	public RankingTable(Ranking[] rankings) {
		// this() runs first so the default sorter is in place. Entries are appended in array order
		// and not sorted.
		this();
		for (int i = 0; i < rankings.length; ++i) {
			this.rankings.add(rankings[i]);
		}
	}

	/**
	 * Add a new player during the run of the competition.
	 * 
	 * @param p
	 *            New Player.
	 */
	public void addRanking(Player p) {
		// The new zero ranking is appended, then moved into place by a zero-increment update. This
		// relies on the rest being sorted. If p already has a ranking, that earlier entry is the
		// one matched, and the new one stays at the end.
		rankings.add(new Ranking(p));
		rankingSorter.updateSingleRanking(rankings, p, 0, 0, 0);
		// A null old value means listeners are always notified.
		pcs.firePropertyChange("rankings", null, rankings);
	}

	/**
	 * Add a property change listener to react on model changes.
	 * 
	 * @param listener
	 *            The listener to add.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	/**
	 * Remove a listener.
	 * 
	 * @param listener
	 *            The listener to remove.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	/**
	 * @return the rankings
	 */
	public List<Ranking> getRankings() {
		return rankings;
	}

	/**
	 * @param rankings
	 *            the rankings to set
	 */
	public void setRankings(List<Ranking> rankings) {
		// Replacing the list fires no event.
		this.rankings = rankings;
	}

	/**
	 * Reset all rankings and sort the table again.
	 */
	public void clearScores() {
		ListIterator<Ranking> li = rankings.listIterator();
		while (li.hasNext()) {
			Ranking r = li.next();
			// This keeps player, reason and match time. All disqualification flags are cleared.
			r.resetRanking();
		}

		// Once scores are zero, the order comes from the remaining tie-breaks.
		rankingSorter.sortRankings(rankings);

		pcs.firePropertyChange("rankings", null, rankings);
	}

	/**
	 * Update player ranking information.
	 * 
	 * @param player
	 *            The {@link Player} to update.
	 * @param scoreIncrement
	 *            The player's score in one match.
	 * @param gameIncrement
	 *            The player's gamesPlayed counter. Usually 1
	 * @param pointsIncrement
	 *            Points for the current game.
	 */
	public void updateRanking(Player player, int scoreIncrement,
			int gameIncrement, int pointsIncrement) {
		rankingSorter.updateSingleRanking(rankings, player, scoreIncrement,
				gameIncrement, pointsIncrement);
		// The event fires even when the player was not found.
		pcs.firePropertyChange("rankings", null, rankings);
	}

	/**
	 * Get ranking information for a certain player.
	 * 
	 * @param player
	 *            A player.
	 * @return Ranking information for the player or null if not found.
	 */
	public Ranking getRankingForPlayer(Player player) {
		ListIterator<Ranking> li = rankings.listIterator();
		while (li.hasNext()) {
			Ranking r = li.next();
			// Returns the first equal player's ranking.
			if (r.getPlayer().equals(player)) {
				return r;
			}
		}

		return null;
	}

	/**
	 * Debugging output.
	 */
	public void print() {
		ListIterator<Ranking> li = rankings.listIterator();
		while (li.hasNext()) {
			System.out.print(li.next().getScore() + ", ");
		}
		System.out.println();
	}

	/**
	 * Get the current ranking sorter.
	 * 
	 * @return The current {@link RankingSorter}.
	 */
	public RankingSorter getRankingSorter() {
		return rankingSorter;
	}

	/**
	 * Set a {@link RankingSorter}.
	 * 
	 * @param rankingSorter
	 *            The current {@link RankingSorter}.
	 */
	public void setRankingSorter(RankingSorter rankingSorter) {
		// The table is not re-sorted until sort() is called.
		this.rankingSorter = rankingSorter;
	}

	/**
	 * Clear a ranking table.
	 */
	public void clearRankings() {
		rankings.clear();
		pcs.firePropertyChange("rankings", null, rankings);
	}

	/**
	 * Export the complete ranking table to an XML file.
	 * 
	 * @param fileName
	 *            The file name.
	 * @throws IOException
	 *             If the file cannot be opened for writing.
	 */
	public void exportRankings(String fileName) throws IOException {
		// Try to export rankings
		try {
			// false overwrites an existing file. writeObject stores the bean properties, namely
			// rankings and rankingSorter.
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(fileName, false));
			encoder.writeObject(this);
			encoder.flush();
			encoder.close();
		} catch (FileNotFoundException e) {
			// Only an unopenable file is rewrapped, with the table size in the message.
			throw new IOException("Failed to export ranking table with "
					+ rankings.size() + " entries: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Sort the ranking table with the current ranking sorter.
	 */
	public void sort() {
		rankingSorter.sortRankings(rankings);
		pcs.firePropertyChange("rankings", null, rankings);
	}
}
