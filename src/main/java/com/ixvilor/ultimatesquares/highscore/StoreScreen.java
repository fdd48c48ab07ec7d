/*
 * Runs the store screen. It lays out purchase buttons in one of three layouts
 * (Ouya.isRunningOnOuya(), iOS, or other) and routes taps, keys and controller input to them or to
 * a payment-method grid. It draws the coin count, prices and a wait overlay. Purchases, restores
 * and product fetches go out through billing or products, and their results come back through the
 * listener fields, which grant items via grantItem() and release locks. lock() and unlock() keep a
 * nesting count; while it is nonzero every button is disabled and the overlay shows. pendingDialog
 * defers one task to the next resume().
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.Align;
import com.ixvilor.input.ActionListener;
import com.ixvilor.input.Alignment;
import com.ixvilor.input.Config;
import com.ixvilor.input.GameInputAdapter;
import com.ixvilor.input.GridPanel;
import com.ixvilor.input.Label;
import com.ixvilor.input.MenuCursor;
import com.ixvilor.input.OnlineService;
import com.ixvilor.input.Product;
import com.ixvilor.input.PurchaseManager;
import com.ixvilor.input.SpendResultCallback;
import com.ixvilor.input.TextureWidget;
import com.ixvilor.input.Widget;
import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.LikeStatus;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.StoreType;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.ToggleListener;
import com.ixvilor.ultimatesquares.ToastLength;

public class StoreScreen extends GameInputAdapter {
  MainGame game;
  GameInputAdapter parent;
  SpriteBatch batch;
  ShapeRenderer shapeRenderer;
  PlatformServices dialogs;
  OnlineService products;
  PurchaseManager billing;
  Widget backButton;
  TextureWidget fourteenCoinsButton;
  TextureWidget oneEightyCoinsButton;
  TextureWidget fiftyCoinsButton;
  TextureWidget sixHundredCoinsButton;
  TextureWidget adFreeButton;
  /**
   * The order fixes the pairing with statusTexts and products2: indices 0 to 4 are the four coin
   * buttons and then adFreeButton, and render() draws statusTexts[i] over buttons[i].
   */
  Widget[] buttons;
  /**
   * Same order as the first five buttons, so ConnectionListener writes the price of products2[i]
   * into statusTexts[i].
   */
  Product[] products2;
  /**
   * Six texts: entries 0 to 4 follow products2 and entry 5 belongs to unavailableButton. Each
   * stays empty until a price, failure or purchase text replaces it.
   */
  String[] statusTexts;
  TextureWidget unavailableButton;
  Label refreshButton;
  Label restoreButton;
  
  Label firstPaymentOption;
  Label secondPaymentOption;
  GridPanel paymentMenu;
  /**
   * Read by the payment-grid listeners, which pass it to startPurchase().
   */
  Product pendingItem;
  
  /**
   * Number of lock() calls not yet matched by unlock().
   */
  int lockDepth = 0;
  /**
   * Seconds of wait animation played. It only grows, so the key frame keeps advancing across
   * successive locks.
   */
  float waitTime = 0;
  /**
   * Receives the outcome of a restore and, on StoreType.NONE, of a product fetch.
   */
  ToggleListener connectionListener = new ConnectionListener(this);
  SpendResultCallback purchaseListener = new GrantCoinsListener(this);
  /**
   * Receives product-fetch results on every platform other than StoreType.NONE.
   */
  ToggleListener pollListener = new PurchaseRefreshListener(this);
  /**
   * Passed to billing.purchase() and products.submitScore() as their result callback.
   */
  SpendResultCallback restoreListener = new PurchaseCompleteListener(this);
  /**
   * Runs at most once, from resume(), and is then cleared.
   */
  Action pendingDialog = null;
  /**
   * Shared by paymentMenu and controllerMenu.
   */
  ActionListener cancelListener = new OuyaResumeListener(this);
  /**
   * Non-null only while Controllers.getControllers().size is nonzero; updateController() keeps it in step.
   */
  MenuCursor controllerMenu = null;
  
  /**
   * Pulls the batch, shape renderer and services from game. The layout uses a 1280 by 720 space,
   * the same area the wait overlay in render() covers.
   */
  public StoreScreen(MainGame game, GameInputAdapter parent) {
    this.game = game;
    this.parent = parent;
    this.batch = game.getBatch();
    this.shapeRenderer = game.getShapeRenderer();
    this.dialogs = game.getPlatform();
    this.products = game.getOnlineService();
    this.billing = game.getPurchaseManager();
    // These colours are set on shared GameAssets fonts, so they also apply to any other screen
    // that draws with them.
    GameAssets.zackAndSarah100Font.setColor(Color.WHITE);
    GameAssets.zackAndSarah70Font.setColor(Color.BLACK);
    GameAssets.arial30Font.setColor(Color.BLACK);
    // Anchored at the top right: x is 1280 minus the close icon's width.
    backButton = new TextureWidget(
      GameAssets.btnCloseRegion, 
      1280 - GameAssets.btnCloseRegion.getRegionWidth(), 0, 
      true, 
      true, 
      new ReturnToMenuListener(this));
    fourteenCoinsButton = new TextureWidget(GameAssets.btnBuy14CoinsRegion, 50, 200, new FourteenCoinsPurchaseListener(this));
    oneEightyCoinsButton = new TextureWidget(GameAssets.btnBuy180CoinsRegion, 50, 400, new OneEightyCoinsPurchaseListener(this));
    fiftyCoinsButton = new TextureWidget(GameAssets.btnBuy50CoinsRegion, 460, 200, new FiftyCoinsPurchaseListener(this));
    sixHundredCoinsButton = new TextureWidget(GameAssets.btnBuy640CoinsRegion, 460, 400, new SixHundredCoinsListener(this));
    // The Ouya layout moves buttons in a fixed order. adFree goes to (255, 200) and fourteen to
    // (665, 200). fifty takes oneEighty's original (50, 400), oneEighty takes sixHundred's
    // original (460, 400), and sixHundred then moves to (870, 400). Each copy reads its source
    // before that source moves.
    if (Ouya.isRunningOnOuya()) {
      adFreeButton = new TextureWidget(GameAssets.btnBuyUnlockFullGameFrames, 870, 200, true, !DeviceIdentity.validCheck, new OuyaAdFreeListener(this));
      adFreeButton.setPosition(255, adFreeButton.getY());
      fourteenCoinsButton.setPosition(665, fourteenCoinsButton.getY());
      fiftyCoinsButton.setPosition(oneEightyCoinsButton.getX(), oneEightyCoinsButton.getY());
      oneEightyCoinsButton.setPosition(sixHundredCoinsButton.getX(), sixHundredCoinsButton.getY());
      sixHundredCoinsButton.setPosition(870, 400);
      // Six widgets; no unavailable, refresh or restore controls exist here, so refreshButton
      // stays null, which unlock() checks.
      buttons = new Widget[] {
        fourteenCoinsButton, oneEightyCoinsButton, fiftyCoinsButton, sixHundredCoinsButton, 
        adFreeButton, backButton
      };
    } else {
      adFreeButton = new TextureWidget(GameAssets.btnBuyAdFreeFrames, 870, 200, true, !DeviceIdentity.validCheck, new AdFreeButtonListener(this));
      unavailableButton = new TextureWidget(GameAssets.btnLikeUsOnFacebookFrames, 870, 400, true, !DeviceIdentity.storedFlag, new RatingListener(this));
      refreshButton = new Label("Refresh", GameAssets.zackAndSarah70Font, Color.BLACK, 0, 585, false, true, new RefreshListener(this));
      // Right-aligned with a 50-unit margin. The label's width is known only after it is built, so
      // x is set afterward.
      refreshButton.setPosition(1280 - refreshButton.getWidth() - 50, refreshButton.getY());
      if (Gdx.app.getType() == ApplicationType.iOS) {
        restoreButton = new Label("Restore", GameAssets.zackAndSarah70Font, Color.BLACK, 0, 585, true, true, new RestoreListener(this));
        restoreButton.setPosition(1280 - restoreButton.getWidth() - 50, restoreButton.getY());
        buttons = new Widget[] {fourteenCoinsButton, oneEightyCoinsButton, fiftyCoinsButton, sixHundredCoinsButton, adFreeButton, unavailableButton, 
          backButton, refreshButton, restoreButton};
      } else {
        buttons = new Widget[] {fourteenCoinsButton, oneEightyCoinsButton, fiftyCoinsButton, sixHundredCoinsButton, adFreeButton, unavailableButton, 
          backButton, refreshButton};
      }
    }
    // The index order must match buttons 0 to 4.
    products2 = new Product[5];
    products2[0] = Product.FourteenCoins;
    products2[1] = Product.OneHundredAndEightyCoins;
    products2[2] = Product.FiftyCoins;
    products2[3] = Product.SixHundredAndFourtyCoins;
    products2[4] = Product.AdFree;
    
    statusTexts = new String[6];
    for (int i = 0; i < statusTexts.length; i++) {
      statusTexts[i] = "";
    }
    
    if (DeviceIdentity.storedFlag) {
      statusTexts[5] = "Not available";
    }
    // Three rows: a title, then an option row that starts a billing purchase (startPurchase with
    // true), then one that starts a web purchase (false). Each option row pairs a left-aligned
    // name with a right-aligned blank cell.
    Label[][] options = new Label[3][];
    options[0] = new Label[1];
    options[0][0] =
      new Label(
        "Please select a payment method",
        GameAssets.zackAndSarah50Font,
        Color.WHITE,
        0,
        0, 
        null);
    options[1] = new Label[2];
    // Cell width is half the title width less 50, and height is 80. For example, a 650-wide title
    // gives 300 by 80 cells.
    options[1][0] =
      new Label(
        Config.platform.getLabel(),
        GameAssets.zackAndSarah50Font,
        Color.WHITE,
        0,
        0, 
        (options[0][0].getWidth() - 50) / 2,
        80,
        new AmazonPaymentListener(this))
      .setAlignment(Alignment.Left);
    // The blank cell gets a listener only when Controllers.getControllers().size is zero; otherwise it is inert.
    options[1][1] =
      new Label(
        "",
        GameAssets.zackAndSarah50Font,
        Color.WHITE,
        0,
        0, (options[0][0].getWidth() - 50) / 2,
        80,
        Controllers.getControllers().size == 0 ? new AmazonSelectListener(this) : null)
      .setAlignment(Alignment.Right);
    options[2] = new Label[2];
    options[2][0] =
      new Label(
        "PayPal",
        GameAssets.zackAndSarah50Font,
        Color.WHITE,
        0,
        0, (options[0][0].getWidth() - 50) / 2,
        80,
        new PayPalPaymentListener(this))
      .setAlignment(Alignment.Left);
    options[2][1] =
      new Label(
        "",
        GameAssets.zackAndSarah50Font,
        Color.WHITE,
        0,
        0, (options[0][0].getWidth() - 50) / 2,
        80,
        Controllers.getControllers().size == 0 ? new PayPalSelectListener(this) : null)
      .setAlignment(Alignment.Right);
    // Keep the two blank right-hand cells.
    firstPaymentOption = options[1][1];
    secondPaymentOption = options[2][1];
    paymentMenu = new GridPanel(options, false);
    // Focus starts on the billing option, and cancel input goes to cancelListener.
    paymentMenu.setFocus(options[1][0]);
    paymentMenu.setListener(cancelListener);
  }
  
  /**
   * StoreType.NONE takes the web purchase URL route; every other platform goes through billing.
   */
  void buy(Product item) {
    // On StoreType.NONE this ends in startPurchase(item, false), which opens
    // products.getShareUrl(item). Any other platform gives startPurchase(item, true), which calls
    // billing.purchase().
    StoreType platform = Config.platform;
    boolean mayBeReady;
    if (platform == StoreType.NONE) {
      mayBeReady = false;
    } else {
      mayBeReady = true;
    }
    startPurchase(item, mayBeReady);
  }
  
  /**
   * Applies item amount times and saves after each step. For example, FiftyCoins with amount 2
   * adds 50 twice, 100 coins in all, then shows one toast "Received 2x " plus the label. An amount
   * of zero or less changes nothing and shows no toast.
   */
  void grantItem(Product item, int amount) {
    String titleOverride = null;
    int remaining = amount;
    while (remaining-- > 0) {
      switch (item) {
      case FourteenCoins:
        DeviceIdentity.add(14);
        DeviceIdentity.saveData();
        break;
      case OneHundredAndEightyCoins:
        DeviceIdentity.add(180);
        DeviceIdentity.saveData();
        break;
      case FiftyCoins:
        DeviceIdentity.add(50);
        DeviceIdentity.saveData();
        break;
      case SixHundredAndFourtyCoins:
        DeviceIdentity.add(640);
        DeviceIdentity.saveData();
        break;
      case AdFree:
        // Repeating this step sets the same state again: the flag stays true, the button stays
        // inactive and the text stays "Purchased".
        DeviceIdentity.validCheck = true;
        DeviceIdentity.saveData();
        adFreeButton.setActive(false);
        statusTexts[4] = "Purchased";
        
        if (Ouya.isRunningOnOuya()) {
          // Only the toast title changes; the saved state is the same on every layout.
          titleOverride = "Unlock Full Game";
        }
        break;
      }
    }
    if (amount > 0) {
      dialogs.showToast(
          "Received " + amount + "x " + 
          (titleOverride == null ? item.getLabel() : titleOverride),
          ToastLength.Long);
    }
  }

  void startPurchase(Product item, boolean isStoreChoice) {
    // An open payment grid is closed first. A controller cursor is handed back the main buttons
    // and selects the same first widget that updateController() picks.
    if (paymentMenu.isEnabled()) {
      paymentMenu.setEnabled(false);
      if (controllerMenu != null) {
        controllerMenu.setWidgets(buttons);
        if (Ouya.isRunningOnOuya()) {
          controllerMenu.select(adFreeButton);
        } else {
          controllerMenu.select(fourteenCoinsButton);
        }
      }
    }
    if (isStoreChoice) {
      // Only an accepted request takes the lock, and restoreListener receives its result. On
      // StoreType.AMAZON a ScreenRefreshTask also waits for the next resume().
      if (billing.purchase(item, restoreListener)) {
        lock();
        if (Config.platform == StoreType.AMAZON) {
          pendingDialog = new ScreenRefreshTask(this);
        }
      }
    } else {
      // A null URL or a browser that fails to open gives a short toast and queues no task. A
      // successful open queues PendingPurchaseTask for the next resume().
      String url = products.getShareUrl(item);
      if (url != null) {
        if (Gdx.net.openURI(url)) {
          pendingDialog = new PendingPurchaseTask(this);
        } else {
          dialogs.showToast("Error opening Web Browser", ToastLength.Short);
        }
      } else {
        dialogs.showToast("Item not available", ToastLength.Short);
      }
    }
  }
  
  final void restorePurchases() {
    // Locks only if billing accepts the request. connectionListener then receives the outcome, and
    // its onChanged() releases the lock.
    if (billing.restore(connectionListener, purchaseListener)) {
      lock();
    }
  }
  
  /**
   * With StoreType.NONE the fetch result goes straight to connectionListener; otherwise it goes to
   * pollListener.
   */
  final void refreshProducts() {
    // Takes one lock per accepted fetch. On StoreType.NONE, ConnectionListener.onChanged()
    // releases it.
    if (products.fetchRecords(
      Product.values(), 
      Config.platform == StoreType.NONE ? connectionListener : pollListener)) {
      lock();
    }
  }
  
  /**
   * Does nothing once getLikeStatus() reports LIKES_US. The prompt itself runs later, from
   * resume().
   */
  final void askForRating() {
    // Opens the page now and queues RatingDialogListener, which logs in and checks the like on the
    // next resume().
    if (dialogs.getLikeStatus() != LikeStatus.LIKES_US) {
      pendingDialog = new RatingDialogListener(this);
      dialogs.openFacebookPage();
    }
  }
  
  final void goBack() {
    // Leaving is refused while any lock is held, so the callbacks that call unlock() still find
    // buttons in place. releaseMenus() then drops the menus before control returns to parent.
    if (lockDepth == 0) {
      releaseMenus();
      game.setScreen(parent);
    }
  }

  final void lock() {
    // Locks nest: two overlapping accepted requests give depth 2 and need two unlock() calls.
    // Every button and the controller cursor go inactive.
    lockDepth++;
    if (lockDepth != 0) {
      for (Widget w : buttons) {
        w.setEnabled(false);
      }
      if (controllerMenu != null) {
        controllerMenu.setActive(false);
      }
    }
  }

  final void unlock() {
    // The count floors at zero, so an unlock() with no lock held leaves it at 0. Widgets come back
    // only when the count reaches 0.
    if (lockDepth > 0) {
      lockDepth--;
    }
    if (lockDepth == 0) {
      for (Widget w : buttons) {
        w.setEnabled(true);
      }
      if (refreshButton != null) {
        refreshButton.setEnabled(false);
      }
      if (controllerMenu != null) {
        controllerMenu.setActive(true);
      }
    }
  }
  
  /**
   * The first selection matches startPurchase(): adFreeButton when Ouya.isRunningOnOuya() is true, otherwise
   * fourteenCoinsButton. A cursor created during a lock starts inactive.
   */
  private void updateController() {
    // Called from show() and on each controller connect or disconnect. The cursor appears with the
    // first controller and is dropped when the last one goes.
    if (controllerMenu == null) {
      if (Controllers.getControllers().size != 0) {
        controllerMenu = new MenuCursor(buttons, cancelListener);
        if (Ouya.isRunningOnOuya()) {
          controllerMenu.select(adFreeButton);
        } else {
          controllerMenu.select(fourteenCoinsButton);
        }
        controllerMenu.setActive(lockDepth == 0);
      }
    } else if (Controllers.getControllers().size == 0) {
      controllerMenu = null;
    }
  }
  
  private void releaseMenus() {
    // release() is called while the reference is still held; afterward paymentMenu, buttons and
    // controllerMenu are all null.
    paymentMenu.release();
    paymentMenu = null;
    buttons = null;
    controllerMenu = null;
  }

  @Override
  public void show() {
    updateController();
  }
  
  @Override
  public void render(float delta) {
    batch.begin();
    batch.draw(GameAssets.backgroundRegion, 0, 0);
    batch.enableBlending();
    
    batch.draw(GameAssets.titleStoreRegion, 
      (1280 - GameAssets.titleStoreRegion.getRegionWidth()) / 2, 37);
    // While locked, the batch is ended so ShapeRenderer can draw a translucent black 1280 by 720
    // overlay with alpha blending. The batch is then restarted for the wait text and animation.
    if (lockDepth != 0) {
      batch.end();
      Gdx.gl.glEnable(GL20.GL_BLEND);
      Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      shapeRenderer.begin(ShapeType.Filled);
      shapeRenderer.setColor(0, 0, 0, 0.60784316f);
      shapeRenderer.rect(0, 0, 1280, 720);
      shapeRenderer.end();
      Gdx.gl.glDisable(GL20.GL_BLEND);
      batch.begin();
      batch.enableBlending();
      GameAssets.zackAndSarah100Font.draw(
        batch, "Please wait...", 0, 160, 1280, Align.center, false);
      // waitTime += delta advances the key frame, and the frame is centred horizontally at y 380.
      TextureRegion waitRegion = 
        (TextureRegion) GameAssets.loadingAnimation.getKeyFrame(waitTime += delta);
      batch.draw(waitRegion, (1280 - waitRegion.getRegionWidth()) / 2, 380);
    } else {
      // The coin count shows only while unlocked.
      GameAssets.zackAndSarah70Font.draw(
        batch, "Your Coins: " + DeviceIdentity.getCounter(), 50, 609);
    }
    
    for (Widget w : buttons) {
      w.draw(batch, shapeRenderer);
    }
    
    // Only the first six buttons get status text, and only while they are enabled, so a lock hides
    // every price. Each text is right-aligned within the button width minus 16, at y + height -
    // 41.
    for (int i = 0; i < statusTexts.length; i++) {
      if (buttons[i].isEnabled()) {
        Widget w = buttons[i];
        GameAssets.arial30Font.draw(
          batch, statusTexts[i], w.getX(), w.getY() + w.getHeight() - 41,
          w.getWidth() - 16, Align.right, false);
      }
    }
    
    batch.end();
    // The payment grid is drawn after batch.end(), on top of the buttons, and the controller
    // cursor is drawn last.
    if (paymentMenu.isEnabled()) {
      paymentMenu.draw(batch, shapeRenderer);
    }
    if (controllerMenu != null) {
      controllerMenu.render(batch, shapeRenderer, delta);
    }
  }
  
  @Override
  public void controllerConnected(Controller controller) {
    updateController();
  }
  
  @Override
  public boolean keyDown(int keycode) {
    // Consumes every key press; actions happen in keyUp().
    return true;
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    // While the payment grid shows, only it receives the touch and it decides whether the touch is
    // handled. Otherwise every button sees the touch and it counts as handled.
    boolean handled = true;
    if (paymentMenu.isEnabled()) {
      handled = paymentMenu.touchDown(screenX, screenY, pointer, button);
    } else {
      for (Widget w : buttons) {
        w.touchDown(screenX, screenY);
      }
    }
    return handled;
  }

  @Override
  public boolean buttonDown(Controller controller, int buttonCode) {
   // Forwards controller input to the cursor that updateController() maintains.
   return controllerMenu.onButtonDown(controller, buttonCode);
  }
  
  @Override
  public boolean axisMoved (Controller controller, int axisCode, float value) {
    return controllerMenu.onAxisMoved(controller, axisCode, value);
  }
  
  @Override
  public void controllerDisconnected(Controller controller) {
    updateController();
  }
  
  @Override
  public boolean keyUp(int keycode) {
    boolean handled = true;
    // When the payment grid shows, it handles the key through onBackKey(). Otherwise Back or
    // Escape calls goBack(), which does nothing while locked.
    if (paymentMenu.isEnabled()) {
      handled = paymentMenu.onBackKey(keycode);
    } else {
      if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
        goBack();
      }
    }
    return handled;
  }

  @Override
  public boolean touchUp(
      int screenX, int screenY, int pointer, int button) {
    boolean handled = true;
    // Mirrors touchDown(): the grid alone while it shows, otherwise every button.
    if (paymentMenu.isEnabled()) {
      handled = paymentMenu.onTouchExit(screenX, screenY, pointer, button);
    } else {
      for (Widget w : buttons) {
        w.touchUp(screenX, screenY);
      }
    }
    return handled;
  }
  
  @Override
  public boolean buttonUp(Controller controller, int buttonCode) {
    return controllerMenu.onButtonUp(controller, buttonCode);
  }

  @Override
  public void resume() {
    // Cleared after execute(), so each queued task runs once.
    if (pendingDialog != null) {
      pendingDialog.execute();
      pendingDialog = null;
    }
  }

  /**
   * Returns true only when a restore is under way: never on StoreType.NONE, and false when billing
   * is unavailable or refuses. On iOS no restore request is sent: the lock is taken and released
   * at once by onChanged(true), which also fills in the prices.
   */
  public boolean tryRestore() {
    boolean active = false;
    boolean started = true;
    if (Config.platform != StoreType.NONE) {
      if (Config.platform != StoreType.NONE) {
        if (billing.isAvailable()) {
          if (Gdx.app.getType() == ApplicationType.iOS) {
            lock();
            connectionListener.onChanged(true);
          } else {
            // Sends the same request as restorePurchases(), but whether it started is reported to
            // the caller.
            if (billing.restore(connectionListener, purchaseListener)) {
              lock();
            } else {
              started = false;
            }
          }
        } else {
          started = false;
        }
      }
      active = started;
    }
    return active;
  }
}
