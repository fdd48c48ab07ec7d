/*
 * Action listener for the store screen that closes an open payment menu and restores the button
 * list with a default selection for controller navigation; when no payment menu is open, it leaves
 * the store if the controller menu is active.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.controllers.mappings.Ouya;
import com.ixvilor.input.ActionListener;

class OuyaResumeListener implements ActionListener {
    final StoreScreen screen;

    OuyaResumeListener(StoreScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAction(Object sender, Object[] args)
    {
        if(screen.paymentMenu.isEnabled())
        {
            screen.paymentMenu.setEnabled(false);

            // controllerMenu may be null, so the button list and selection are restored only when
            // one exists.
            if(screen.controllerMenu != null)
            {
                screen.controllerMenu.setWidgets(screen.buttons);

                // Ouya.isRunningOnOuya() picks which purchase button follows the shared buttons.
                if(Ouya.isRunningOnOuya())
                {
                    screen.controllerMenu.select(screen.adFreeButton);
                }
                else
                {
                    screen.controllerMenu.select(screen.fourteenCoinsButton);
                }
            }
        }
        else if(screen.controllerMenu != null && screen.controllerMenu.isActive())
        {
            // Reached only with the payment menu already closed, so this back action never skips
            // the closing step.
            screen.goBack();
        }
    }
}
