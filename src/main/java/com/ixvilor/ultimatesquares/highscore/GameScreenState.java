/*
 * Lists the phases a game screen can be in.
 */
package com.ixvilor.ultimatesquares.highscore;

enum GameScreenState {
	Ready,
	Running,
	Paused,
	BuyPowerUps,
	BuyContinue,
	Revive,
	GameOver,
	AdsShowing,
	PleaseWait,
	OuyaBuyUnlockFullGame,
}
