package na.edu.pon.primegame.engine;

import na.edu.pon.primegame.player.Player;

/**
 * A match between a home and a guest player, with the scores they reached.
 */
public class Match {

	private Player home;
	private Player guest;
	private int homeScore = 0;
	private int guestScore = 0;

	/**
	 * @param home The "home" player, who makes the first move
	 * @param guest The "guest" player, who moves second
	 */
	public Match(Player home, Player guest) {
		this.home = home;
		this.guest = guest;
	}

	/**
	 * @return the home player
	 */
	public Player getHome() {
		return home;
	}

	/**
	 * @return the guest player
	 */
	public Player getGuest() {
		return guest;
	}

	/**
	 * @return the homeScore
	 */
	public int getHomeScore() {
		return homeScore;
	}

	/**
	 * @param homeScore the homeScore to set
	 */
	public void setHomeScore(int homeScore) {
		this.homeScore = homeScore;
	}

	/**
	 * @return the guestScore
	 */
	public int getGuestScore() {
		return guestScore;
	}

	/**
	 * @param guestScore the guestScore to set
	 */
	public void setGuestScore(int guestScore) {
		this.guestScore = guestScore;
	}
}
