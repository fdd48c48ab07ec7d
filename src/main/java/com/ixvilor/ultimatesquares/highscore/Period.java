package com.ixvilor.ultimatesquares.highscore;

/** The filter for the high score lists.*/
enum Period
{
	/**
	 * Each value indexes highscores in the response listener, so values must stay distinct.
	 */
	ALL(0),
	WEEK(1),
	FRIENDS(2);
	
	int value;
	
	Period(int period)
	{
		this.value = period;
	}

	public int getValue()
	{
		return value;
	}
}
