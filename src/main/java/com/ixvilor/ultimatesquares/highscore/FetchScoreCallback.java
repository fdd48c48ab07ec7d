/*
 * Action handed to requestProfile by SubmitCallback: it reads the player info through the parent's
 * screen, then either sends the encoded profile as a score or records error code 8.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.PlayerProfile;

class FetchScoreCallback implements Action {
	final SubmitCallback parent;
	
	FetchScoreCallback(SubmitCallback parent) {
		this.parent = parent;
	}

	@Override
	public void execute() {
		PlayerProfile profile = parent.screen.adHandler.getPlayerInfo();
		if (profile != null) {
			parent.screen.sendScore(profile.encode());
		} else {
			this.parent.screen.scoreStatus = SubmitState.ERRORCODE;
			this.parent.screen.errorCode = 8;
			// controllerMenu can be null here, so it is reactivated only when it is set.
			if (this.parent.screen.controllerMenu != null) {
				this.parent.screen.controllerMenu.setActive(true);
			}
		}
	}

}
