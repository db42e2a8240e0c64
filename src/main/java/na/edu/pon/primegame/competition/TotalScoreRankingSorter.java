package na.edu.pon.primegame.competition;

/**
   * Implementation for league ranking, based on total scores, then points and name.
   */
  public class TotalScoreRankingSorter extends AbstractRankingSorter {
    /**
     * Compare two rankings
     * 
     * @see Comparator#compare(Object, Object)
     */
    public int compare(Ranking o1, Ranking o2) {
      // o2 minus o1 puts higher scores first.
      int diff = o2.getScore() - o1.getScore();
      if (diff == 0) {
    	  // A tie on score goes to more points.
    	  diff = o2.getPoints() - o1.getPoints();
      }
      if (diff == 0) {
        // Ties on score and points fall back to name, with null treated as empty. Disqualification
        // plays no part in this order.
        String p1Name = o1.getPlayer().getPlayerName();
        if (p1Name == null) {
          p1Name = "";
        }
        String p2Name = o2.getPlayer().getPlayerName();
        if (p2Name == null) {
          p2Name = "";
        }
        return p1Name.compareTo(p2Name);
      } else {
        return diff;
      }
    }

    /**
   * Describe the ordering of this sorter.
   */
  public String getDescription() {
    return getClass().getName() + ": Sort by total score over all matches in ascending order.";
  }
}
