/*
 * The states of ThumbSprite's demo cycle, declared in the order it steps through them.
 */
package com.ixvilor.ultimatesquares;

enum ThumbState {
	AniDaumenLinks, PlayerMovingFromDL, AniDaumenLinksReversed, AniDaumenRechts, PlayerMovingFromDR, AniDaumenRechtsReversed
}
