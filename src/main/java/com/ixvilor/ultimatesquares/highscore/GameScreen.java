/*
 * Runs one arcade round from input choice to score submission as a state machine: render calls the
 * update method for the current GameScreenState, draws the playfield and HUD, draws that state's
 * overlay, and then draws the shared widgets. The listener objects built with this screen call
 * back into the final methods to move between states. Each run goes from the power-up shop through
 * startGame and Running, then to a paid continue, a shield or unlock revive, or finishRun.
 * finishRun leads through optional ad states to GameOver, where the score can be posted over HTTP.
 * The score and its checksum are kept in step by advanceScore and resetState, and finishRun checks
 * that pair before it stores a highscore.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Align;
import com.ixvilor.input.ActionListener;
import com.ixvilor.input.Config;
import com.ixvilor.input.GameInputAdapter;
import com.ixvilor.input.GameUtils;
import com.ixvilor.input.GridPanel;
import com.ixvilor.input.Label;
import com.ixvilor.input.MenuCursor;
import com.ixvilor.input.TextureWidget;
import com.ixvilor.input.Widget;
import com.ixvilor.ultimatesquares.AdState;
import com.ixvilor.ultimatesquares.CharacterSprite;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.Enemy;
import com.ixvilor.ultimatesquares.EnemyType;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.Pickup;
import com.ixvilor.ultimatesquares.PickupType;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.Player;
import com.ixvilor.ultimatesquares.PlayerProfile;
import com.ixvilor.ultimatesquares.PositionPicker;
import com.ixvilor.ultimatesquares.Settings;
import com.ixvilor.ultimatesquares.ShareTarget;
import com.ixvilor.ultimatesquares.StringTable;
import com.ixvilor.ultimatesquares.ThumbSprite;
import com.ixvilor.ultimatesquares.Turret;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.ToastLength;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves many runs: widgets, menus and the collision target are built once and
 * reused, while startGame resets the per-run fields.
 */
public class GameScreen extends GameInputAdapter {

    /**
     * Layout and input share this 1280x720 space: touch handlers compare raw screen coordinates
     * with VIRTUAL_WIDTH / 2 to split the screen into halves, so input must already be in these
     * units.
     */
    final static int VIRTUAL_WIDTH = 1280;
    final static int VIRTUAL_HEIGHT = 720;

    Net.HttpRequest httpRequest;
    /**
     * score and scoreCheck must move together: advanceScore bumps both and resetState reseeds
     * both. finishRun records a highscore only if replaying the checksum step score times from the
     * seed gives scoreCheck.
     */
    int score, scoreCheck;
    /**
     * Starts in Ready, where the player picks a steering mode. The constructor skips this and
     * jumps to the shop when a controller is already connected.
     */
    GameScreenState state = GameScreenState.Ready;
    SubmitState scoreStatus = SubmitState.NONE;
    /**
     * Only read by drawGameOver, and only while scoreStatus is ERRORCODE, to choose the message
     * shown.
     */
    int errorCode = 0;
    int level = 1;
    /**
     * continueAllowed permits one paid continue or shield per run, and both purchase paths clear
     * it. shieldQueued marks a bought shield that the next death uses up for a free revive.
     */
    boolean newHighscore = false, continueAllowed = true, shieldQueued = false;
    /**
     * A value of 0 makes showBuyButtons open the pre-run power-up shop. startGame raises it to at
     * least 1 and buyPowerUp to 2 or 3, which spawnPowerUp and the HUD read.
     */
    int powerUpLevel = 0;

    /**
     * -1280 places the revive caption a full screen width to the left. updateRevive advances it
     * and drawRevive maps it to an x position.
     */
    float reviveOffset = -1280;
    /**
     * -1 in targetX means no touch target. Touch down and drag set the target, touchUp clears it,
     * and updateRunning only steers toward it while it is set.
     */
    int targetX = -1, targetY = -1;

    /**
     * The item the player collects for points. It is created on the first startGame and kept for
     * later runs, and render skips it while it is still null.
     */
    PositionPicker collisionHandler = null;

    /**
     * Untyped list of Pickup objects, so every read casts. spawnPowerUp caps it at 10, and the HUD
     * and pause button react when it is exactly 10.
     */
    ArrayList powerUps = new ArrayList();

    /**
     * Runs from 0 to 0.4 seconds and wraps, and the max-power-ups text is red for the first half
     * of each cycle.
     */
    float flashTimer = 0;

    ArrayList enemies = new ArrayList();

    final float pauseSeconds = 5.0F;
    /**
     * Countdown in seconds for the PleaseWait state. finishRun sets it to pauseSeconds plus score
     * / 10, and updatePleaseWait counts it down.
     */
    float adsDelay = pauseSeconds;
    final int adsInterval = 20;
    /**
     * Points still to score before an interstitial is due. finishRun subtracts each run's score
     * and resets it to adsInterval once an ad is actually shown.
     */
    int adsCounter = adsInterval;
    /**
     * Accumulated time used to pick the loading-animation frame while a score is being sent.
     * sendScore resets it to zero.
     */
    float scoreAnimTimer = 0;
    /**
     * Set by requestShare and cleared at the end of the next render, so the share happens after a
     * whole frame has been drawn without the share grid.
     */
    boolean pendingShare = false;
    ShareTarget shareMode = ShareTarget.Facebook;

    /**
     * One listener shared by both grid panels and the controller cursor.
     */
    final ActionListener clickListener = new GameInputHandler(this);
    /**
     * Null while no controller is connected. updateControllerFocus creates it when a controller
     * appears and drops it when the last one disconnects.
     */
    MenuCursor controllerMenu = null;

    MainGame game;
    GameInputAdapter previousScreen;
    com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    ShapeRenderer shapeRenderer;
    PlatformServices adHandler;
    Player player;
    CharacterSprite leftHud;
    ThumbSprite rightHud;

    Label leftTouchArea, rightTouchArea;

    Label pauseButton, resumeButton, settingsButton, exitToMenuButton, playAgainButton, submitScoreButton, highscoresButton;
    TextureWidget adsButton;
    Label removeAdsButton;
    TextureWidget buyButton, buyPowerUpButton, iosSettingsButton, reviveButton, continueButton, ouyaUnlockButton;
    Label ouyaNoThanksButton;
    /**
     * Drawn every frame in this order and, outside Running, given every touch down and up. The
     * contents depend on the platform: Ouya builds get the unlock pair, other builds get the share
     * button, and iOS also gets a settings button. The controller cursor is built from this same
     * array.
     */
    Widget[] buttons;

    /**
     * Overlay grids that, while enabled, take touch and back-key input ahead of the buttons array.
     * pauseMenu holds the share-target icons plus a share-anywhere button.
     */
    GridPanel yesNoMenu, pauseMenu;

    /**
     * Both null under touch steering. When they exist, movement, pickup creation and target
     * relocation use their joystick variants, and the enabled one of the pair is the active one.
     */
    Turret leftJoystick, rightJoystick;

