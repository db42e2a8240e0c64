package na.edu.pon.primegame.competition;

/**
 * Rank players by average points, followed by total score, followed by CPU time.
 * Note: "average points" is actually sum of all points divided by total number of games played.
 */
public class AveragePointsRankingSorter extends AbstractRankingSorter {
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
		// UNDECIDED (Integer.MIN_VALUE) means "fall through to the next criterion". The criteria
		// are applied in the order disqualification, average points, score per game, CPU time,
		// name.
		if (diff != UNDECIDED) {
			return diff;
		}

		diff = sortByAveragePoints(o1, o2);
		if (diff != UNDECIDED) {
			return diff;
		}
		
		diff = sortByScorePerGame(o1, o2);
		if(diff != UNDECIDED) {
			return diff;
		}
		
		diff = sortByCPUTime(o1, o2);
		if(diff != UNDECIDED) {
			return diff;
		}

		diff = sortByName(o1, o2);
		return diff;
	}

	/**
	 * Sort by total CPU time, lower time first.
	 */
	private int sortByCPUTime(Ranking o1, Ranking o2) {
		// Otherwise low CPU time wins
		double t1 = o1.getTotalMatchTime();
		double t2 = o2.getTotalMatchTime();
		if (t1 < t2) {
			return -1;
		} else if (t2 < t1) {
			return 1;
		}		

		// Undecided
		return UNDECIDED;
	}

	/**
	 * Sort by score per game in descending order, that is top winner first.
	 */
	private int sortByScorePerGame(Ranking o1, Ranking o2) {
		if(o1.getGamesPlayed() > 0 && o2.getGamesPlayed() > 0) {
			double s1 = (double) o1.getScore() / o1.getGamesPlayed();
			double s2 = (double) o2.getScore() / o2.getGamesPlayed();
			if(s1 > s2) {
				return -1;
			} else if(s2 > s1) {
				return 1;
			} else {
				// Equal score per game leaves it to CPU time and name.
				return UNDECIDED;
			}
		} else if(o1.getGamesPlayed() > 0) {
			return -1;
		} else if(o2.getGamesPlayed() > 0) {
			return 1;
		} else {
			// Both never played
			return UNDECIDED;
		}		
	}

	/**
	 * Sort by average points in descending order, that is best player first.
	 */
	private int sortByAveragePoints(Ranking o1, Ranking o2) {
		// A player without games counts as having played one game
		int gp1 = (o1.getGamesPlayed() == 0) ? 1 : o1.getGamesPlayed();
		// Treating zero games as one avoids division by zero. 5 points with 0 games average 5.
		int gp2 = (o2.getGamesPlayed() == 0) ? 1 : o2.getGamesPlayed();
		double p1Score = (double) o1.getPoints() / gp1;
		double p2Score = (double) o2.getPoints() / gp2;
		if (p1Score > p2Score) {
			return -1;
		} else if (p2Score > p1Score) { 
			return 1;
		} else {
			// If average is the same, the player with more games played wins
			if(gp1 > gp2) {
				return -1;
			} else if(gp2 > gp1) {
				return 1;
			} else {
				// Undecided
				return UNDECIDED;
			}				
		}
	}

	/**
	 * Sort by disqualification. The non-disqualification wins.
	 */
	private int sortByDisqualification(Ranking o1, Ranking o2) {
		if (o1.isDisqualified() && !o2.isDisqualified()) {			
			// A disqualified player sorts after any non-disqualified one. Two disqualified players
			// are left to the later criteria.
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
		// A null name counts as empty, so it sorts before every non-empty name.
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
		return getClass().getName() + ": ordering is 1) Non-DQ/DQ, 2) Avg. Points, 3) Total Score, 4) CPU Time, 5) Name";
	}

}
