/*
 * Handles actions from the share grid and controller cursor: an open share menu is closed and a
 * controller cursor returns to the main buttons on shareButton; otherwise an active controller
 * cursor leaves the screen.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.ActionListener;

class MenuToggleListener implements ActionListener {

    final HighscoreScreen screen;

    MenuToggleListener(HighscoreScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAction(Object source, Object[] parameters) {
        if (screen.shareMenu.isEnabled()) {
            screen.shareMenu.setEnabled(false);

            if (screen.controllerMenu != null) {
                screen.controllerMenu.setWidgets(screen.buttons);
                screen.controllerMenu.select(screen.shareButton);
            }
        } else if (screen.controllerMenu != null && screen.controllerMenu.isActive()) {
            screen.leave();
        }
    }

}
