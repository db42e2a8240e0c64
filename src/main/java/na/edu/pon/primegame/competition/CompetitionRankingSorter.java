package na.edu.pon.primegame.competition;

/**
 * Rank players by points, followed by score, games played, CPU time and name.
 */
public class CompetitionRankingSorter extends AbstractRankingSorter {
	/**
	 * CONSTANT representing the two objects to compare are undecided.
	 */
	public static final int UNDECIDED = Integer.MIN_VALUE;
	/**
	 * Compare two rankings
	 * @see Comparator#compare(Object, Object)
	 */
	public int compare(Ranking o1, Ranking o2) {
		// If one is disqualified and other is not return.
		int diff = sortByDisqualification(o1, o2);
		// A disqualified player sorts after a non-disqualified one. If both or neither are
		// disqualified, the next criteria decide.
		if (diff != UNDECIDED) {
			return diff;
		}

		// More points first
		diff = o2.getPoints() - o1.getPoints();
		// Differences of int fields keep the right sign only while they fit in an int.
		if(diff != 0) {
			return diff;
		}
		
		// Higher score first
		diff = o2.getScore() - o1.getScore();
		if(diff != 0) {
			return diff;
		}
		
		// Fewer games played first
		diff = o1.getGamesPlayed() - o2.getGamesPlayed();
		// With equal points and score, the player with fewer games ranks first.
		if(diff != 0) {
			return diff;
		}
		
		// Lower CPU time first
		diff = (int)(o1.getTotalMatchTime() - o2.getTotalMatchTime());
		if(diff != 0) {
			return diff;
		}
		
		diff = sortByName(o1, o2);
		return diff;
	}


	/**
	 * Sort by disqualification. The non-disqualification wins.
	 */
	private int sortByDisqualification(Ranking o1, Ranking o2) {
		if (o1.isDisqualified() && !o2.isDisqualified()) {			
			return 1;
		} else if (o2.isDisqualified() && !o1.isDisqualified()) {
			return -1;
		} else {
			return UNDECIDED;
		}
	}

	/**
	 * Sort by name
	 */
	private int sortByName(Ranking o1, Ranking o2) {
		// Finally order by player name
		String p1Name = o1.getPlayer().getPlayerName();
		// A null name counts as empty and sorts before every non-empty name.
		if (p1Name == null) {
			p1Name = "";
		}
		String p2Name = o2.getPlayer().getPlayerName();
		if (p2Name == null) {
			p2Name = "";
		}
		return p1Name.compareTo(p2Name);
	}

	/**
	 * Describe the ordering of this sorter.
	 */
	public String getDescription() {
		return getClass().getName() + ": ordering is 1) Non-DQ/DQ, 2) Points, 3) Total Score, 4) Fewer Games, 5) CPU Time, 6) Name";
	}
}
