package com.ixvilor.ultimatesquares.highscore;

/** The loading state of the high score list.*/
enum LoadState
{
	/**
	 * The response listener sets errorCode alongside every ERRORCODE it assigns.
	 */
	LOADING_BEGIN,
	LOADING,
	LOADING_FINISHED,
	ERRORCODE,
}
