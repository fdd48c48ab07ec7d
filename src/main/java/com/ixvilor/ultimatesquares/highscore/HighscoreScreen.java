/*
 * Shows a highscore table for the selected period, fetching each period's scores from a score
 * server by HTTP POST and caching them in highscores so later switches to that period skip the
 * request. Button listeners call showAllTime, showWeek, showFriends, leave and openShareMenu. A
 * load sets loadState, and the response goes to ScoreResponseListener. render draws from loadState
 * each frame: the table, a dimmed wait overlay, or an error message. Friends scores may first pass
 * through the social login chain LoginCallback, PermissionCallback, ProfileCallback and
 * FriendsCallback, which share this screen's fields. A share request is only a flag until the end
 * of render, when the drawn frame is captured and handed to social.share.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Align;
import com.ixvilor.input.ActionListener;
import com.ixvilor.input.GameInputAdapter;
import com.ixvilor.input.GameUtils;
import com.ixvilor.input.GridPanel;
import com.ixvilor.input.MenuCursor;
import com.ixvilor.input.TextureWidget;
import com.ixvilor.input.Widget;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.PlayerProfile;
import com.ixvilor.ultimatesquares.ShareTarget;
import com.ixvilor.ultimatesquares.StringTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ixvilor.ultimatesquares.GameAssets.*;

public class HighscoreScreen extends GameInputAdapter {

    GameInputAdapter previousScreen;
    MainGame game;
    TextureWidget allButton;
    TextureWidget weekButton;
    TextureWidget friendsButton;
    TextureWidget backButton;
    TextureWidget shareButton;
    /**
     * Main buttons that are drawn, enabled and hit-tested together; on Ouya it holds three, and
     * friendsButton and shareButton stay null.
     */
    TextureWidget[] buttons;

    /**
     * LOADING_BEGIN makes the first render call start the default load.
     */
    LoadState loadState = LoadState.LOADING_BEGIN;
    int errorCode = 0;
    /**
     * Picks which highscores entry is loaded and drawn; starting at WEEK makes the first load
     * fetch the weekly list.
     */
    Period period = Period.WEEK;
    /**
     * One cached score array per period, indexed by Period.getValue(); a null entry means not yet
     * loaded, which is how loadHighscores decides whether to send a request.
     */
    Score[][] highscores = new Score[Period.values().length][];
    /**
     * Seconds since the current request started, used to pick the loading animation frame.
     */
    float loadTime = 0.0f;
    /**
     * Set by shareTo and cleared at the end of render, which performs the share.
     */
    boolean shareRequested = false;
    ShareTarget shareTarget = ShareTarget.Facebook;
    ActionListener menuListener = new MenuToggleListener(this);
    PlatformServices social;
    /**
     * Non-null only while updateControllerMenu has seen a connected controller; disposeAll clears
     * it.
     */
    MenuCursor controllerMenu = null;
    com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    ShapeRenderer shapeRenderer;
    GridPanel shareMenu;
    /**
     * The pending score request, kept so disposeAll can cancel it.
     */
    Net.HttpRequest request;

    public HighscoreScreen(MainGame game, GameInputAdapter previousScreen) {
        this.game = game;
        this.previousScreen = previousScreen;
        this.batch = game.getBatch();
        this.shapeRenderer = game.getShapeRenderer();
        this.social = game.getPlatform();

        // The fonts are shared assets, so their colors are set here before this screen draws with
        // them.
        zackAndSarah100Font.setColor(com.badlogic.gdx.graphics.Color.WHITE);
        arial40Font.setColor(com.badlogic.gdx.graphics.Color.BLACK);

        allButton = new com.ixvilor.input.TextureWidget(btnAllTimeRegion, 11, 584, false, true, new ReloadListener(this));
        weekButton = new com.ixvilor.input.TextureWidget(btn7DaysRegion, 488, 584, false, true, new FilterListener(this));
        // Placed flush with the right edge of the 1280-wide layout.
        backButton = new com.ixvilor.input.TextureWidget(btnCloseRegion, 1280 - btnCloseRegion.getRegionWidth(), 0, false, true, new ScoresListener(this));

        // Ouya builds get no friends or share buttons, and the two period buttons move inward to x
        // = 180 and x = 1280 - width - 180.
        if (Ouya.isRunningOnOuya()) {
            allButton.setPosition(180, allButton.getY());
            weekButton.setPosition(1280 - weekButton.getWidth() - 180, weekButton.getY());

            buttons = new com.ixvilor.input.TextureWidget[]{allButton, weekButton, backButton};
        } else {
            friendsButton = new com.ixvilor.input.TextureWidget(btnFriendsRegion, 896, 584, false, true, new FriendsListener(this));
            shareButton = new com.ixvilor.input.TextureWidget(btnShareRegion, 9, 1, false, true, new ModeListener(this));

            buttons = new com.ixvilor.input.TextureWidget[]{allButton, weekButton, friendsButton, backButton, shareButton};
        }

        // Four rows: three rows of two icons and a last row with a single button; the loop sizes
        // only the first three rows, and row 3 is made below.
        Widget[][] shareButtons = new Widget[4][];

        for (int i = 0; i < shareButtons.length - 1; i++) {
            shareButtons[i] = new Widget[2];
        }

        shareButtons[0][0] = new com.ixvilor.input.TextureWidget(shareIcon2, new FacebookListener(this));
        shareButtons[0][1] = new com.ixvilor.input.TextureWidget(shareIcon6, new TwitterListener(this));

        shareButtons[1][0] = new com.ixvilor.input.TextureWidget(shareIcon8, new WhatsAppListener(this));
        // iOS fills the middle slots with Instagram, Email and Photos targets; other platforms put
        // Telegram, Skype and Viber in the same slots.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            shareButtons[1][1] = new com.ixvilor.input.TextureWidget(shareIcon3, new InstagramShareHandler(this));
            shareButtons[2][0] = new com.ixvilor.input.TextureWidget(shareIcon1, new EmailShareHandler(this));
            shareButtons[2][1] = new com.ixvilor.input.TextureWidget(shareIcon0, new PhotosShareHandler(this));
        } else {
            shareButtons[1][1] = new com.ixvilor.input.TextureWidget(shareIcon5, new TelegramShareHandler(this));
            shareButtons[2][0] = new com.ixvilor.input.TextureWidget(shareIcon4, new SkypeShareHandler(this));
            shareButtons[2][1] = new com.ixvilor.input.TextureWidget(shareIcon7, new ViberShareHandler(this));
        }

        shareButtons[3] = new com.ixvilor.input.Widget[1];
        shareButtons[3][0] = new com.ixvilor.input.TextureWidget(btnShareOnAnyRegion, new AnyShareHandler(this));

        shareMenu = new GridPanel(shareButtons, false);
        // Focus starts on the top-left icon, and menuListener receives the grid's actions.
        shareMenu.setFocus(shareButtons[0][0]);
        shareMenu.setListener(menuListener);
    }

    // Joins the ids as hex strings, separated by "I"
    String toIdString(List<PlayerProfile> friends) {
        // For ids 255 and 16 the result is ffI10; an empty list gives an empty string.
        String result = "";

        for (int i = 0; i < friends.size(); i++) {
            result += Long.toHexString(friends.get(i).id);
            if (i < friends.size() - 1) {
                result += "I";
            }
        }

        return result;
    }

    /**
     * Draws one table column: col 0 shows entries 0 to 4, any other col shows entries from index 5
     * to the end, each row rowHeight below the last. With 3 entries, col 0 draws all three and col
     * 1 draws nothing; the player's own row gets a marker to the left.
     */
    private void drawRows(BitmapFont font, int p, int startX, int startY, int rowHeight, int col) {
        int start, end;

        if (col == 0) {
            start = 0;
            end = highscores[p].length > 5 ? 5 : highscores[p].length;
        } else {
            start = 5;
            end = highscores[p].length;
        }

        // offset restarts at 0 for each column, so both columns begin at startY.
        for (int i = start, offset = 0; i < end; i++, offset++) {
            int y = startY + offset * rowHeight;

            // This is me!
            if (highscores[p][i].isMe) {
                batch.draw(highscoresMarkerRegion, startX - 36, y - 27);
            }

            // Rank is right-aligned in a 110-wide box, the name starts 120 to the right, and
            // points are right-aligned in a 100-wide box at startX + 470.
            font.draw(batch, highscores[p][i].rank + ".", startX, y, 110, Align.right, false);
            font.draw(batch, highscores[p][i].name, startX + 120, y, 0, Align.left, false);
            font.draw(batch, "" + highscores[p][i].points, startX + 470, y, 100, Align.right, false);
        }
    }

    /**
     * Only records the target and closes the share menu; the share runs at the end of the next
     * render, after that frame is drawn, so the screenshot shows the table without the menu. With
     * a controller, the cursor returns to the main buttons on the share button.
     */
    void shareTo(ShareTarget target) {
        shareRequested = true;
        shareTarget = target;
        shareMenu.setEnabled(false);

        if (controllerMenu != null) {
            controllerMenu.setWidgets(buttons);
            controllerMenu.select(shareButton);
        }
    }

    /**
     * Sends a POST for the current period unless its scores are cached, in which case it only
     * marks loading finished. A null playerId falls back to the device id, and friendsIds, when
     * given, goes in parameter d. The controller cursor is made inactive while loading; render
     * reactivates it.
     */
    void loadHighscores(String playerId, String friendsIds) {
        if (highscores[period.getValue()] == null) {
            if (controllerMenu != null) {
                controllerMenu.setActive(false);
            }

            loadState = LoadState.LOADING;
            loadTime = 0.0f;

            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("a", playerId == null ? DeviceIdentity.getIdString() : playerId);
            parameters.put("b", Integer.toString(period.getValue()));
            // Integer.toHexString(7) is "7", so c is the platform name with 7 appended.
            parameters.put("c", game.getPlatformName() + Integer.toHexString(7));

            if (friendsIds != null) {
                parameters.put("d", friendsIds);
            }

            request = new Net.HttpRequest("POST");
            // The server base comes from the scoreServer system property, with a default when it
            // is unset.
            request.setUrl(System.getProperty("scoreServer", "http://scores.example") + "/getHighscores.php");
            request.setHeader(StringTable.headerName, StringTable.headerValue);
            request.setContent(HttpParametersUtils.convertHttpParameters(parameters));
            // Ten seconds, since the value is in milliseconds.
            request.setTimeOut(10000);
            request.setFollowRedirects(true);

            Gdx.net.sendHttpRequest(request, new ScoreResponseListener(this));
        } else {
            loadState = LoadState.LOADING_FINISHED;
        }
    }

    /**
     * Buttons stay disabled until render reaches a finished or error state and re-enables them, so
     * taps during the load do nothing.
     */
    final void showAllTime() {
        for (TextureWidget button : buttons) {
            button.setEnabled(false);
        }

        period = Period.ALL;
        refresh();
    }

    final void showWeek() {
        for (TextureWidget button : buttons) {
            button.setEnabled(false);
        }

        period = Period.WEEK;
        refresh();
    }

    final void showFriends() {
        loadFriends();
    }

    /**
     * Clears the screen's arrays and menus before switching back, so this must be the last call
     * made on this screen.
     */
    final void leave() {
        disposeAll();
        game.setScreen(previousScreen);
    }

    /**
     * Shows the share grid; with a controller, the cursor moves to the grid's widgets starting at
     * its focused one, and MenuToggleListener or shareTo moves it back.
     */
    final void openShareMenu() {
        shareMenu.setEnabled(true);

        if (controllerMenu != null) {
            controllerMenu.setWidgets(shareMenu.getWidgets());
            controllerMenu.select(shareMenu.getFocus());
        }
    }

    /**
     * If player info and friends are already at hand, the friends list loads at once. Otherwise
     * LoginCallback starts a callback chain that ends in the same load or in error 7 or 8. When
     * isFacebookAvailable is false, only openFacebookInStore runs and the state is left unchanged.
     */
    private void loadFriends() {
        if (social.isFacebookAvailable()) {
            // Set before the data check so the wait overlay also covers the login chain; a cached
            // friends list changes it straight to LOADING_FINISHED.
            loadState = LoadState.LOADING;

            for (TextureWidget button : buttons) {
                button.setEnabled(false);
            }

            PlayerProfile info = social.getPlayerInfo();
            List<PlayerProfile> friends = social.getFriends();

            if (info != null && friends != null) {
                period = Period.FRIENDS;
                loadHighscores(Long.toHexString(info.id), toIdString(friends));
            } else {
                social.logIn(new LoginCallback(this));
            }
        } else {
            social.openFacebookInStore();
        }
    }

    /**
     * Loads the current period with the device id and no friends list.
     */
    private void refresh() {
        loadHighscores(null, null);
    }

    /**
     * Called from show() and from each controller callback. Builds the cursor, focused on the week
     * button, once Controllers.getControllers().size is non-zero, and drops it when it is zero again.
     */
    private void updateControllerMenu() {
        if (controllerMenu == null) {
            if (Controllers.getControllers().size != 0) {
                controllerMenu = new MenuCursor(buttons, weekButton.isEnabled(), menuListener);
                controllerMenu.select(weekButton);
            }
        } else if (Controllers.getControllers().size == 0) {
            controllerMenu = null;
        }
    }

    /**
     * Drops cached scores, cancels any pending request and releases the share menu; buttons and
     * shareMenu become null, which render and the input handlers rely on.
     */
    private void disposeAll() {
        highscores = null;

        if (request != null) {
            Gdx.net.cancelHttpRequest(request);
            request = null;
        }

        buttons = null;

        shareMenu.release();
        shareMenu = null;

        controllerMenu = null;
    }

    @Override
    public void show() {
        updateControllerMenu();
    }

    /**
     * Each frame draws the background and title, then the part chosen by loadState, then the main
     * buttons, share grid and controller cursor, and finally performs any pending share.
     */
    @Override
    public void render(float delta) {
        // Only the first frame starts the load, since loadHighscores always moves loadState off
        // LOADING_BEGIN.
        if (loadState == LoadState.LOADING_BEGIN) {
            refresh();
        }

        batch.begin();
        batch.draw(backgroundRegion, 0, 0);
        batch.enableBlending();
        batch.draw(titleHighscoresRegion, (1280 - titleHighscoresRegion.getRegionWidth()) / 2, 37);

        if (loadState == LoadState.LOADING_FINISHED) {
            batch.draw(highscoresTitlesRegion, 28, 205);

            // Two columns of up to five rows at x 40 and 680, starting at y 280 and 60 apart.
            drawRows(arial40Font, period.getValue(), 40, 280, 60, 0);
            drawRows(arial40Font, period.getValue(), 680, 280, 60, 1);

            // Underlines the active period's button; any period other than ALL and WEEK uses
            // friendsButton, which exists only when not on Ouya.
            if (period == Period.ALL) {
                batch.draw(underlineLongRegion, allButton.getX() - 21, 663);
            } else if (period == Period.WEEK) {
                batch.draw(underlineShortRegion, weekButton.getX() - 19, 660);
            } else {
                batch.draw(underlineLongRegion, friendsButton.getX() - 26, 663);
            }

            // Re-enabled every frame once loaded, undoing the disabling done by showAllTime,
            // showWeek and loadFriends.
            for (TextureWidget button : buttons) {
                button.setEnabled(true);
            }

            if (controllerMenu != null) {
                controllerMenu.setActive(true);
            }
        } else if (loadState == LoadState.LOADING) {
            // The batch is ended so ShapeRenderer can draw the full-screen dimming rectangle with
            // alpha blending, then restarted for the text and animation.
            batch.end();

            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 0.60784316f);
            shapeRenderer.rect(0, 0, 1280, 720);
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);

            batch.begin();
            batch.enableBlending();
            zackAndSarah100Font.draw(batch, "Please wait...", 0, 160, 1280, Align.center, false);

            // loadTime grows by delta each frame, stepping the animation.
            com.badlogic.gdx.graphics.g2d.TextureRegion currentFrame = (com.badlogic.gdx.graphics.g2d.TextureRegion) loadingAnimation.getKeyFrame(loadTime += delta);
            batch.draw(currentFrame, (1280 - currentFrame.getRegionWidth()) / 2, 380.0f);
        } else if (loadState == LoadState.ERRORCODE) {
            batch.draw(highscoresTitlesRegion, 28, 205);

            String line1 = null;
            String line2 = null;

            // Codes 7 and 8 are set by LoginCallback, PermissionCallback and FriendsCallback; any
            // unlisted code is shown with its number.
            switch (errorCode) {
                case 1:
                    line1 = "ERROR: UUID";
                    break;

                case 2:
                    line1 = "Request cancelled";
                    break;

                case 3:
                    line1 = "Please update your app!";
                    break;

                case 4:
                    line1 = "Connection to server failed";
                    line2 = "Reason: DNS Error";
                    break;

                case 5:
                    line1 = "Connection to server failed";
                    break;

                case 6:
                    line1 = "Connection to server failed";
                    line2 = "Reason: Timeout";
                    break;

                case 7:
                    line1 = "Facebook Login failed";
                    break;

                case 8:
                    line1 = "Facebook Request failed";
                    break;

                default:
                    line1 = "ERROR: UNKNOWN (" + errorCode + ")";
                    break;
            }

            arial40Font.draw(batch, line1, 40, 280, 0, Align.left, false);
            if (line2 != null) {
                arial40Font.draw(batch, line2, 40, 340, 0, Align.left, false);
            }

            if (period == Period.ALL) {
                batch.draw(underlineLongRegion, allButton.getX() - 21, 663);
            } else if (period == Period.WEEK) {
                batch.draw(underlineShortRegion, weekButton.getX() - 19, 660);
            } else {
                batch.draw(underlineLongRegion, friendsButton.getX() - 26, 663);
            }

            // As in the finished state, buttons come back so the player can retry another period.
            for (TextureWidget button : buttons) {
                button.setEnabled(true);
            }

            if (controllerMenu != null) {
                controllerMenu.setActive(true);
            }
        }

        for (TextureWidget button : buttons) {
            button.draw(batch, shapeRenderer);
        }

        batch.end();

        // Drawn after the batch ends, on top of the main buttons, only while the menu is open.
        if (shareMenu.isEnabled()) {
            shareMenu.draw(batch, shapeRenderer);
        }

        if (controllerMenu != null) {
            controllerMenu.render(batch, shapeRenderer, delta);
        }

        // The flag is cleared first so one request shares once; GameUtils.screenshot then captures
        // the frame just drawn.
        if (shareRequested) {
            shareRequested = false;
            social.share(GameUtils.screenshot(), "Ultimate Squares", "This is my highscore on Ultimate Squares!", shareTarget);
        }
    }

    @Override
    public void controllerConnected(Controller controller) {
        updateControllerMenu();
    }

    /**
     * Consumes every key press; back handling happens on key up.
     */
    @Override
    public boolean keyDown(int keycode) {
        return true;
    }

    /**
     * While the share grid is open it alone receives touches; otherwise each main button is
     * hit-tested.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (shareMenu.isEnabled()) {
            return shareMenu.touchDown(x, y, pointer, button);
        } else {
            for (TextureWidget btn : buttons) {
                btn.touchDown(x, y);
            }
        }

        return true;
    }

    @Override
    public boolean buttonDown(Controller controller, int buttonCode) {
        return controllerMenu.onButtonDown(controller, buttonCode);
    }

    @Override
    public boolean axisMoved(Controller controller, int axisCode, float value) {
        return controllerMenu.onAxisMoved(controller, axisCode, value);
    }

    @Override
    public void controllerDisconnected(Controller controller) {
        updateControllerMenu();
    }

    /**
     * With the share grid open the key goes to its back-key handling; otherwise BACK or ESCAPE
     * leaves the screen, and every key counts as handled.
     */
    @Override
    public boolean keyUp(int keycode) {
        if (shareMenu.isEnabled()) {
            return shareMenu.onBackKey(keycode);
        } else {
            if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
                leave();
            }
        }

        return true;
    }

    /**
     * Button releases are ignored during a load, so no period switch can start while a request is
     * pending.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (shareMenu.isEnabled()) {
            return shareMenu.onTouchExit(x, y, pointer, button);
        } else if (loadState != LoadState.LOADING) {
            for (TextureWidget btn : buttons) {
                btn.touchUp(x, y);
            }
        }

        return true;
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode) {
        return controllerMenu.onButtonUp(controller, buttonCode);
    }

}
