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
        // An open payment menu is closed and controller focus rebuilt; otherwise an open
        // controller menu goes back.
        if(screen.paymentMenu.isVisible())
        {
            screen.paymentMenu.setVisible(false);

            // controllerMenu may be null, so both branches check it first.
            if(screen.controllerMenu != null)
            {
                screen.controllerMenu.add(screen.buttons);

                // Ouya.a() picks which purchase button follows the shared buttons.
                if(Ouya.a())
                {
                    screen.controllerMenu.add(screen.adFreeButton);
                }
                else
                {
                    screen.controllerMenu.add(screen.fourteenCoinsButton);
                }
            }
        }
        else if(screen.controllerMenu != null && screen.controllerMenu.isOpen())
        {
            screen.goBack();
        }
    }
}
