package na.edu.pon.primegame.competition;

import na.edu.pon.primegame.player.Player;

/**
 * Player specific ranking data.
 */
public class Ranking {
  /**
   * Player's score as the competition progresses.
   */
  private int score = 0;

  /**
   * Associated player.
   */
  private Player player;

  /**
   * How often were games played? This is used for calculation of average score.
   */
  private int gamesPlayed = 0;

  /**
   * Is the player disqualified flag?
   */
  private boolean disqualified = false;

  /**
   * Reason why the player was disqualified, if any.
   */
  private String disqualificationReason = null;
  
  /**
   * Points the player currently has.
   */
  private int points = 0;

/**
 * Total CPU time player spend on all matches/games so far.
 */
private long totalMatchTime = 0;

  /**
   * Empty Ctor.
   */
  public Ranking() {
  }

  /**
   * Constructor w/ player.
   * 
   * @param player
   *          The {@link Player} object.
   */
  public Ranking(Player player) {
    // All counters start at zero and the player starts not disqualified. The empty constructor
    // leaves player null, which toString and the sorters dereference.
    this.player = player;
  }

  /**
   * Average score of the player so far. In order to be compatible with setScore, rounded down to
   * an integer.
   * 
  * @return Average score for the current player.
   */
  public int getAverageScore() {
    // Integer division
    return (gamesPlayed == 0) ? 0 : score / gamesPlayed;
  }

  /**
   * A player scored points.
   * 
   * @param score
   *          Addition to current score.
   */
  public void addScore(int score) {
    // This adds to the score, while setScore replaces it. Negative values lower the score.
    this.score += score;
  }

  /**
   * A player played a game.
   */
  public void incrementGamesPlayed() {
    // gamesPlayed is the divisor for getAverageScore and the per-game criteria in the sorters.
    // Zero is handled there.
    gamesPlayed++;
  }

  /**
   * Get a player's score.
   * 
   * @return The player's score in the current competition.
   */
  public int getScore() {
    return score;

  }

  /**
   * Set a player's score.
   * 
   * @param score
   *          The player's score.
   */
  public void setScore(int score) {
    // updateSingleRanking builds its increments from getScore and setScore.
    this.score = score;
  }

  /**
   * Get the player.
   * 
   * @return The player.
   */
  public Player getPlayer() {
    // Lookups in RankingTable and the sorters match rankings to players with equals on this
    // object.
    return player;
  }

  /**
   * Set the player
   * 
   * @param player
   *          The player to set.
   */
  public void setPlayer(Player player) {
    this.player = player;
  }

  /**
   * Nominal representation of the ranking. Important for table handling, we
   * really only want to display the player name.
   * 
   * @return The name of the player of this ranking.
   */
  public String toString() {
    // This requires a player to be set.
    return player.getPlayerName();
  }

  /**
   * Is this player disqualified for malfunctioning code or other reasons?
   * 
   * @return True if player is disqualified, false otherwise.
   */
  public boolean isDisqualified() {
    return disqualified;
  }

  /**
   * Disqualify a player.
   * 
   * @param disqualified
   *          True if player should be disqualified, false otherwise.
   */
  public void setDisqualified(boolean disqualified) {
    // The flag and the reason are independent. Clearing the flag keeps the reason.
    this.disqualified = disqualified;
  }

  /**
   * How often did this player play a game.
   * 
   * @return The number of games played by the present player.
   */
  public int getGamesPlayed() {
    return gamesPlayed;
  }

  /**
   * Set number of games played.
   * 
   * @param gamesPlayed
   *          Number of games played.
   */
  public void setGamesPlayed(int gamesPlayed) {
    // Any value is accepted. The sorters treat 0 as "never played".
    this.gamesPlayed = gamesPlayed;
  }

  /**
   * Reset ranking and scores.
   */
  public void resetRanking() {
    // Reset default values.
    disqualified = false;
    // The player, disqualification reason and total match time are not reset here.
    gamesPlayed = 0;
    score = 0;
    points = 0;
  }

  /**
   * Set/reset description of why a player was disqualified.
   * 
   * @param reason
   *          Description of why player was disqualified.
   */
  public void setDisqualificationReason(String reason) {
    // Passing null clears the reason.
    this.disqualificationReason = reason;
  }

  /**
   * Get the current disqualification reason.
   * 
   * @return The current disqualification reason for player or null if none.
   */
  public String getDisqualificationReason() {
    return disqualificationReason;
  }

  /**
   * Set player's points.
   * 
   * @param points
   *          Points of player.
   */
  public void setPoints(int points) {
    this.points = points;
  }

  /**
   * Get player's points.
   * 
   * @return Player's points.
   */
  public int getPoints() {
    return points;
  }

/**
 * Get total match time for the player so far.
 * @return total match time for the player so far.
 */
public long getTotalMatchTime() {
	return totalMatchTime;
}

/**
 * Set the amount of CPU time player consumed so far.
 * @param totalMatchTime
 *          Total match time of the player.
 */
public void setTotalMatchTime(long totalMatchTime) {
	// This replaces the stored total rather than adding to it, so callers pass the running sum.
	this.totalMatchTime = totalMatchTime;
}
}
