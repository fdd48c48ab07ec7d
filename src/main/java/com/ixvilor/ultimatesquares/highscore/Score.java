/*
 * One leaderboard row, filled by ScoreResponseListener; isMe marks the player's own entry.
 */
package com.ixvilor.ultimatesquares.highscore;

class Score
{
	public String name;
	public int points;
	public int rank;
	public boolean isMe;
	final HighscoreScreen owner;
	
	Score(HighscoreScreen parent)
	{
		owner = parent;
		isMe = false;
	}
}