    /**
     * Builds every widget once for the screen's lifetime. resetState runs before the Player
     * exists, and a controller that is connected at construction time sends the screen straight
     * into the shop.
     */
    @SuppressWarnings("unchecked")
    public GameScreen(MainGame parent, GameInputAdapter previousScreen) {
        this.game = parent;
        this.previousScreen = previousScreen;
        this.batch = parent.getBatch();
        this.shapeRenderer = parent.getShapeRenderer();
        this.adHandler = parent.getPlatform();
        // Fonts are shared assets and render tints the small font red while flashing, so each one
        // is reset to white here.
        GameAssets.zackAndSarah100Font.setColor(Color.WHITE);
        GameAssets.zackAndSarah60Font.setColor(Color.WHITE);
        GameAssets.zackAndSarah50Font.setColor(Color.WHITE);
        GameAssets.zackAndSarah40Font.setColor(Color.WHITE);
        GameAssets.zackAndSarah27Font.setColor(Color.WHITE);
        resetState();
        player = new Player(parent, 0, 37);
        int offsetY = 350;
        // Centers each HUD sprite in its half of the screen. For a 200-wide sprite, the left copy
        // is at x = (640 - 200) / 2 = 220 and the right copy at 220 + 640 = 860.
        leftHud = new CharacterSprite((VIRTUAL_WIDTH / 2 - CharacterSprite.getWidth()) / 2, offsetY);
        rightHud = new ThumbSprite((VIRTUAL_WIDTH / 2 - ThumbSprite.getWidth()) / 2 + VIRTUAL_WIDTH / 2, offsetY);
        // Invisible, full-height tap areas over the left and right halves. They line up with the
        // two option captions that drawReady writes at x 0 and x 640.
        leftTouchArea = new Label("", GameAssets.zackAndSarah100Font, Color.WHITE, 0, 0, VIRTUAL_WIDTH / 2, VIRTUAL_HEIGHT, true, true, new LeaderboardListener(this));
        rightTouchArea = new Label("", GameAssets.zackAndSarah100Font, Color.WHITE, VIRTUAL_WIDTH / 2, 0, VIRTUAL_WIDTH / 2, VIRTUAL_HEIGHT, true, true, new ShowMenuListener(this));
        // The on-screen pause button exists only on iOS, so every use of pauseButton checks for
        // null first.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            pauseButton = new Label("Pause Game", GameAssets.zackAndSarah27Font, Color.WHITE, 0, 0, true, true, new PauseButtonListener(this));
            pauseButton.pad(10, 0);
            pauseButton.setPosition(VIRTUAL_WIDTH - pauseButton.getWidth(), -5);
        }
        settingsButton = new Label("Settings", GameAssets.zackAndSarah100Font, Color.WHITE, 0, 0, false, true, new ExitListener(this)).pad(100, 20);
        // The settings label is centered, and resume and exit are placed 20 units to either side
        // of it vertically, so moving settings moves all three.
        settingsButton.setPosition((VIRTUAL_WIDTH - settingsButton.getWidth()) / 2, (VIRTUAL_HEIGHT - settingsButton.getHeight()) / 2);
        resumeButton = new Label("Resume", GameAssets.zackAndSarah100Font, Color.WHITE, 0, 0, false, true, new ResumeButtonListener(this)).pad(100, 20);
        resumeButton.setPosition((VIRTUAL_WIDTH - resumeButton.getWidth()) / 2, settingsButton.getY() - resumeButton.getHeight() - 20);
        exitToMenuButton = new Label("Exit to Menu", GameAssets.zackAndSarah100Font, Color.WHITE, 0, 0, false, true, new ExitToMenuButtonListener(this)).pad(100, 20);
        exitToMenuButton.setPosition((VIRTUAL_WIDTH - exitToMenuButton.getWidth()) / 2, settingsButton.getY() + settingsButton.getHeight() + 20);
        // The shop buttons sit at fixed x positions. showBuyButtons later moves buyButton between
        // 50 and 230 depending on which shop is open.
        buyButton = new TextureWidget(GameAssets.btnBuyPowerUp1Region, 50, 280, false, true, new BuyContinueButtonListener(this));
        buyPowerUpButton = new TextureWidget(GameAssets.buyPowerUp2Frames[0], 460, 280, false, true, new BuyPowerUpButtonListener(this));
        reviveButton = new TextureWidget(GameAssets.btnNoThanksRegion, 870, 280, false, true, new RatingOnlyListener(this));
        continueButton = new TextureWidget(GameAssets.btnNoThanksRegion, 690, 280, false, true, new ResumeGameListener(this));
        playAgainButton = new Label("Play again", GameAssets.zackAndSarah70Font, Color.WHITE, 0, 0, false, true, new PauseListener(this)).pad(100, 100);
        playAgainButton.setPosition((VIRTUAL_WIDTH / 2 - playAgainButton.getWidth()) / 2, VIRTUAL_HEIGHT - playAgainButton.getHeight() - 16);
        submitScoreButton = new Label("Submit Score", GameAssets.zackAndSarah70Font, Color.WHITE, 0, 0, false, true, new RestartListener(this)).pad(100, 100);
        submitScoreButton.setPosition((VIRTUAL_WIDTH / 2 - submitScoreButton.getWidth()) / 2 + VIRTUAL_WIDTH / 2, VIRTUAL_HEIGHT - submitScoreButton.getHeight() - 16);
        highscoresButton = new Label("Highscores", GameAssets.zackAndSarah70Font, Color.WHITE, 0, 0, false, true, new HighscoresButtonListener(this)).pad(100, 100);
        highscoresButton.setPosition((VIRTUAL_WIDTH / 2 - highscoresButton.getWidth()) / 2 + VIRTUAL_WIDTH / 2, VIRTUAL_HEIGHT - highscoresButton.getHeight() - 16);
        removeAdsButton = new Label("Remove Ads now!", GameAssets.zackAndSarah50Font, Color.WHITE, 0, 0, false, true, new HelpListener(this)).pad(100, 100);
        removeAdsButton.setPosition((VIRTUAL_WIDTH - removeAdsButton.getWidth()) / 2, VIRTUAL_HEIGHT - removeAdsButton.getHeight() - 16);
        // Ouya builds replace the share button with the unlock offer pair, which updateRunning
        // enables when the trial limit is reached.
        if (Ouya.isRunningOnOuya()) {
            ouyaUnlockButton = new TextureWidget(GameAssets.btnBuyUnlockFullGameFrames[0], VIRTUAL_WIDTH / 2 - GameAssets.btnBuyUnlockFullGameFrames[0].getRegionWidth() - 100, 450, false, true, new SettingsListener(this));
            ouyaNoThanksButton = new Label("No thanks", GameAssets.zackAndSarah60Font, Color.WHITE, 740, ouyaUnlockButton.getY(), ouyaUnlockButton.getWidth(), ouyaUnlockButton.getHeight(), false, true, new ScoreListener(this));
            buttons = new Widget[] { leftTouchArea, rightTouchArea, resumeButton, settingsButton, exitToMenuButton, playAgainButton, submitScoreButton, highscoresButton, removeAdsButton, buyButton, buyPowerUpButton, reviveButton, continueButton, ouyaUnlockButton, ouyaNoThanksButton };
        } else {
            adsButton = new TextureWidget(GameAssets.btnShareRegion, 29, 60, false, true, new CreditsListener(this));
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                iosSettingsButton = new TextureWidget(GameAssets.btnCloseWhiteRegion, VIRTUAL_WIDTH - GameAssets.btnCloseWhiteRegion.getRegionWidth() - 20, 20, false, true, new TutorialListener(this));
                buttons = new Widget[] { leftTouchArea, rightTouchArea, resumeButton, settingsButton, exitToMenuButton, playAgainButton, submitScoreButton, highscoresButton, adsButton, removeAdsButton, buyButton, buyPowerUpButton, reviveButton, continueButton, iosSettingsButton };
            } else {
                buttons = new Widget[] { leftTouchArea, rightTouchArea, resumeButton, settingsButton, exitToMenuButton, playAgainButton, submitScoreButton, highscoresButton, adsButton, removeAdsButton, buyButton, buyPowerUpButton, reviveButton, continueButton };
            }
        }
        // Two rows: the question label alone, then Yes and No. Each answer is (message width - 50)
        // / 2 wide, so a 500-wide message gives two 225-wide buttons.
        Widget[][] widgets = new Widget[2][];
        widgets[0] = new Widget[1];
        widgets[0][0] = new Label("Do you want to connect the\nScore with your Facebook Account?", GameAssets.zackAndSarah50Font, Color.WHITE, 0, 0, null);
        widgets[1] = new Widget[2];
        widgets[1][0] = new Label(">> Yes <<", GameAssets.zackAndSarah50Font, Color.WHITE, 0, 0, (widgets[0][0].getWidth() - 50) / 2, 80, new StartGameListener(this));
        widgets[1][1] = new Label("No", GameAssets.zackAndSarah50Font, Color.WHITE, 0, 0, (widgets[0][0].getWidth() - 50) / 2, 80, new StartLocalGameListener(this));
        yesNoMenu = new GridPanel(widgets, false);
        yesNoMenu.setFocus(widgets[1][0]);
        yesNoMenu.setListener(clickListener);
        // Four rows. The loop gives rows 0 to 2 two cells each, and row 3 gets its single
        // share-anywhere cell separately.
        widgets = new Widget[4][];
        for (int i = 0; i < widgets.length - 1; i++)
            widgets[i] = new Widget[2];
        widgets[0][0] = new TextureWidget(GameAssets.shareIcon2, new FacebookShareListener(this));
        widgets[0][1] = new TextureWidget(GameAssets.shareIcon6, new TwitterShareListener(this));
        widgets[1][0] = new TextureWidget(GameAssets.shareIcon8, new WhatsAppShareListener(this));
        // Only the second and third rows differ by platform; the first row and the last row are
        // the same everywhere.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            widgets[1][1] = new TextureWidget(GameAssets.shareIcon3, new InstagramShareListener(this));
            widgets[2][0] = new TextureWidget(GameAssets.shareIcon1, new EmailShareListener(this));
            widgets[2][1] = new TextureWidget(GameAssets.shareIcon0, new PhotosShareListener(this));
        } else {
            widgets[1][1] = new TextureWidget(GameAssets.shareIcon5, new TelegramShareListener(this));
            widgets[2][0] = new TextureWidget(GameAssets.shareIcon4, new SkypeShareListener(this));
            widgets[2][1] = new TextureWidget(GameAssets.shareIcon7, new ViberShareListener(this));
        }
        widgets[3] = new Widget[1];
        widgets[3][0] = new TextureWidget(GameAssets.btnShareOnAnyRegion, new ResultCallback(this));
        pauseMenu = new GridPanel(widgets, false);
        pauseMenu.setFocus(widgets[0][0]);
        pauseMenu.setListener(clickListener);
        // With a controller present at start, the touch areas are disabled and the Ready choice is
        // skipped. Both joysticks are created with false as the first argument before the shop
        // opens.
        if (Controllers.getControllers().size != 0) {
            leftJoystick = new Turret(false, 40, 480, GameAssets.joystickCircleRegion, GameAssets.joystickPointRegion);
            rightJoystick = new Turret(false, 1040, 480, GameAssets.joystickCircleRegion, GameAssets.joystickPointRegion);
            leftTouchArea.setEnabled(false);
            rightTouchArea.setEnabled(false);
            showBuyButtons();
        }
    }

    /**
     * The seed here must equal the one finishRun starts from, because otherwise a recomputed
     * checksum never matches and no highscore is saved.
     */
    private void resetState() {
        this.score = 0;
        this.scoreCheck = 139452;
        this.newHighscore = false;
    }

    /**
     * Covers everything drawn so far with black at alpha of about 0.61. GL blending is turned on
     * only for this rectangle and turned off again afterward.
     */
    private void drawDimmer() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, 0.6078431372f);
        shapeRenderer.rect(0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Tears down the run objects and lists. After this, render would find null lists, so each
     * caller leaves the screen straight away, as leaveGame, restartOrExit and keyUp do.
     */
    final void releaseResources() {
        if (leftJoystick != null) {
            leftJoystick = null;
        }
        if (rightJoystick != null) {
            rightJoystick = null;
        }
        player.release();
        player = null;
        collisionHandler = null;
        for (int i = 0; i < enemies.size(); i++)
            ((Enemy) enemies.get(i)).release();
        enemies = null;
        for (int i = 0; i < powerUps.size(); i++)
            ((Pickup) powerUps.get(i)).release();
        powerUps = null;
        // Cancels a score submission that is still running, so no request stays open for a screen
        // that is being left.
        if (httpRequest != null) {
            Gdx.net.cancelHttpRequest(httpRequest);
            httpRequest = null;
        }
        buttons = null;
        pauseMenu.release();
        pauseMenu = null;
        yesNoMenu.release();
        yesNoMenu = null;
        controllerMenu = null;
        System.gc();
    }

    /**
     * Requires a device id. When logged in, it marks the score as sending and sends it now if a
     * profile is cached, or asks for the profile through SubmitCallback. When not logged in, it
     * only starts the login and leaves scoreStatus unchanged.
     */
    final void submitScore() {
        if (DeviceIdentity.getUuid() == null) return;
        if (adHandler.isLoggedIn()) {
            scoreStatus = SubmitState.SENDING_SCORE;
            if (controllerMenu != null)
                controllerMenu.setActive(false);
            PlayerProfile pp = adHandler.getPlayerInfo();
            if (pp != null) {
                sendScore(pp.encode());
            } else {
                adHandler.requestProfile(new SubmitCallback(this));
            }
        } else adHandler.logIn(null);
    }

    /**
     * Sends the score without the optional profile parameter.
     */
    final void submitScoreAnonymous() {
        sendScore(null);
    }

    final GameScreen getThis() {
        return this;
    }

    final void returnToPrevious() {
        game.setScreen(previousScreen);
    }

    /**
     * The first enemy spawns at x 200 to 1230 and y 200 to 670, keeping it away from the player's
     * start point at (0, 37).
     */
    private void spawnStartingEnemy() {
        spawnEnemyAt(EnemyType.ENEMY0, GameUtils.randomInt(200, 1280 - 50), GameUtils.randomInt(200, 720 - 50));
    }

    private void spawnWave() {
        // Picks the highest threshold the score has reached, searching from the top. A score of 0
        // gives level 1, 30 gives level 4 (threshold 25), and 1000 or more gives level 20.
        int[] levels = { 0, 15, 25, 35, 50, 75, 100, 140, 180, 230, 280, 340, 400, 470, 540, 620, 700, 800, 900, 1000 };
        int i = levels.length - 1;
        for (; i > -1; i--) {
            if (score >= levels[i]) {
                level = i + 1;
                break;
            }
        }
        // From level 10 (score 230) on, an ENEMY5 is added only when none exists, so a wave adds
        // at most one.
        if (level > 9) {
            for (i = 0; i < enemies.size(); i++)
                if (((Enemy) enemies.get(i)).getType() == EnemyType.ENEMY5)
                    break;
            if (i == enemies.size())
                spawnEnemy(EnemyType.ENEMY5);
        }
        // Spends a budget equal to the score, removing more than the tier threshold each pass, so
        // every wave adds at least one enemy. A score of 200 spends 139 (one enemy from ENEMY2 to
        // ENEMY4), then 75 from the remaining 61 (one ENEMY1 or ENEMY2), and stops at -14.
        int value = score;
        do {
            if (value > 99) {
                value -= 139;
                switch(GameUtils.randomInt(0, 2)) {
                    case 0: spawnEnemy(EnemyType.ENEMY2); break;
                    case 1: spawnEnemy(EnemyType.ENEMY3); break;
                    case 2: spawnEnemy(EnemyType.ENEMY4); break;
                }
            } else if (value > 74) {
                value -= 100;
                switch(GameUtils.randomInt(0, 1)) {
                    case 0: spawnEnemy(EnemyType.ENEMY2); break;
                    case 1: spawnEnemy(EnemyType.ENEMY3); break;
                }
            } else if (value > 49) {
                value -= 75;
                switch(GameUtils.randomInt(0, 1)) {
                    case 0: spawnEnemy(EnemyType.ENEMY1); break;
                    case 1: spawnEnemy(EnemyType.ENEMY2); break;
                }
            } else if (value > 34) {
                value -= 50;
                switch(GameUtils.randomInt(0, 5)) {
                    case 0: spawnEnemy(EnemyType.ENEMY0); break;
                    case 1:
                    case 2: spawnEnemy(EnemyType.ENEMY1); break;
                    case 3:
                    case 4:
                    case 5: spawnEnemy(EnemyType.ENEMY2); break;
                }
            } else if (value > 24) {
                value -= 35;
                switch(GameUtils.randomInt(0, 2)) {
                    case 0: spawnEnemy(EnemyType.ENEMY0); break;
                    case 1: spawnEnemy(EnemyType.ENEMY1); break;
                    case 2: spawnEnemy(EnemyType.ENEMY2); break;
                }
            } else if (value > 14) {
                value -= 25;
                switch(GameUtils.randomInt(0, 1)) {
                    case 0: spawnEnemy(EnemyType.ENEMY0); break;
                    case 1: spawnEnemy(EnemyType.ENEMY1); break;
                }
            } else {
                value -= 15;
                spawnEnemy(EnemyType.ENEMY0);
            }
        } while (value > 0);
    }

    /**
     * Keeps controllerMenu in step with the connected controllers. Creating it selects the button
     * that fits the current state, and losing every controller drops the cursor and pauses a
     * running game.
     */
    private void updateControllerFocus() {
        if (controllerMenu == null) {
            if (Controllers.getControllers().size != 0) {
                controllerMenu = new MenuCursor(buttons, clickListener);
                if (state == GameScreenState.BuyPowerUps) {
                    controllerMenu.select(buyButton);
                } else if (state == GameScreenState.BuyContinue) {
                    controllerMenu.select(buyButton);
                } else if (state == GameScreenState.GameOver) {
                    // On game over the cursor starts on Submit for a new highscore that can still
                    // be submitted, otherwise on Play again. It is active only if the selected
                    // button is enabled.
                    controllerMenu.select((newHighscore && submitScoreButton.isEnabled()) ? submitScoreButton : playAgainButton);
                    controllerMenu.setActive(controllerMenu.getSelected().isEnabled());
                } else if (state == GameScreenState.Paused) {
                    controllerMenu.select(resumeButton);
                } else controllerMenu.setActive(false);
            }
        } else if (Controllers.getControllers().size == 0) {
            controllerMenu = null;
            if (state == GameScreenState.Running) {
                pause();
            }
        }
    }

    /**
     * Random spawn with a 32-unit margin at the far edges and y starting at 37, so enemies appear
     * inside the playfield rather than on the bar.
     */
    private Enemy spawnEnemy(EnemyType type) {
        return spawnEnemyAt(type, GameUtils.randomInt(0, 1280 - 32), GameUtils.randomInt(37, 720 - 32));
    }

    /**
     * ENEMY3 and ENEMY4 get a step of plus or minus 1 on both axes. Every other type gets a
     * nonzero step on one axis only, with the axis chosen by a coin flip.
     */
    private Enemy spawnEnemyAt(EnemyType type, int offsetX, int offsetY) {
        int stepX, stepY;
        if (type == EnemyType.ENEMY3 || type == EnemyType.ENEMY4) {
            stepX = (GameUtils.randomInt(0, 1) == 0) ? -1 : 1;
            stepY = (GameUtils.randomInt(0, 1) == 0) ? -1 : 1;
        } else if (GameUtils.randomInt(0, 1) == 0) {
            stepX = (GameUtils.randomInt(0, 1) == 0) ? -1 : 1;
            stepY = 0;
        } else {
            stepX = 0;
            stepY = (GameUtils.randomInt(0, 1) == 0) ? -1 : 1;
        }
        return addEnemy(type, offsetX, offsetY, stepX, stepY);
    }

    private Enemy addEnemy(EnemyType type, int offsetX, int offsetY, int stepX, int stepY) {
        Enemy e = new Enemy(type, offsetX, offsetY, stepX, stepY);
        enemies.add(e);
        return e;
    }

    /**
     * Hides the share grid and leaves the actual share to the end of the next render. The
     * controller cursor goes back to the main buttons with the share button selected.
     */
    final void requestShare(ShareTarget target) {
        pendingShare = true;
        shareMode = target;
        pauseMenu.setEnabled(false);
        if (controllerMenu != null) {
            controllerMenu.setWidgets(buttons);
            controllerMenu.select(adsButton);
        }
    }

    /**
     * Adds at most one pickup per collection and never more than 10 at once. Of the values 0 to
     * chance, two give BOMB, three give CRASHER and three give INDESTRUCTIBLE; any other value
     * gives nothing.
     */
    private void spawnPowerUp(Player player) {
        if (powerUps.size() >= 10) return;
        PickupType type = PickupType.NONE;
        // Higher power-up levels narrow the roll range (29 by default, 21 at level 2, 14 at level
        // 3), so the same eight hit values come up more often.
        int chance = powerUpLevel == 2 ? 21 : powerUpLevel == 3 ? 14 : 29;
        switch(GameUtils.randomInt(0, chance)) {
            case 0: case 1: type = PickupType.BOMB; break;
            case 2: case 3: case 4: type = PickupType.CRASHER; break;
            case 5: case 6: case 7: type = PickupType.INDESTRUCTIBLE; break;
        }
        if (type != PickupType.NONE) {
            // With joysticks, the currently enabled one is passed to the Pickup. Without them, or
            // if neither is enabled, the Pickup gets only the player.
            if (leftJoystick == null) {
                powerUps.add(new Pickup(type, player));
            } else if (leftJoystick.isEnabled()) powerUps.add(new Pickup(type, player, leftJoystick));
            else if (rightJoystick.isEnabled()) powerUps.add(new Pickup(type, player, rightJoystick));
            else powerUps.add(new Pickup(type, player));
        }
    }

    /**
     * Disables the game-over buttons and the cursor, then posts the score in the background.
     * Re-enabling the buttons is left to whatever runs after the request.
     */
    final void sendScore(String facebookId) {
        if (DeviceIdentity.getUuid() == null) return;
        if (iosSettingsButton != null)
            iosSettingsButton.setEnabled(false);
        playAgainButton.setEnabled(false);
        submitScoreButton.setEnabled(false);
        if (adsButton != null)
            adsButton.setEnabled(false);
        if (controllerMenu != null)
            controllerMenu.setActive(false);
        scoreStatus = SubmitState.SENDING_SCORE;
        scoreAnimTimer = 0;
        // Form fields: a is the score in hex (255 becomes ff), b the device id, c the checksum in
        // hex, d the URL-encoded nickname, e the platform name followed by hex 7, and f the
        // profile string when one is given.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("a", Integer.toHexString(score));
        parms.put("b", DeviceIdentity.getIdString());
        parms.put("c", Integer.toHexString(scoreCheck));
        try {
            parms.put("d", URLEncoder.encode(Settings.nickname, StringTable.encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            scoreStatus = SubmitState.NONE;
            return;
        }
        parms.put("e", game.getPlatformName() + Integer.toHexString(7));
        if (facebookId != null)
            parms.put("f", facebookId);
        httpRequest = new Net.HttpRequest("POST");
        // The server base URL can be overridden with the scoreServer system property.
        httpRequest.setUrl(System.getProperty("scoreServer", "https://scores.example") + "/addScore.php");
        httpRequest.setHeader(StringTable.headerName, StringTable.headerValue);
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parms));
        httpRequest.setTimeOut(10 * 1000);
        httpRequest.setFollowRedirects(true);
        // The request is asynchronous, and ScoreResponseHandler handles the reply. httpRequest is
        // kept so releaseResources can cancel it.
        Gdx.net.sendHttpRequest(httpRequest, new ScoreResponseHandler(this));
    }

    /**
     * libGDX shows the text prompt without blocking, and the entered name arrives later at
     * NicknameInputListener.
     */
    final void askNickname(String existingText, String message) {
        Gdx.input.getTextInput(new NicknameInputListener(this), "Enter your Nickname", existingText, message);
    }

    /**
     * Re-enables the game-over buttons after a submission attempt. With true, Submit is enabled
     * again. With false, Highscores is enabled instead and the cursor moves to Play again.
     */
    final void setButtonsEnabled(boolean submitted) {
        if (iosSettingsButton != null)
            iosSettingsButton.setEnabled(true);
        playAgainButton.setEnabled(true);
        if (adsButton != null)
            adsButton.setEnabled(true);
        if (submitted)
            submitScoreButton.setEnabled(true);
        else highscoresButton.setEnabled(true);
        if (controllerMenu != null) {
            controllerMenu.setActive(true);
            if (!submitted) {
                controllerMenu.select(playAgainButton);
            }
        }
    }

    /**
     * In Ready the game world is frozen, and only the two HUD sprites animate.
     */
    private void updateMenu(float delta) {
        leftHud.update(batch, delta);
        rightHud.update(batch, delta);
    }

    /**
     * One frame of play, in this order: steer the player, update the player, move enemies, apply
     * pickups, test enemy contact, then test the collect target. Returning early after a death
     * stops the later steps for that frame.
     */
    private void updateRunning(float delta) {
        // Touch steering moves toward the touch target while one is set. With joysticks, the
        // enabled joystick's offset drives movement.
        if (leftJoystick == null) {
            if (targetX != -1)
                player.moveTowards(targetX, targetY, delta);
        } else if (leftJoystick.isEnabled())
            player.move(leftJoystick.getOffsetX(), leftJoystick.getOffsetY(), leftJoystick.getHalfWidth(), delta);
        else player.move(rightJoystick.getOffsetX(), rightJoystick.getOffsetY(), rightJoystick.getHalfWidth(), delta);
        // A false result from player.update means the run has ended, and the checks below decide
        // between the Ouya offer, a shield revive, the continue shop and finishRun.
        if (!player.update(delta)) {
            // On Ouya the unpaid version stops at a score of 60 and offers the full game.
            if (Ouya.isRunningOnOuya() && !DeviceIdentity.validCheck && score == 60) {
                ouyaUnlockButton.setEnabled(true);
                ouyaNoThanksButton.setEnabled(true);
                if (controllerMenu != null) {
                    controllerMenu.select(ouyaUnlockButton);
                    controllerMenu.setActive(true);
                }
                state = GameScreenState.OuyaBuyUnlockFullGame;
            } else {
                // A bought shield revives the player for free once and is then used up.
                if (shieldQueued) {
                    shieldQueued = false;
                    state = GameScreenState.Revive;
                    reviveOffset = -1280;
                    return;
                }
                // After startGame, powerUpLevel is at least 1, so showBuyButtons opens the
                // continue shop rather than the power-up shop.
                if (continueAllowed) {
                    showBuyButtons();
                } else finishRun();
                return;
            }
        }
        // Enemies whose update returns false are released and removed. The index is stepped back
        // so the next enemy is not skipped.
        for (int i = 0; i < enemies.size(); i++) {
            Enemy e = (Enemy) enemies.get(i);
            if (!e.update(delta, player)) {
                e.release();
                enemies.remove(i);
                i--;
            }
        }
        // While the player is dead but its update still returns true, pickups, contact and
        // collecting are skipped.
        if (!player.isDead()) {
            for (int i = 0; i < powerUps.size(); i++) {
                Pickup p = (Pickup) powerUps.get(i);
                if (p.overlaps(player.getX(), player.getY(), player.getWidth(), player.getHeight())) {
                    PickupType type = p.getType();
                    // A bomb explodes every enemy present. Any other pickup type becomes the
                    // player's state.
                    if (type == PickupType.BOMB) {
                        for (int j = 0; j < enemies.size(); j++)
                            ((Enemy) enemies.get(j)).explode();
                    } else {
                        player.setState(type);
                    }
                    // The collected pickup is removed whatever its type, with the index adjusted
                    // as in the enemy loop.
                    powerUps.remove(i);
                    i--;
                }
            }
            // INDESTRUCTIBLE skips contact checks completely.
            if (player.getState() != PickupType.INDESTRUCTIBLE) {
                for (int i = 0; i < enemies.size(); i++) {
                    Enemy e = (Enemy) enemies.get(i);
                    if (e.overlaps(player.getX(), player.getY(), player.getWidth(), player.getHeight())) {
                        // CRASHER destroys destructible enemies on contact. A non-destructible
                        // enemy still kills the player.
                        if (player.getState() == PickupType.CRASHER && e.isDestructible()) {
                            e.explode();
                        } else {
                            player.die();
                            if (Settings.vibrationEnabled)
                                Gdx.input.vibrate(250);
                            // Returns so that a fatal contact cannot also collect the target in
                            // the same frame.
                            return;
                        }
                    }
                }
            }
            // Collecting the target scores a point, moves the target, spawns a wave and may add a
            // pickup.
            if (collisionHandler.overlaps(player.getX(), player.getY(), player.getWidth(), player.getHeight())) {
                if (Settings.soundsEnabled)
                    GameAssets.crystalTakenSound.play(1.0f);
                advanceScore();
                // The target is moved away from the player. With joysticks, the variant that takes
                // the active joystick is used; otherwise the plain variant.
                if (leftJoystick == null)
                    collisionHandler.randomizeAwayFrom(player);
                else if (leftJoystick.isEnabled())
                    collisionHandler.randomizeAwayFromWithin(player, leftJoystick);
                else if (rightJoystick.isEnabled())
                    collisionHandler.randomizeAwayFromWithin(player, rightJoystick);
                else collisionHandler.randomizeAwayFrom(player);
                // Called after advanceScore, so the level and wave size come from the new score.
                spawnWave();
                spawnPowerUp(player);
                // Kills the player right after the 60th point, which sends the death branch above
                // into the unlock offer.
                if (Ouya.isRunningOnOuya() && !DeviceIdentity.validCheck && score == 60) {
                    player.die();
                    if (Settings.vibrationEnabled)
                        Gdx.input.vibrate(250);
                }
            }
        }
    }

    private void updatePaused(float delta) {
    }

    /**
     * Without the full game, it opens the store when tryRestore succeeds or shows a toast. With
     * it, the offer is closed and the player is revived to keep playing.
     */
    final void unlockFullGame() {
        if (!DeviceIdentity.validCheck) {
            StoreScreen store = new StoreScreen(game, this);
            if (store.tryRestore()) {
                game.setScreen(store);
            } else {
                adHandler.showToast("Currently not available. Please try again later.", ToastLength.Long);
            }
        } else {
            ouyaUnlockButton.setEnabled(false);
            ouyaNoThanksButton.setEnabled(false);
            if (controllerMenu != null)
                controllerMenu.setActive(false);
            state = GameScreenState.Revive;
            reviveOffset = -1280;
        }
    }

    /**
     * The offset grows by 1920 units per second, from -1280 to past 3840, so a revive takes about
     * 2.7 seconds.
     */
    private void updateRevive(float delta) {
        reviveOffset += 1280 * delta * 1.5;
        // Clears enemies and pickups and resets the player, but keeps score, level and checksum,
        // so the run continues.
        if (reviveOffset > 1280 * 3) {
            enemies.clear();
            powerUps.clear();
            player.reset();
            if (leftJoystick == null) {
                targetX = -1;
                targetY = -1;
            } else {
                leftJoystick.resetOffset();
                rightJoystick.resetOffset();
            }
            state = GameScreenState.Running;
        }
    }

    /**
     * Closes the Ouya offer. Without the full game the run ends normally; with it the player is
     * revived.
     */
    final void declineUnlock() {
        ouyaUnlockButton.setEnabled(false);
        ouyaNoThanksButton.setEnabled(false);
        if (!DeviceIdentity.validCheck) {
            finishRun();
        } else {
            if (controllerMenu != null)
                controllerMenu.setActive(false);
            state = GameScreenState.Revive;
            reviveOffset = -1280;
        }
    }

    /**
     * The shop, game-over and Ouya-offer states only wait for button input, so their update
     * methods do nothing.
     */
    private void updateBuyPowerUps(float delta) {
    }

    /**
     * Closes the shop and ends the run without buying anything.
     */
    final void skipPowerUps() {
        buyButton.setEnabled(false);
        buyPowerUpButton.setEnabled(false);
        continueButton.setEnabled(false);
        finishRun();
    }

    private void updateBuyContinue(float delta) {
    }

    /**
     * Starts a fresh run: shop buttons off, score and checksum reseeded, level 1, world cleared,
     * steering reset, one starting enemy, then Running.
     */
    final void startGame() {
        buyButton.setEnabled(false);
        buyPowerUpButton.setEnabled(false);
        reviveButton.setEnabled(false);
        if (controllerMenu != null) {
            controllerMenu.setActive(false);
        }
        // Lifts 0 to 1 so the next death opens the continue shop rather than the power-up shop.
        // Bought levels 2 and 3 are left unchanged.
        if (powerUpLevel == 0)
            powerUpLevel = 1;
        // The target is built only once, using the left joystick when joysticks exist, and is
        // reused in later runs.
        if (collisionHandler == null) {
            if (leftJoystick == null)
                collisionHandler = new PositionPicker(this.player);
            else collisionHandler = new PositionPicker(this.player, leftJoystick);
        }
        player.setPosition(0, 37);
        resetState();
        level = 1;
        enemies.clear();
        powerUps.clear();
        player.reset();
        if (leftJoystick == null) {
            targetX = -1;
            targetY = -1;
        } else {
            leftJoystick.resetOffset();
            rightJoystick.resetOffset();
        }
        spawnStartingEnemy();
        state = GameScreenState.Running;
        scoreStatus = SubmitState.NONE;
    }

    private void updateGameOver(float delta) {
    }

    /**
     * The first upgrade costs 5 coins and sets level 2; the second costs 10 and sets level 3 and
     * marks the button inactive, which the price text shows as Sold. Without enough coins the
     * store opens, or a toast appears if tryRestore fails.
     */
    final void buyPowerUp() {
        if (DeviceIdentity.trySpend(powerUpLevel < 2 ? 5 : 10)) {
            DeviceIdentity.saveData();
            if (powerUpLevel < 2) {
                powerUpLevel = 2;
                buyPowerUpButton.setTexture(GameAssets.buyPowerUp2Frames[1]);
            } else {
                powerUpLevel = 3;
                buyPowerUpButton.setActive(false);
            }
        } else {
            StoreScreen store = new StoreScreen(game, this);
            if (store.tryRestore()) {
                game.setScreen(store);
            } else {
                adHandler.showToast("Currently not available. Please try again later.", ToastLength.Long);
            }
        }
    }

    /**
     * Waits for the interstitial to close, then asks for the next ad, restarts the music unless
     * its volume is 0, and shows game over.
     */
    private void updateAdsShowing(float delta) {
        if (adHandler.getAdState() == AdState.ADS_CLOSED) {
            adHandler.loadOrShowInterstitial();
            if (GameAssets.mainMusic != null && Settings.musicVolume != 0)
                GameAssets.mainMusic.play();
            showGameOver();
        }
    }

    /**
     * In the continue shop this buys a revive for continueCost coins. In any other state it buys a
     * 3-coin shield for later and marks the button as sold. Either purchase rules out further
     * continues in this run.
     */
    final void buyContinue() {
        if (state == GameScreenState.BuyContinue) {
            if (DeviceIdentity.trySpend(continueCost())) {
                DeviceIdentity.saveData();
                continueAllowed = false;
                buyButton.setEnabled(false);
                buyPowerUpButton.setEnabled(false);
                continueButton.setEnabled(false);
                if (controllerMenu != null)
                    controllerMenu.setActive(false);
                state = GameScreenState.Revive;
                reviveOffset = -1280;
            } else {
                StoreScreen store = new StoreScreen(game, this);
                if (store.tryRestore()) {
                    game.setScreen(store);
                } else {
                    adHandler.showToast("Currently not available. Please try again later.", ToastLength.Long);
                }
            }
        } else if (DeviceIdentity.trySpend(3)) {
            DeviceIdentity.saveData();
            shieldQueued = true;
            buyButton.setActive(false);
            continueAllowed = false;
        } else {
            StoreScreen store = new StoreScreen(game, this);
            if (store.tryRestore()) {
                game.setScreen(store);
            } else {
                adHandler.showToast("Currently not available. Please try again later.", ToastLength.Long);
            }
        }
    }

    /**
     * Shows game over when the countdown runs out. If the ad finishes loading first, it switches
     * to AdsShowing and shows the ad. Either way the remove-ads button is hidden.
     */
    private void updatePleaseWait(float delta) {
        adsDelay -= delta;
        if (adsDelay < 0) {
            adsDelay = 0;
            adHandler.loadOrShowInterstitial();
            removeAdsButton.setEnabled(false);
            showGameOver();
        } else if (adHandler.getAdState() == AdState.LOADING_FINISHED) {
            state = GameScreenState.AdsShowing;
            adHandler.loadOrShowInterstitial();
            adsDelay = 0;
            removeAdsButton.setEnabled(false);
        }
    }

    /**
     * One coin per 10 points plus one, with a minimum of 3. A score of 45 costs 5, and a score of
     * 12 costs 3.
     */
    private int continueCost() {
        int value = (score / 10) + 1;
        if (value < 3)
            return 3;
        return value;
    }

    private void updateOuyaUnlock(float delta) {
    }

    /**
     * Opens the store when tryRestore succeeds; otherwise shows a toast.
     */
    final void showPurchasePrompt() {
        StoreScreen store = new StoreScreen(game, this);
        if (store.tryRestore()) {
            game.setScreen(store);
        } else {
            adHandler.showToast("Currently not available. Please try again later.", ToastLength.Long);
        }
    }

    /**
     * Dims the frozen playfield and labels the two halves that the invisible touch areas cover.
     */
    private void drawReady(float delta) {
        drawDimmer();
        batch.begin();
        GameAssets.zackAndSarah60Font.draw(batch, "Please select your input method", 0, 140, VIRTUAL_WIDTH, Align.center, false);
        GameAssets.zackAndSarah40Font.draw(batch, "Normal", 0, 280, 640, Align.center, false);
        GameAssets.zackAndSarah40Font.draw(batch, "Switchable Joysticks", 640, 280, 640, Align.center, false);
        leftHud.draw(batch);
        rightHud.draw(batch);
        batch.end();
    }

    final void openSettings() {
        game.setScreen(new OptionsScreen(game, this));
    }

    /**
     * The pause button is drawn only while running and while there are fewer than 10 pickups.
     * Joysticks are drawn whenever they exist.
     */
    private void drawRunning(float delta) {
        if (pauseButton != null && state == GameScreenState.Running && powerUps.size() != 10) {
            batch.begin();
            pauseButton.draw(batch, shapeRenderer);
            batch.end();
        }
        if (leftJoystick != null) {
            leftJoystick.draw(batch);
            rightJoystick.draw(batch);
        }
    }

    /**
     * Opens the share grid and points the controller cursor at its cells, starting from the grid's
     * focused cell.
     */
    final void showShareMenu() {
        pauseMenu.setEnabled(true);
        if (controllerMenu != null) {
            controllerMenu.setWidgets(pauseMenu.getWidgets());
            controllerMenu.select(pauseMenu.getFocus());
        }
    }

    /**
     * Only dims the screen; the pause buttons themselves are drawn later with the rest of the
     * buttons array.
     */
    private void drawPaused(float delta) {
        drawDimmer();
    }

    /**
     * Checked in this order: no nickname asks for one first; Ouya submits without a profile; no
     * social connection asks yes or no; otherwise submits with the profile.
     */
    final void onSubmitClick() {
        if (Settings.nickname.length() == 0) {
            askNickname("", "Nickname");
        } else if (Ouya.isRunningOnOuya()) {
            submitScoreAnonymous();
        } else if (!Settings.facebookConnected) {
            yesNoMenu.setEnabled(true);
            if (controllerMenu != null) {
                controllerMenu.setWidgets(yesNoMenu.getWidgets());
                controllerMenu.select(yesNoMenu.getFocus());
            }
        } else if (Settings.facebookConnected) {
            submitScore();
        }
    }

    /**
     * Maps the offset to a slide: for negative values the caption slides in from the left, from 0
     * to 2560 it stays centered at x 0, and beyond that it slides out to the right. At offset
     * 3000, x is 440.
     */
    private void drawRevive(float delta) {
        drawDimmer();
        batch.begin();
        int x = (int) reviveOffset;
        if (x >= 0) {
            if (x < 2560)
                x = 0;
            else x -= 2560;
        }
        GameAssets.zackAndSarah100Font.draw(batch, "Reviving Player...", x, 310, VIRTUAL_WIDTH, Align.center, false);
        batch.end();
    }

    /**
     * Frees the run and returns to the previous screen, in that order.
     */
    final void leaveGame() {
        releaseResources();
        returnToPrevious();
    }

    private void drawPowerUpSelect(float delta) {
        drawDimmer();
        batch.begin();
        GameAssets.zackAndSarah100Font.draw(batch, "Select Power-Ups", 0, 140, VIRTUAL_WIDTH, Align.center, false);
        batch.end();
    }

    /**
     * Resets continue, shield and power-up level, then reopens the power-up shop for a new run.
     * The game-over buttons are disabled first.
     */
    final void restartGame() {
        if (iosSettingsButton != null)
            iosSettingsButton.setEnabled(false);
        playAgainButton.setEnabled(false);
        submitScoreButton.setEnabled(false);
        if (adsButton != null)
            adsButton.setEnabled(false);
        highscoresButton.setEnabled(false);
        continueAllowed = true;
        shieldQueued = false;
        powerUpLevel = 0;
        showBuyButtons();
    }

    private void drawBuyContinue(float delta) {
        drawDimmer();
        batch.begin();
        GameAssets.zackAndSarah100Font.draw(batch, "Continue?", 0, 140, VIRTUAL_WIDTH, Align.center, false);
        batch.end();
    }

    /**
     * Leaves the joysticks null, which selects touch steering, and opens the power-up shop.
     */
    final void useNormalControls() {
        leftTouchArea.setEnabled(false);
        rightTouchArea.setEnabled(false);
        showBuyButtons();
    }

    /**
     * Title, score, and then either the sending animation or a message for errorCode; nothing
     * extra is drawn for the other statuses.
     */
    private void drawGameOver(float delta) {
        drawDimmer();
        batch.begin();
        GameAssets.zackAndSarah100Font.draw(batch, newHighscore ? "New Highscore!!!" : "GAME OVER", 0, 140, VIRTUAL_WIDTH, Align.center, false);
        GameAssets.zackAndSarah70Font.setColor(Color.WHITE);
        GameAssets.zackAndSarah70Font.draw(batch, "Your Score: " + score, 0, 290, VIRTUAL_WIDTH, Align.center, false);
        if (scoreStatus == SubmitState.SENDING_SCORE) {
            // The animation frame comes from scoreAnimTimer, which is advanced by delta inside
            // this call. The frame is centered using the width of the first key frame.
            batch.draw((com.badlogic.gdx.graphics.g2d.TextureRegion) GameAssets.loadingAnimation.getKeyFrame(scoreAnimTimer += delta), (VIRTUAL_WIDTH - ((com.badlogic.gdx.graphics.g2d.TextureRegion) GameAssets.loadingAnimation.getKeyFrames()[0]).getRegionWidth()) / 2, 450);
        } else if (scoreStatus == SubmitState.ERRORCODE) {
            String errText;
            switch(errorCode) {
                case 1: errText = "Request cancelled"; break;
                case 2: errText = "ERROR: Invalid request"; break;
                case 3: errText = "Couldn't submit your score. Please update your app!"; break;
                case 4: errText = "Connection to server failed"; break;
                case 5: errText = "Connection to server failed (5)"; break;
                case 6: errText = "Connection to server failed (6)"; break;
                case 7: errText = "Facebook Login failed"; break;
                case 8: errText = "Facebook Request failed"; break;
                default: errText = "ERROR: UNKNOWN (" + errorCode + ")"; break;
            }
            GameAssets.zackAndSarah40Font.draw(batch, errText, 0, 430, VIRTUAL_WIDTH, Align.center, false);
        }
        batch.end();
    }

    /**
     * Creating the joysticks switches every steering path to its joystick branch. Here the left
     * one is created with true as the first argument, the right one with false.
     */
    final void startWithPowerUps() {
        leftJoystick = new Turret(true, 40, 480, GameAssets.joystickCircleRegion, GameAssets.joystickPointRegion);
        rightJoystick = new Turret(false, 1040, 480, GameAssets.joystickCircleRegion, GameAssets.joystickPointRegion);
        leftTouchArea.setEnabled(false);
        rightTouchArea.setEnabled(false);
        showBuyButtons();
    }

    private void drawAdsShowing(float delta) {
        drawDimmer();
    }

    /**
     * powerUpLevel 0 opens the power-up shop with buyButton at x 50. Any other value opens the
     * continue shop with buyButton moved to x 230 and showing continue frames. A present
     * controller cursor then selects buyButton.
     */
    private void showBuyButtons() {
        if (powerUpLevel == 0) {
            buyButton.setEnabled(true);
            buyButton.setActive(true);
            buyButton.setPosition(50, 280);
            buyButton.setTexture(GameAssets.btnBuyPowerUp1Region);
            buyPowerUpButton.setTexture(GameAssets.buyPowerUp2Frames[0]);
            buyPowerUpButton.setEnabled(true);
            buyPowerUpButton.setActive(true);
            reviveButton.setEnabled(true);
            state = GameScreenState.BuyPowerUps;
        } else {
            buyButton.setEnabled(true);
            buyButton.setActive(true);
            buyButton.setPosition(230, 280);
            buyButton.setTexture(GameAssets.btnBuyContinueFrames[0]);
            continueButton.setEnabled(true);
            state = GameScreenState.BuyContinue;
        }
        if (controllerMenu != null) {
            controllerMenu.select(buyButton);
            controllerMenu.setActive(true);
        }
    }

    /**
     * Shows the countdown rounded up: 7.3 seconds left shows 8, and 0.05 shows 1.
     */
    private void drawPleaseWait(float delta) {
        drawDimmer();
        batch.begin();
        GameAssets.zackAndSarah100Font.draw(batch, "Please wait for Ads...", 0, 160, VIRTUAL_WIDTH, Align.center, false);
        GameAssets.zackAndSarah100Font.draw(batch, Integer.toString((int) (adsDelay + 0.99f)), 0, 420, VIRTUAL_WIDTH, Align.center, false);
        batch.end();
    }

    /**
     * Delegates to resume, which only acts while Paused.
     */
    final void resumeGame() {
        resume();
    }

    private void drawOuyaUnlock(float delta) {
        drawDimmer();
        batch.begin();
        GameAssets.zackAndSarah60Font.draw(batch, "Unlock the Full Game to score\nhigher and play all 20 Levels", 0, 190, VIRTUAL_WIDTH, Align.center, false);
        batch.end();
    }

    final void openHighscores() {
        game.setScreen(new HighscoreScreen(game, this));
    }

    /**
     * Same teardown and return as leaveGame.
     */
    final void restartOrExit() {
        releaseResources();
        returnToPrevious();
    }

    /**
     * Validates and stores a new highscore, then decides between showing game over now, a forced
     * ad wait, or an interstitial.
     */
    private void finishRun() {
        newHighscore = false;
        // Only scores above the stored highscore and below 100000 are checked, which also bounds
        // the replay loop.
        if (score > DeviceIdentity.storedCount && score < 100000) {
            // Recompute the checksum from the score and only accept the highscore if it matches.
            int storedScore = 139452;
            for (int i = 0; i < score; i++) {
                storedScore += (storedScore / 100 - storedScore / 1000 * 10) * 10 + (storedScore - storedScore / 10 * 10);
            }
            if (storedScore == scoreCheck) {
                DeviceIdentity.storedCount = score;
                newHighscore = true;
                DeviceIdentity.saveData();
            }
        }
        // Full-game and Ouya builds skip ads completely.
        if (DeviceIdentity.validCheck || Config.isOuya) {
            showGameOver();
            return;
        }
        // After an ad error, the player waits pauseSeconds plus one second per 10 points. A score
        // of 37 waits 8 seconds, and the counter is set to 0 so an ad is due again.
        if (adHandler.getAdState() == AdState.ERROR_NETWORK_ERROR || adHandler.getAdState() == AdState.ERROR_INTERNAL_ERROR || adHandler.getAdState() == AdState.ERROR_INVALID_REQUEST || adHandler.getAdState() == AdState.ERROR_UNKNOWN) {
            state = GameScreenState.PleaseWait;
            adsDelay = pauseSeconds + score / 10;
            removeAdsButton.setEnabled(true);
            adsCounter = 0;
        } else {
            // No-fill requests another ad and shows game over straight away, leaving the counter
            // at 0 so the next run tries again.
            if (adHandler.getAdState() == AdState.ERROR_NO_FILL) {
                adHandler.loadOrShowInterstitial();
                adsCounter = 0;
                showGameOver();
                return;
            }
            // The counter drops by each run's score and triggers at values below 1. Starting from
            // 20, a run of 12 leaves 8 and a run of 9 then gives -1. If no ad is loaded at that
            // point, loadOrShowInterstitial is still called and the counter stays low, so the next run tries
            // again.
            adsCounter -= score;
            if (adsCounter < 1) {
                if (adHandler.getAdState() == AdState.LOADING_FINISHED) {
                    state = GameScreenState.AdsShowing;
                    adsCounter = adsInterval;
                    if (GameAssets.mainMusic != null && GameAssets.mainMusic.isPlaying())
                        GameAssets.mainMusic.pause();
                }
                adHandler.loadOrShowInterstitial();
            }
            // If an ad is being shown, updateAdsShowing shows game over once it closes.
            if (state != GameScreenState.AdsShowing)
                showGameOver();
        }
    }

    /**
     * Enters GameOver and enables its buttons. A controller cursor starts on Submit after a new
     * highscore, otherwise on Play again.
     */
    private void showGameOver() {
        state = GameScreenState.GameOver;
        if (iosSettingsButton != null)
            iosSettingsButton.setEnabled(true);
        playAgainButton.setEnabled(true);
        submitScoreButton.setEnabled(true);
        if (adsButton != null)
            adsButton.setEnabled(true);
        if (controllerMenu != null) {
            controllerMenu.select(newHighscore ? submitScoreButton : playAgainButton);
            controllerMenu.setActive(true);
        }
    }

    /**
     * For a checksum of 1234 the step adds the hundreds digit times 10 plus the ones digit, 2 * 10
     * + 4 = 24, giving 1258.
     */
    private void advanceScore() {
        score++;
        // Checksum advanced alongside the score; finishRun recomputes it to validate the highscore.
        this.scoreCheck += (scoreCheck / 100 - scoreCheck / 1000 * 10) * 10 + (scoreCheck - scoreCheck / 10 * 10);
    }

    /**
     * A controller may have connected or disconnected while another screen was shown, so the
     * cursor is brought in line on return.
     */
    @Override
    public void show() {
        updateControllerFocus();
    }

    /**
     * Updates the current state, draws the world and HUD, draws the state overlay, then the
     * buttons and prices, the open grids and the cursor, and finally performs any pending share.
     */
    @Override
    public void render(float delta) {
        switch(state) {
            case Ready: updateMenu(delta); break;
            case Running: updateRunning(delta); break;
            case Paused: updatePaused(delta); break;
            case Revive: updateRevive(delta); break;
            case BuyPowerUps: updateBuyPowerUps(delta); break;
            case BuyContinue: updateBuyContinue(delta); break;
            case GameOver: updateGameOver(delta); break;
            case AdsShowing: updateAdsShowing(delta); break;
            case PleaseWait: updatePleaseWait(delta); break;
            case OuyaBuyUnlockFullGame: updateOuyaUnlock(delta); break;
            default: break;
        }
        batch.begin();
        // The background and the bottom bar are opaque, so they are drawn with blending off, and
        // it is switched back on for the sprites after each.
        batch.disableBlending();
        batch.draw(GameAssets.backgroundGameRegion, 0, 37);
        batch.enableBlending();

        // The collect target is drawn first, then pickups, the player and enemies, so enemies
        // appear on top.
        if (collisionHandler != null)
            collisionHandler.draw(batch);
        for (int i = 0; i < powerUps.size(); i++)
            ((Pickup) powerUps.get(i)).draw(batch);
        player.draw(batch, delta);
        for (int i = 0; i < enemies.size(); i++) {
            ((Enemy) enemies.get(i)).draw(batch, delta);
        }
        batch.disableBlending();
        batch.draw(GameAssets.barRegion, 0, 0);
        batch.enableBlending();

        // Reset every frame because the max-power-ups text may have tinted this shared font red.
        GameAssets.zackAndSarah27Font.setColor(Color.WHITE);
        // Scores below 10 are padded to two digits, so 7 shows as 07.
        GameAssets.zackAndSarah27Font.draw(batch, "Level: " + level + "   |   Score: " + (score < 10 ? ("0" + score) : score) + "   |   Highscore: " + DeviceIdentity.storedCount + "   |   Coins: " + DeviceIdentity.getCounter(), 7, 5);
        if (shieldQueued)
            batch.draw(GameAssets.heartRegion, 870, 5);
        if (powerUpLevel > 1)
            GameAssets.zackAndSarah27Font.draw(batch, powerUpLevel == 2 ? "+50%" : "+100%", 913, 5);
        // Shown only when the pickup cap of 10 is reached.
        if (powerUps.size() == 10) {
            flashTimer += delta;
            if (flashTimer > 0.4)
                flashTimer = 0;
            if (flashTimer < 0.2)
                GameAssets.zackAndSarah27Font.setColor(Color.RED);
            GameAssets.zackAndSarah27Font.draw(batch, "Max. PowerUps!", 0, 5, VIRTUAL_WIDTH - 7, Align.right, false);
        }
        batch.end();
        switch(state) {
            case Ready: drawReady(delta); break;
            case Running: drawRunning(delta); break;
            case Paused: drawPaused(delta); break;
            case Revive: drawRevive(delta); break;
            case BuyPowerUps: drawPowerUpSelect(delta); break;
            case BuyContinue: drawBuyContinue(delta); break;
            case GameOver: drawGameOver(delta); break;
            case AdsShowing: drawAdsShowing(delta); break;
            case PleaseWait: drawPleaseWait(delta); break;
            case OuyaBuyUnlockFullGame: drawOuyaUnlock(delta); break;
            default: break;
        }
        batch.begin();
        // Every widget in the array is drawn every frame, whatever the state.
        for (Widget w : buttons) {
            w.draw(batch, shapeRenderer);
        }
        // The shop prices are written over the buttons, right-aligned 20 units in from the right
        // edge and 43 below the top. Inactive buttons show Sold.
        if (state == GameScreenState.BuyPowerUps) {
            String powerUpBuy = buyButton.isActive() ? "3 Coins" : "Sold";
            String powerUpContinue = buyPowerUpButton.isActive() ? ((powerUpLevel < 2 ? 5 : 10) + " Coins") : "Sold";
            GameAssets.arial30Font.setColor(Color.BLACK);
            GameAssets.arial30Font.draw(batch, powerUpBuy, buyButton.getX(), buyButton.getY() + buyButton.getHeight() - 43, buyButton.getWidth() - 20, Align.right, false);
            GameAssets.arial30Font.draw(batch, powerUpContinue, buyPowerUpButton.getX(), buyPowerUpButton.getY() + buyPowerUpButton.getHeight() - 43, buyPowerUpButton.getWidth() - 20, Align.right, false);
        } else if (state == GameScreenState.BuyContinue) {
            GameAssets.arial30Font.setColor(Color.BLACK);
            GameAssets.arial30Font.draw(batch, continueCost() + " Coins", buyButton.getX(), buyButton.getY() + buyButton.getHeight() - 43, buyButton.getWidth() - 20, Align.right, false);
        }
        batch.end();
        // The overlay grids are drawn after the batch is closed, so they draw on top of the
        // buttons.
        if (pauseMenu.isEnabled()) {
            pauseMenu.draw(batch, shapeRenderer);
        }
        if (yesNoMenu.isEnabled()) {
            yesNoMenu.draw(batch, shapeRenderer);
        }
        if (controllerMenu != null)
            controllerMenu.render(batch, shapeRenderer, delta);
        // Runs after everything for this frame has been drawn, so the screenshot passed to share
        // matches the screen as it is now shown.
        if (pendingShare) {
            pendingShare = false;
            String text = newHighscore ? ("My new highscore on Ultimate Squares is " + score + "!") : "Just made this score on Ultimate Squares.";
            adHandler.share(GameUtils.screenshot(), "Ultimate Squares", text, shareMode);
        }
    }

    @Override
    public void controllerConnected(Controller controller) {
        updateControllerFocus();
    }

    /**
     * Every key press is consumed; the keys are acted on in keyUp.
     */
    @Override
    public boolean keyDown(int keycode) {
        return true;
    }

    /**
     * Dragging steers as touchDown does: either the touch target moves, or the joystick for that
     * half is aimed and enabled while the other is reset and disabled.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (state == GameScreenState.Running) {
            if (leftJoystick == null) {
                targetX = screenX - player.getWidth() / 2;
                targetY = screenY - player.getHeight() / 2;
            } else if (screenX < VIRTUAL_WIDTH / 2) {
                leftJoystick.aimAt(screenX, screenY);
                leftJoystick.setEnabled(true);
                rightJoystick.resetOffset();
                rightJoystick.setEnabled(false);
            } else {
                rightJoystick.aimAt(screenX, screenY);
                rightJoystick.setEnabled(true);
                leftJoystick.resetOffset();
                leftJoystick.setEnabled(false);
            }
        }
        return true;
    }

    /**
     * While running, a touch hits the iOS pause button or steers. In other states, an open grid
     * takes the touch first, otherwise every button gets it.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (state == GameScreenState.Running) {
            if (pauseButton != null && pauseButton.touchDown(screenX, screenY))
                return true;
            if (leftJoystick == null) {
                targetX = screenX - player.getWidth() / 2;
                targetY = screenY - player.getHeight() / 2;
            } else if (screenX < VIRTUAL_WIDTH / 2) {
                leftJoystick.aimAt(screenX, screenY);
                leftJoystick.setEnabled(true);
                rightJoystick.resetOffset();
                rightJoystick.setEnabled(false);
            } else {
                rightJoystick.aimAt(screenX, screenY);
                rightJoystick.setEnabled(true);
                leftJoystick.resetOffset();
                leftJoystick.setEnabled(false);
            }
        } else {
            // Only one overlay grid receives the touch, and the share grid is checked before the
            // yes or no grid.
            if (pauseMenu.isEnabled())
                return pauseMenu.touchDown(screenX, screenY, pointer, button);
            if (yesNoMenu.isEnabled())
                return yesNoMenu.touchDown(screenX, screenY, pointer, button);
            for (Widget w : buttons) {
                w.touchDown(screenX, screenY);
            }
        }
        return true;
    }

    @Override
    public boolean buttonDown(Controller controller, int buttonCode) {
        // With touch steering chosen there are no joysticks, so the d-pad and stick do not steer.
        if (state == GameScreenState.Running && rightJoystick != null) {
            // D-pad left / right / up / down
            if (buttonCode == 21) {
                rightJoystick.setOffsetX(-1);
                return true;
            } else if (buttonCode == 22) {
                rightJoystick.setOffsetX(1);
                return true;
            } else if (buttonCode == 19) {
                rightJoystick.setOffsetY(-1);
                return true;
            } else if (buttonCode == 20) {
                rightJoystick.setOffsetY(1);
                return true;
            }
        }
        // Any other button, or any button outside Running, goes to the controller cursor.
        return controllerMenu.onButtonDown(controller, buttonCode);
    }

    /**
     * While running, stick movement drives the right joystick, with a dead zone. Otherwise it goes
     * to the controller cursor.
     */
    @Override
    public boolean axisMoved(Controller controller, int axisCode, float value) {
        if (state == GameScreenState.Running && rightJoystick != null) {
            float axisValueX, axisValueY;
            // On desktop axis 1 is read as X and axis 0 as Y. On other platforms, axes 0 and 1 are
            // read directly, or a second axis pair chosen by controller name.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                axisValueX = controller.getAxis(1);
                axisValueY = controller.getAxis(0);
            } else if (axisCode == 0 || axisCode == 1) {
                axisValueX = controller.getAxis(0);
                axisValueY = controller.getAxis(1);
            } else {
                int leftX, leftY;
                // A controller with this name reports the stick on axes 2 and 3; other controllers
                // use 3 and 4. Other axes are ignored.
                if (controller.getName().contains("PLAYSTATION(R)3 Controller")) {
                    leftX = 2;
                    leftY = 3;
                } else {
                    leftX = 3;
                    leftY = 4;
                }
                if (axisCode == leftX || axisCode == leftY) {
                    axisValueX = controller.getAxis(leftX);
                    axisValueY = controller.getAxis(leftY);
                } else {
                    return false;
                }
            }
            // Values within 0.1 of centre become 0, so 0.07 is dropped while 0.15 passes.
            if (axisValueX > -0.1 && axisValueX < 0.1)
                axisValueX = 0;
            if (axisValueY > -0.1 && axisValueY < 0.1)
                axisValueY = 0;
            rightJoystick.setOffset(axisValueX, axisValueY);
        } else {
            return controllerMenu.onAxisMoved(controller, axisCode, value);
        }
        return true;
    }

    /**
     * Only a running game pauses: the player's state sound pauses and the three pause buttons are
     * enabled. In any other state the call does nothing.
     */
    @Override
    public void pause() {
        if (state == GameScreenState.Running) {
            state = GameScreenState.Paused;
            player.pauseStateSound();
            resumeButton.setEnabled(true);
            settingsButton.setEnabled(true);
            exitToMenuButton.setEnabled(true);
            if (controllerMenu != null) {
                controllerMenu.select(resumeButton);
                controllerMenu.setActive(true);
            }
        }
    }

    @Override
    public void controllerDisconnected(Controller controller) {
        updateControllerFocus();
    }

    /**
     * Back or Escape pauses a running game. On game over it closes an open grid first, then leaves
     * the screen unless a score is still being sent. Other states ignore it.
     */
    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            if (state == GameScreenState.Running) {
                pause();
            } else if (state == GameScreenState.GameOver) {
                if (pauseMenu.isEnabled())
                    return pauseMenu.onBackKey(keycode);
                if (yesNoMenu.isEnabled())
                    return yesNoMenu.onBackKey(keycode);
                if (scoreStatus != SubmitState.SENDING_SCORE) {
                    releaseResources();
                    returnToPrevious();
                }
            }
        }
        return true;
    }

    /**
     * Releasing a touch stops steering by clearing the target or re-centering both joysticks.
     * Outside Running, the release goes to an open grid or to the buttons.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (state == GameScreenState.Running) {
            if (pauseButton != null)
                pauseButton.touchUp(screenX, screenY);
            if (leftJoystick == null) {
                targetX = -1;
                targetY = -1;
            } else {
                rightJoystick.resetOffset();
                leftJoystick.resetOffset();
            }
        } else {
            if (pauseMenu.isEnabled())
                return pauseMenu.onTouchExit(screenX, screenY, pointer, button);
            if (yesNoMenu.isEnabled())
                return yesNoMenu.onTouchExit(screenX, screenY, pointer, button);
            for (Widget w : buttons) {
                w.touchUp(screenX, screenY);
            }
        }
        return true;
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode) {
        // Codes 97 and 82 pause a run, and 82 also resumes from Paused. Releasing a d-pad
        // direction zeroes that axis of the right joystick.
        if (state == GameScreenState.Running) {
            if (buttonCode == 97 || buttonCode == 82) {
                pause();
                return true;
            } else if (rightJoystick != null && (buttonCode == 21 || buttonCode == 22)) {
                rightJoystick.setOffsetX(0);
                return true;
            } else if (rightJoystick != null && (buttonCode == 19 || buttonCode == 20)) {
                rightJoystick.setOffsetY(0);
                return true;
            }
        } else if (state == GameScreenState.Paused && buttonCode == 82) {
            resume();
            return true;
        }
        return controllerMenu.onButtonUp(controller, buttonCode);
    }

    /**
     * Only a paused game resumes: the state sound restarts, the pause buttons are disabled and the
     * controller cursor is hidden.
     */
    @Override
    public void resume() {
        if (state == GameScreenState.Paused) {
            state = GameScreenState.Running;
            player.playStateSound();
            resumeButton.setEnabled(false);
            settingsButton.setEnabled(false);
            exitToMenuButton.setEnabled(false);
            if (controllerMenu != null) {
                controllerMenu.setActive(false);
            }
        }
    }

}
