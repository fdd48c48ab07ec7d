/*
 * Submit progress: idle, a send in progress, or failed with an error code.
 */
package com.ixvilor.ultimatesquares.highscore;

enum SubmitState {
	NONE,
	SENDING_SCORE,
	ERRORCODE,
}
