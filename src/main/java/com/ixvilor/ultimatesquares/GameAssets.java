/*
 * Loads the game's images, sprite-sheet frames, animations, fonts, sounds and music into public
 * static fields, which the rest of the program reads directly. Each kind of asset has its own
 * static loader, and dispose releases them all together. The Texture objects stay private, and the
 * public TextureRegions and Animations point into them, so a region is usable only while its
 * texture is alive. Sprite sheets are cut into frames by splitSpriteSheet, which reads a small
 * binary .trf layout file stored beside each sheet image. Every region is flipped vertically and
 * every font gets a negative y scale, so all assets share one vertical orientation.
 */
package com.ixvilor.ultimatesquares;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixvilor.input.GameUtils;

public class GameAssets {

	public static final float densityScales[] = {
		1.0f,
		2.088f,
		2.3528333f,
		2.0818334f
	};
	
	/** True if all assets (images, sounds, etc.) are loaded, otherwise false. */
	public static boolean assetsLoaded = false;
	
	
	/**
	 * Textures that own the GPU images. Each one is released only by dispose, and the public
	 * regions below reference these textures rather than copies of them.
	 */
	private static Texture backgroundTexture;
	private static Texture backgroundGameTexture;
	private static Texture barTexture;
	private static Texture crystalTexture;
	/**
	 * One texture per enemy image, imgEnemy0 to imgEnemy5, in that order. loadImages fills slots 0
	 * to 5 from positions 4 to 9 of its image list.
	 */
	private static Texture[] enemyTextures = new Texture[6];
	private static Texture menuTexture;
	private static Texture adjustScreenTexture;
	private static Texture playerSheetTexture;
	private static Texture powerUpSheetTexture;
	private static Texture splashTexture;
	private static Texture joystickCircleTexture;
	private static Texture btnNoThanksTexture;
	private static Texture btnBuyPowerUp1Texture;
	private static Texture btnBuyPowerUp2Texture;
	private static Texture btnBuyContinueTexture;
	private static Texture btnBuyAdFreeTexture;
	private static Texture btnBuyUnlockFullGameTexture;
	private static Texture btnLikeUsOnFacebookTexture;
	private static Texture inputHandLinksDaumenTexture;
	private static Texture cursor1Texture;
	private static Texture cursor2Texture;
	private static Texture cursor3Texture;
	private static Texture btnShareOnTexture;
	private static Texture loadingTexture;
	private static Texture joystickPointTexture;
	private static Texture titleHighscoresTexture;
	private static Texture titleSettingsTexture;
	private static Texture titleStoreTexture;
	private static Texture highscoresTitlesTexture;
	private static Texture highscoresMarkerTexture;
	private static Texture underlineShortTexture;
	private static Texture underlineLongTexture;
	private static Texture heartTexture;
	private static Texture inputBackgroundTexture;
	private static Texture inputPlayerTexture;
	private static Texture inputHandTexture;
	private static Texture inputHandLinksTexture;
	private static Texture btnShareTexture;
	private static Texture btnShareWhiteTexture;
	private static Texture btn7DaysTexture;
	private static Texture btnAllTimeTexture;
	private static Texture btnFriendsTexture;
	private static Texture btnBackTexture;
	private static Texture btnCloseTexture;
	private static Texture btnCloseWhiteTexture;
	private static Texture btnPlayTexture;
	private static Texture btnShareOnAnyTexture;
	private static Texture btnBuy14CoinsTexture;
	private static Texture btnBuy50CoinsTexture;
	private static Texture btnBuy180CoinsTexture;
	private static Texture btnBuy640CoinsTexture;
	private static Texture btnHighscoresTexture;
	private static Texture btnInviteFriendsTexture;
	private static Texture btnSettingsTexture;
	private static Texture btnStoreTexture;
	private static Texture btnConfirmTexture;
	/**
	 * Whole-image regions, each created from one texture and already flipped vertically by
	 * loadImages.
	 */
	public static TextureRegion backgroundRegion;
	public static TextureRegion backgroundGameRegion;
	public static TextureRegion barRegion;
	public static TextureRegion crystalRegion;
	/**
	 * Slot k holds the whole imgEnemy<k> image as a single region.
	 */
	public static TextureRegion[] enemyFramesRegions = new TextureRegion[6];
	/**
	 * Slot k holds four quarter regions of enemy texture k, in the order top-left, top-right,
	 * bottom-left, bottom-right. Slot 5 is cut from a different layout than slots 0 to 4.
	 */
	public static TextureRegion[][] enemyPartFramesRegions = new TextureRegion[6][];
	public static Animation enemy5Animation;
	public static TextureRegion menuRegion;
	public static TextureRegion adjustScreenRegion;
	public static TextureRegion playerIdleRegion;
	/**
	 * Four quarter regions taken from the top-left corner of the player sheet, each half the width
	 * and height of the idle frame.
	 */
	public static TextureRegion[] playerQuarters;
	public static Animation playerWalkAnimation;
	public static Animation playerRunAnimation;
	public static TextureRegion powerUpFrame0;
	public static TextureRegion powerUpFrame1;
	public static TextureRegion powerUpFrame2;
	public static TextureRegion splashRegion;
	public static TextureRegion joystickCircleRegion;
	public static TextureRegion joystickPointRegion;
	public static TextureRegion titleHighscoresRegion;
	public static TextureRegion titleSettingsRegion;
	public static TextureRegion titleStoreRegion;
	public static TextureRegion highscoresTitlesRegion;
	public static TextureRegion highscoresMarkerRegion;
	public static TextureRegion underlineShortRegion;
	public static TextureRegion underlineLongRegion;
	public static TextureRegion heartRegion;
	public static TextureRegion inputBackgroundRegion;
	public static TextureRegion inputPlayerRegion;
	public static TextureRegion inputHandRegion;
	public static TextureRegion inputHandLinksRegion;
	public static TextureRegion inputHandLinksFlippedRegion;
	public static TextureRegion btnShareRegion;
	public static TextureRegion btnShareWhiteRegion;
	public static TextureRegion btn7DaysRegion;
	public static TextureRegion btnAllTimeRegion;
	public static TextureRegion btnFriendsRegion;
	public static TextureRegion btnBackRegion;
	public static TextureRegion btnCloseRegion;
	public static TextureRegion btnCloseWhiteRegion;
	public static TextureRegion btnPlayRegion;
	public static TextureRegion btnShareOnAnyRegion;
	public static TextureRegion btnBuy14CoinsRegion;
	public static TextureRegion btnBuy50CoinsRegion;
	public static TextureRegion btnBuy180CoinsRegion;
	public static TextureRegion btnBuy640CoinsRegion;
	public static TextureRegion btnHighscoresRegion;
	public static TextureRegion btnInviteFriendsRegion;
	public static TextureRegion btnSettingsRegion;
	public static TextureRegion btnStoreRegion;
	public static TextureRegion btnConfirmRegion;
	public static TextureRegion btnNoThanksRegion;
	public static TextureRegion btnBuyPowerUp1Region;
	/**
	 * Frame arrays cut from button sprite sheets by splitSpriteSheet, one region per coordinate
	 * pair in the matching .trf file.
	 */
	public static TextureRegion[] buyPowerUp2Frames;
	public static TextureRegion[] btnBuyContinueFrames;
	public static TextureRegion[] btnBuyAdFreeFrames;
	public static TextureRegion[] btnBuyUnlockFullGameFrames;
	public static TextureRegion[] btnLikeUsOnFacebookFrames;
	public static Animation inputHandLinksDaumenAnimation;
	public static Animation inputHandLinksDaumenFlippedAnimation;
	/**
	 * Three frame arrays, taken in order from the imgButtonCursor1, imgButtonCursor2 and
	 * imgButtonCursor3 sheets.
	 */
	public static TextureRegion[][] cursorFrames;
	public static TextureRegion shareIcon0;
	public static TextureRegion shareIcon1;
	public static TextureRegion shareIcon2;
	public static TextureRegion shareIcon3;
	public static TextureRegion shareIcon4;
	public static TextureRegion shareIcon5;
	public static TextureRegion shareIcon6;
	public static TextureRegion shareIcon7;
	public static TextureRegion shareIcon8;
	public static Animation loadingAnimation;

	/**
	 * Bitmap fonts. loadFonts gives each one a y scale of -1 so that glyphs match the flipped
	 * regions.
	 */
	public static BitmapFont arial30Font;
	public static BitmapFont arial40Font;
	public static BitmapFont zackAndSarah27Font;
	public static BitmapFont zackAndSarah40Font;
	public static BitmapFont zackAndSarah50Font;
	public static BitmapFont zackAndSarah60Font;
	public static BitmapFont zackAndSarah70Font;
	public static BitmapFont zackAndSarah100Font;
	
	/**
	 * Enemy 3, 4 and 5 spawn sounds are not separate files: loadSounds points them at the same
	 * Sound object as enemy2SpawnSound.
	 */
	public static Sound crystalTakenSound;
	public static Sound enemy0SpawnSound;
	public static Sound enemy1SpawnSound;
	public static Sound enemy2SpawnSound;
	public static Sound enemy3SpawnSound;
	public static Sound enemy4SpawnSound;
	public static Sound enemy5SpawnSound;
	public static Sound explodeSound;
	public static Sound startGameSound;
	
	/**
	 * Looping tracks loaded by loadMusic. mainMusic can stay null when no main track is loaded.
	 */
	public static Music crasherMusic;
	public static Music indestructibleMusic;
	/**
	 * Replaced at run time by loadMainMusic, so code that holds an earlier reference to it may end
	 * up holding a disposed track.
	 */
	public static Music mainMusic;

	/**
	 * Builds an Animation from every frame that splitSpriteSheet cuts from the given layout file
	 * and texture. Each frame lasts frameDuration seconds, and the result plays in the given mode.
	 */
	private static Animation createAnimation(String filename, Texture texture, float frameDuration, PlayMode playMode) {
		Animation result = new Animation(frameDuration,
				splitSpriteSheet(filename, texture));

		result.setPlayMode(playMode);

		return result;
	}

	/**
	 * Returns only the internal path of the share image. This class does not load that image.
	 */
	public static String getShareImagePath() {
		return "images/imgShareImageLogo.jpg";
	}
	
	/**
	 * Loads the track music/musicMain<index>.mp3, so index 2 gives music/musicMain2.mp3. The
	 * current mainMusic is released and replaced only when musicFile.exists() holds. Otherwise
	 * mainMusic stays as it was and false is returned.
	 */
	public static boolean loadMainMusic(int index) {
		// Stays false when the file is missing, and callers use that result to decide whether to
		// start playback.
		boolean result = false;
		
		FileHandle musicFile = Gdx.files.internal("music/musicMain" + index + ".mp3");

		// The file is checked before anything else is touched, so a missing index leaves the
		// current track playing as it was.
		if (musicFile.exists()) {
			// The old track is stopped before it is disposed, and only then replaced, so the
			// previous stream is not leaked when a different index is loaded.
			if (mainMusic != null) {
				mainMusic.stop();
				mainMusic.dispose();
			}

			// The new track is only prepared here: it loops at 0.7 volume but is not started, and
			// loadMusic calls play after a true result.
			mainMusic = Gdx.audio.newMusic(musicFile);
			mainMusic.setLooping(true);
			mainMusic.setVolume(0.7f);
			
			result = true;
		}
		
		return result;
	}

	/**
	 * Cuts a texture into equally sized tiles using a binary layout file. The first two 16-bit
	 * values are the tile width and height, and each following pair of 16-bit values is the x and
	 * y pixel position of one tile, all taken as unsigned.
	 */
	private static TextureRegion[] splitSpriteSheet(String filename, Texture texture) {
		TextureRegion[] result;

		// Read to byte array
		FileHandle fileHandle = Gdx.files.internal(filename);
		// The whole layout file is read into memory at once, and its bytes are then walked with a
		// running offset that advances by 2 after each value.
		byte[] spriteSheetInfo = fileHandle.readBytes();
		int tileWidth;
		int tileHeight;
		int index;
		int coordinateX;
		int coordinateY;
		int offset;

		offset = 0;

		// unsignedShort keeps tile sizes and coordinates above 32767 from turning negative.
		tileWidth = GameUtils.unsignedShort(GameUtils.readShort(spriteSheetInfo, offset));
		offset += 2;

		tileHeight = GameUtils.unsignedShort(GameUtils.readShort(spriteSheetInfo, offset));
		offset += 2;
		
		// Every four bytes after the 4-byte header make one tile. For example, a 20-byte file
		// gives (20 - 4) / 4 = 4 regions, and a 22-byte file also gives 4, because the integer
		// division drops the trailing 2 bytes.
		result = new TextureRegion[(spriteSheetInfo.length - 4) / 4];

		for (index = 0; index < result.length; index++) {
			coordinateX = GameUtils.unsignedShort(GameUtils.readShort(spriteSheetInfo, offset));
			offset += 2;

			coordinateY = GameUtils.unsignedShort(GameUtils.readShort(spriteSheetInfo, offset));
			offset += 2;

			// Every tile has the same width and height taken from the header; only its position
			// changes from tile to tile.
			result[index] = new TextureRegion(texture, coordinateX, coordinateY, tileWidth, tileHeight);
			// Flipped vertically to match the orientation of every other region in this class.
			result[index].flip(false, true);
		}

		return result;
	}

	/**
	 * Loads only the splash image, apart from loadImages. dispose also releases splashTexture, so
	 * this method must have run before dispose is called.
	 */
	public static void loadSplash() {
		splashTexture = new Texture(Gdx.files.internal("images/imgSplash.png"));
		// Nearest filtering keeps pixels sharp when the image is scaled; loadImages applies the
		// same filter to every image it loads.
		splashTexture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		splashRegion = new TextureRegion(splashTexture);
		splashRegion.flip(false, true);
	}
	
	/**
	 * Loads every image and sprite sheet, then hands them out by position. The order of imageNames
	 * must match the order of both assignment blocks below, because the textureNo counter is the
	 * only link between a file and its field. Inserting a name anywhere in the list therefore
	 * shifts every field after it.
	 */
	public static void loadImages() {
		String imageNames[];
		Texture images[];
		TextureRegion imageRegions[];
		TextureRegion[] playerFrames;
		TextureRegion[] powerUpFrames;
		int iteration;
		int textureNo;
		
		// The player and power-up sheets are kept apart from the main list. Each base name gets
		// "png" appended for its image and "trf" for its layout file.
		String powerUpImageNames[] = {
			"imgPlayer.",
			"imgPowerUp."
		};

		// 58 file names, resolved under images/ by the loop that follows. Indices 4 to 9 are the
		// six enemies.
		imageNames = new String[]{"imgBackground.jpg",
				"imgBackgroundGame.jpg",
				"imgBar.png",
				"imgCrystal.png",
				"imgEnemy0.png",
				"imgEnemy1.png",
				"imgEnemy2.png",
				"imgEnemy3.png",
				"imgEnemy4.png",
				"imgEnemy5.png",
				"imgMenu.jpg",
				"imgAdjustScreen.jpg",
				"imgJoystickCircle.png",
				"imgJoystickPoint.png",
				"imgTitleHighscores.png",
				"imgTitleSettings.png",
				"imgTitleStore.png",
				"imgHighscoresTitles.png",
				"imgHighscoresMarker.png",
				"imgUnderlineShort.png",
				"imgUnderlineLong.png",
				"imgHearth.png",
				"imgInputBackground.png",
				"imgInputPlayer.png",
				"imgInputHand.png",
				"imgInputHandLinks.png",
				"imgBtnShare.png",
				"imgBtnShareWhite.png",
				"imgBtn7days.png",
				"imgBtnAlltime.png",
				"imgBtnFriends.png",
				"imgBtnBack.png",
				"imgBtnClose.png",
				"imgBtnCloseWhite.png",
				"imgBtnPlay.png",
				"imgBtnShareOnAny.png",
				"imgBtnBuy14Coins.png",
				"imgBtnBuy50Coins.png",
				"imgBtnBuy180Coins.png",
				"imgBtnBuy640Coins.png",
				"imgBtnHighscores.png",
				"imgBtnInviteFriends.png",
				"imgBtnSettings.png",
				"imgBtnStore.png",
				"imgBtnConfirm.png",
				"imgBtnNoThanks.png",
				"imgBtnBuyPowerUp1.png",
				"imgBtnBuyPowerUp2.png",
				"imgBtnBuyContinue.png",
				"imgBtnBuyAdFree.png",
				"imgBtnBuyUnlockFullGame.png",
				"imgBtnLikeUsOnFacebook.png",
				"imgInputHandLinksDaumen.png",
				"imgButtonCursor1.png",
				"imgButtonCursor2.png",
				"imgButtonCursor3.png",
				"imgBtnShareOn.png",
				"imgLoading.png"
				};
		
		// Prefixes the folder in place, so each entry becomes a full internal path such as
		// images/imgBar.png.
		for (iteration = 0; iteration < imageNames.length; iteration++) {
			imageNames[iteration] = "images/" + imageNames[iteration];
		}
		
		images = new Texture[imageNames.length];
		imageRegions = new TextureRegion[imageNames.length];
		
		// Images
		// Initiate the images
		for (iteration = 0; iteration < images.length; iteration++) {
			// Each image becomes a texture with a full-size region that is flipped vertically, so
			// every field assigned below gets an already-oriented region.
			images[iteration] = new Texture(Gdx.files.internal(imageNames[iteration]));
			images[iteration].setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
			imageRegions[iteration] = new TextureRegion(images[iteration]);
			imageRegions[iteration].flip(false, true);
		}
		
		// Assign the images to the individual textures
		textureNo = 0;
		// textureNo advances once per field, in the same sequence as imageNames, and ends at 58
		// after loadingTexture.
		backgroundTexture = images[textureNo++];
		backgroundGameTexture = images[textureNo++];
		barTexture = images[textureNo++];
		crystalTexture = images[textureNo++];
		int j;
		
		// Takes positions 4 to 9, so enemyTextures[k] is imgEnemy<k>.
		for (iteration = 0; iteration < 6; ++iteration) {
			enemyTextures[iteration] = images[textureNo++];
		}
		
		menuTexture = images[textureNo++];
		adjustScreenTexture = images[textureNo++];
		joystickCircleTexture = images[textureNo++];
		joystickPointTexture = images[textureNo++];
		titleHighscoresTexture = images[textureNo++];
		titleSettingsTexture = images[textureNo++];
		titleStoreTexture = images[textureNo++];
		highscoresTitlesTexture = images[textureNo++];
		highscoresMarkerTexture = images[textureNo++];
		underlineShortTexture = images[textureNo++];
		underlineLongTexture = images[textureNo++];
		heartTexture = images[textureNo++];
		inputBackgroundTexture = images[textureNo++];
		inputPlayerTexture = images[textureNo++];
		inputHandTexture = images[textureNo++];
		inputHandLinksTexture = images[textureNo++];
		btnShareTexture = images[textureNo++];
		btnShareWhiteTexture = images[textureNo++];
		btn7DaysTexture = images[textureNo++];
		btnAllTimeTexture = images[textureNo++];
		btnFriendsTexture = images[textureNo++];
		btnBackTexture = images[textureNo++];
		btnCloseTexture = images[textureNo++];
		btnCloseWhiteTexture = images[textureNo++];
		btnPlayTexture = images[textureNo++];
		btnShareOnAnyTexture = images[textureNo++];
		btnBuy14CoinsTexture = images[textureNo++];
		btnBuy50CoinsTexture = images[textureNo++];
		btnBuy180CoinsTexture = images[textureNo++];
		btnBuy640CoinsTexture = images[textureNo++];
		btnHighscoresTexture = images[textureNo++];
		btnInviteFriendsTexture = images[textureNo++];
		btnSettingsTexture = images[textureNo++];
		btnStoreTexture = images[textureNo++];
		btnConfirmTexture = images[textureNo++];
		btnNoThanksTexture = images[textureNo++];
		btnBuyPowerUp1Texture = images[textureNo++];
		btnBuyPowerUp2Texture = images[textureNo++];
		btnBuyContinueTexture = images[textureNo++];
		btnBuyAdFreeTexture = images[textureNo++];
		btnBuyUnlockFullGameTexture = images[textureNo++];
		btnLikeUsOnFacebookTexture = images[textureNo++];
		inputHandLinksDaumenTexture = images[textureNo++];
		cursor1Texture = images[textureNo++];
		cursor2Texture = images[textureNo++];
		cursor3Texture = images[textureNo++];
		btnShareOnTexture = images[textureNo++];
		loadingTexture = images[textureNo++];
	
		// Assign the corresponding TextureRegions to the Texture names
		textureNo = 0;
		// Restarts the counter to pair each region with the same position used for the textures.
		backgroundRegion = imageRegions[textureNo++];
		backgroundGameRegion = imageRegions[textureNo++];
		barRegion = imageRegions[textureNo++];
		crystalRegion = imageRegions[textureNo++];

		for (iteration = 0; iteration < 6; ++iteration) {
			enemyFramesRegions[iteration] = imageRegions[textureNo++];
		}
		
		menuRegion = imageRegions[textureNo++];
		adjustScreenRegion = imageRegions[textureNo++];
		joystickCircleRegion = imageRegions[textureNo++];
		joystickPointRegion = imageRegions[textureNo++];
		titleHighscoresRegion = imageRegions[textureNo++];
		titleSettingsRegion = imageRegions[textureNo++];
		titleStoreRegion = imageRegions[textureNo++];
		highscoresTitlesRegion = imageRegions[textureNo++];
		highscoresMarkerRegion = imageRegions[textureNo++];
		underlineShortRegion = imageRegions[textureNo++];
		underlineLongRegion = imageRegions[textureNo++];
		heartRegion = imageRegions[textureNo++];
		inputBackgroundRegion = imageRegions[textureNo++];
		inputPlayerRegion = imageRegions[textureNo++];
		inputHandRegion = imageRegions[textureNo++];
		inputHandLinksRegion = imageRegions[textureNo++];
		// A copy, so flipping it horizontally leaves inputHandLinksRegion unchanged. The copy
		// keeps the vertical flip it already had.
		inputHandLinksFlippedRegion = new TextureRegion(inputHandLinksRegion);
		inputHandLinksFlippedRegion.flip(true, false);
		btnShareRegion = imageRegions[textureNo++];
		btnShareWhiteRegion = imageRegions[textureNo++];
		btn7DaysRegion = imageRegions[textureNo++];
		btnAllTimeRegion = imageRegions[textureNo++];
		btnFriendsRegion = imageRegions[textureNo++];
		btnBackRegion = imageRegions[textureNo++];
		btnCloseRegion = imageRegions[textureNo++];
		btnCloseWhiteRegion = imageRegions[textureNo++];
		btnPlayRegion = imageRegions[textureNo++];
		btnShareOnAnyRegion = imageRegions[textureNo++];
		btnBuy14CoinsRegion = imageRegions[textureNo++];
		btnBuy50CoinsRegion = imageRegions[textureNo++];
		btnBuy180CoinsRegion = imageRegions[textureNo++];
		btnBuy640CoinsRegion = imageRegions[textureNo++];
		btnHighscoresRegion = imageRegions[textureNo++];
		btnInviteFriendsRegion = imageRegions[textureNo++];
		btnSettingsRegion = imageRegions[textureNo++];
		btnStoreRegion = imageRegions[textureNo++];
		btnConfirmRegion = imageRegions[textureNo++];
		btnNoThanksRegion = imageRegions[textureNo++];
		btnBuyPowerUp1Region = imageRegions[textureNo++];

		// Region assignment stops at position 46, the power-up 1 button. From here on, the sheet
		// textures are cut into frames with their .trf files.
		cursorFrames = new TextureRegion[3][];
		cursorFrames[0] = splitSpriteSheet("images/imgButtonCursor1.trf", cursor1Texture);
		cursorFrames[1] = splitSpriteSheet("images/imgButtonCursor2.trf", cursor2Texture);
		cursorFrames[2] = splitSpriteSheet("images/imgButtonCursor3.trf", cursor3Texture);
		
		// Thumb frames play once through at 0.1 seconds each, because NORMAL mode does not loop.
		TextureRegion[] daumenFrames = splitSpriteSheet("images/imgInputHandLinksDaumen.trf", inputHandLinksDaumenTexture);
		inputHandLinksDaumenAnimation = new Animation(0.1f, daumenFrames);
		inputHandLinksDaumenAnimation.setPlayMode(PlayMode.NORMAL);
        // Mirrored copies of the thumb frames for a second animation that uses the same timing.
        TextureRegion[] flippedDaumenFrames = new TextureRegion[daumenFrames.length];
        
        for(int i = 0; i < daumenFrames.length; i++) {
            // Each copy keeps the vertical flip from splitSpriteSheet and adds a horizontal flip,
            // while the frames of the unflipped animation stay as they were.
            flippedDaumenFrames[i] = new TextureRegion(daumenFrames[i]);
            flippedDaumenFrames[i].flip(true, false);
        }
        
        inputHandLinksDaumenFlippedAnimation = new Animation(0.1f, flippedDaumenFrames);
		inputHandLinksDaumenFlippedAnimation.setPlayMode(PlayMode.NORMAL);

		// Builds images/imgPlayer.png here and images/imgPlayer.trf below from the shared base
		// name.
		playerSheetTexture = new Texture(Gdx.files.internal("images/" + powerUpImageNames[0] + "png"));
		playerSheetTexture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);

		playerFrames = splitSpriteSheet("images/" + powerUpImageNames[0] + "trf", playerSheetTexture);
		// Frame 0 is the idle pose, frames 1 to 2 the walk and frames 3 to 8 the run, so the
		// player layout file must hold at least 9 tiles.
		playerIdleRegion = playerFrames[0];
		playerWalkAnimation = new Animation(0.12f, playerFrames[1], playerFrames[2]);
		playerWalkAnimation.setPlayMode(PlayMode.LOOP);
		// The run cycles through six frames at 0.06 seconds each and plays back and forth rather
		// than restarting.
		playerRunAnimation = new Animation(0.06f, playerFrames[3], playerFrames[4], playerFrames[5], playerFrames[6], playerFrames[7],
				playerFrames[8]);
		playerRunAnimation.setPlayMode(PlayMode.LOOP_PINGPONG);

		powerUpSheetTexture = new Texture(Gdx.files.internal("images/" + powerUpImageNames[1] + "png"));
		powerUpSheetTexture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);

		// Only the first three power-up tiles are used, so the power-up layout file needs at least
		// 3 entries.
		powerUpFrames = splitSpriteSheet("images/" + powerUpImageNames[1] + "trf", powerUpSheetTexture);
		powerUpFrame0 = powerUpFrames[0];
		powerUpFrame1 = powerUpFrames[1];
		powerUpFrame2 = powerUpFrames[2];
		
		// These button sheets keep their full frame arrays, and the code that draws them picks the
		// frame.
		buyPowerUp2Frames = splitSpriteSheet("images/imgBtnBuyPowerUp2.trf", btnBuyPowerUp2Texture);
		btnBuyContinueFrames = splitSpriteSheet("images/imgBtnBuyContinue.trf", btnBuyContinueTexture);
		btnBuyAdFreeFrames = splitSpriteSheet("images/imgBtnBuyAdFree.trf", btnBuyAdFreeTexture);
		btnBuyUnlockFullGameFrames = splitSpriteSheet("images/imgBtnBuyUnlockFullGame.trf", btnBuyUnlockFullGameTexture);
		btnLikeUsOnFacebookFrames = splitSpriteSheet("images/imgBtnLikeUsOnFacebook.trf", btnLikeUsOnFacebookTexture);
		
		// Nine share icons are read by index, so the imgBtnShareOn layout must list at least 9
		// tiles.
		TextureRegion[] shareIconFrames = splitSpriteSheet("images/imgBtnShareOn.trf", btnShareOnTexture);
		shareIcon0 = shareIconFrames[0];
		shareIcon1 = shareIconFrames[1];
		shareIcon2 = shareIconFrames[2];
		shareIcon3 = shareIconFrames[3];
		shareIcon4 = shareIconFrames[4];
		shareIcon5 = shareIconFrames[5];
		shareIcon6 = shareIconFrames[6];
		shareIcon7 = shareIconFrames[7];
		shareIcon8 = shareIconFrames[8];

		// About 12 frames per second, looping.
		loadingAnimation = createAnimation("images/imgLoading.trf", loadingTexture, 0.083F, PlayMode.LOOP);
		// The enemy 5 texture is found through EnemyType.ENEMY5.getCode(), so that code must lie
		// in 0 to 5 to index enemyTextures.
		enemy5Animation = createAnimation("images/imgEnemy5.trf", enemyTextures[EnemyType.ENEMY5.getCode()],
				0.06f, PlayMode.LOOP_PINGPONG);
		
		playerQuarters = new TextureRegion[4];
		
		// Integer halves of the idle frame's size; for an idle frame 64 by 64 pixels, each quarter
		// is 32 by 32.
		int halfPlayerWith = playerIdleRegion.getRegionWidth() / 2;
		int halfPlayerHeight = playerIdleRegion.getRegionHeight() / 2;
		
		// Quarters are taken from the sheet's origin at (0,0), (w,0), (0,h) and (w,h), where w and
		// h are the halves, not from wherever the idle tile sits.
		playerQuarters[0] = new TextureRegion(playerSheetTexture, 0, 0, halfPlayerWith, halfPlayerHeight);
		playerQuarters[1] = new TextureRegion(playerSheetTexture, halfPlayerWith, 0, halfPlayerWith, halfPlayerHeight);
		playerQuarters[2] = new TextureRegion(playerSheetTexture, 0, halfPlayerHeight, halfPlayerWith, halfPlayerHeight);
		playerQuarters[3] = new TextureRegion(playerSheetTexture, halfPlayerWith, halfPlayerHeight, halfPlayerWith, halfPlayerHeight);
		
		for (j = 0; j < playerQuarters.length; ++j) {
			playerQuarters[j].flip(false, true);
		}
		
		// Enemies 0 to 4 each fill their whole texture, so each texture is simply cut into four
		// quarters. Enemy 5 is handled separately below.
		for (iteration = 0; iteration < 5; ++iteration) {
			enemyPartFramesRegions[iteration] = new TextureRegion[4];
			
			// Integer division means an odd size drops one pixel; for example, a 51-pixel-wide
			// texture gives 25-pixel quarters starting at x 0 and 25.
			int halfEnemyWith = enemyTextures[iteration].getWidth() / 2;
			int halfEnemyHeight = enemyTextures[iteration].getHeight() / 2;
			
			enemyPartFramesRegions[iteration][0] = new TextureRegion(enemyTextures[iteration], 0, 0, halfEnemyWith, halfEnemyHeight);
			enemyPartFramesRegions[iteration][1] = new TextureRegion(enemyTextures[iteration], halfEnemyWith, 0, halfEnemyWith, halfEnemyHeight);
			enemyPartFramesRegions[iteration][2] = new TextureRegion(enemyTextures[iteration], 0, halfEnemyHeight, halfEnemyWith, halfEnemyHeight);
			enemyPartFramesRegions[iteration][3] = new TextureRegion(enemyTextures[iteration], halfEnemyWith, halfEnemyHeight, halfEnemyWith, halfEnemyHeight);
			
			for (j = 0; j < enemyPartFramesRegions[iteration].length; ++j) {
				enemyPartFramesRegions[iteration][j].flip(false, true);
			}
		}
		
		// Enemy 5 is a strip of square cells whose side is half the texture height. Its parts come
		// from the fifth and sixth columns of that grid.
		enemyPartFramesRegions[5] = new TextureRegion[4];
		
		// For a texture 80 pixels high, each cell is 40 pixels, so the parts sit at x 160 and 200
		// and at y 0 and 40. The strip must therefore be at least six cells wide.
		int width = enemyTextures[5].getHeight() / 2;
		
		enemyPartFramesRegions[5][0] = new TextureRegion(enemyTextures[5], width * 4, 0, width, width);
		enemyPartFramesRegions[5][1] = new TextureRegion(enemyTextures[5], width * 5, 0, width, width);
		enemyPartFramesRegions[5][2] = new TextureRegion(enemyTextures[5], width * 4, width, width, width);
		enemyPartFramesRegions[5][3] = new TextureRegion(enemyTextures[5], width * 5, width, width, width);
		

		// Parts are flipped like every other region, after they are cut.
		for (j = 0; j < enemyPartFramesRegions[5].length; ++j) {
			enemyPartFramesRegions[5][j].flip(false, true);
		}
	}
	
	/**
	 * Loads the sound effects from the sound folder. Only three enemy spawn files are read.
	 */
	public static void loadSounds() {
		crystalTakenSound = Gdx.audio.newSound(Gdx.files.internal("sound/sndCrystal_taken.wav"));
		enemy0SpawnSound = Gdx.audio.newSound(Gdx.files.internal("sound/sndEnemy0_spawn.wav"));
		enemy1SpawnSound = Gdx.audio.newSound(Gdx.files.internal("sound/sndEnemy1_spawn.wav"));
		enemy2SpawnSound = Gdx.audio.newSound(Gdx.files.internal("sound/sndEnemy2_spawn.wav"));
		// Enemies 3 to 5 reuse the enemy 2 sound object; to give one of them its own sound, a
		// separate file would need to be loaded into that field.
		enemy3SpawnSound = enemy2SpawnSound;
		enemy4SpawnSound = enemy2SpawnSound;
		enemy5SpawnSound = enemy2SpawnSound;
		explodeSound = Gdx.audio.newSound(Gdx.files.internal("sound/sndExplode.wav"));
		startGameSound = Gdx.audio.newSound(Gdx.files.internal("sound/sndStartGame.wav"));
	}
	
	/**
	 * Loads the two looping tracks at full volume, then the main track chosen by
	 * Settings.musicVolume.
	 */
	public static void loadMusic() {
		crasherMusic = Gdx.audio.newMusic(Gdx.files.internal("music/musicCrasher.mp3"));
		crasherMusic.setLooping(true);
		crasherMusic.setVolume(1.0f);
        indestructibleMusic = Gdx.audio.newMusic(Gdx.files.internal("music/musicIndestructible.mp3"));
		indestructibleMusic.setLooping(true);
		indestructibleMusic.setVolume(1.0f);
		
		// A value of 0 skips the main track entirely, so mainMusic can remain null after this
		// method.
		if (Settings.musicVolume != 0) {
			// The value also picks the file: 2 loads music/musicMain2.mp3. Playback starts only if
			// that file exists.
			if (loadMainMusic(Settings.musicVolume)) {
				mainMusic.play();
			}
		}
	}

	/**
	 * Loads each font from its .fnt file under font/.
	 */
	public static void loadFonts() {
        arial30Font = new BitmapFont(Gdx.files.internal("font/Arial30.fnt"));
        // The y scale of -1 mirrors glyphs vertically, to match the regions that loadImages and
        // splitSpriteSheet flip. Each font gets the same setting.
        arial30Font.getData().setScale(1.0F, -1.0F);
		arial40Font = new BitmapFont(Gdx.files.internal("font/Arial40.fnt"));
        arial40Font.getData().setScale(1.0F, -1.0F);
        zackAndSarah27Font = new BitmapFont(Gdx.files.internal("font/ZackAndSarah27.fnt"));
        zackAndSarah27Font.getData().setScale(1.0F, -1.0F);
		zackAndSarah40Font = new BitmapFont(Gdx.files.internal("font/ZackAndSarah40.fnt"));
        zackAndSarah40Font.getData().setScale(1.0F, -1.0F);
        zackAndSarah50Font = new BitmapFont(Gdx.files.internal("font/ZackAndSarah50.fnt"));
        zackAndSarah50Font.getData().setScale(1.0F, -1.0F);
		zackAndSarah60Font = new BitmapFont(Gdx.files.internal("font/ZackAndSarah60.fnt"));
        zackAndSarah60Font.getData().setScale(1.0F, -1.0F);
		zackAndSarah70Font = new BitmapFont(Gdx.files.internal("font/ZackAndSarah70.fnt"));
        zackAndSarah70Font.getData().setScale(1.0F, -1.0F);
        zackAndSarah100Font = new BitmapFont(Gdx.files.internal("font/ZackAndSarah100.fnt"));
        zackAndSarah100Font.getData().setScale(1.0F, -1.0F);
    }
    
	/**
	 * Releases everything the loaders created and clears assetsLoaded. Every texture, sound, the
	 * two fixed tracks and every font are dereferenced without a null check, so loadSplash,
	 * loadImages, loadSounds, loadMusic and loadFonts must all have run before this.
	 */
	public static void dispose() {
		// Gathers the single textures into one array so a single loop can release them. The
		// regions and animations that point into these textures must not be drawn afterwards.
		Texture textures[] = new Texture[]{backgroundTexture, 
				backgroundGameTexture, 
				barTexture, 
				crystalTexture, 
				menuTexture,
				adjustScreenTexture,
				playerSheetTexture,
				powerUpSheetTexture,
				splashTexture,
				joystickCircleTexture,
				joystickPointTexture,
				titleHighscoresTexture,
				titleSettingsTexture,
				titleStoreTexture,
				highscoresTitlesTexture,
				highscoresMarkerTexture,
				underlineShortTexture,
				underlineLongTexture,
				heartTexture,
				inputBackgroundTexture,
				inputPlayerTexture,
				inputHandTexture,
				inputHandLinksTexture,
				btnShareTexture,
				btnShareWhiteTexture,
				btn7DaysTexture,
				btnAllTimeTexture,
				btnFriendsTexture,
				btnBackTexture,
				btnCloseTexture,
				btnCloseWhiteTexture,
				btnPlayTexture,
				btnShareOnAnyTexture,
				btnBuy14CoinsTexture,
				btnBuy50CoinsTexture,
				btnBuy180CoinsTexture,
				btnBuy640CoinsTexture,
				btnHighscoresTexture,
				btnInviteFriendsTexture,
				btnSettingsTexture,
				btnStoreTexture,
				btnConfirmTexture,
				btnNoThanksTexture,
				btnBuyPowerUp1Texture,
				btnBuyPowerUp2Texture,
				btnBuyContinueTexture,
				btnBuyAdFreeTexture,
				btnBuyUnlockFullGameTexture,
				btnLikeUsOnFacebookTexture,
				inputHandLinksDaumenTexture,
				cursor1Texture,
				cursor2Texture,
				cursor3Texture,
				btnShareOnTexture,
				loadingTexture
		};
		
		// A null entry here, for example if loadSplash was never called, throws a
		// NullPointerException before any sound or font is released.
		for (int iteration = 0; iteration < textures.length; ++iteration) {
			textures[iteration].dispose();
		}

		// The enemy textures live in their own array, so they are released in a separate loop.
		for (int iteration = 0; iteration < 6; ++iteration) {
			enemyTextures[iteration].dispose();
		}
		
		// Sounds are released next, then the music tracks and the fonts.
		crystalTakenSound.dispose();
		enemy0SpawnSound.dispose();
		enemy1SpawnSound.dispose();
		enemy2SpawnSound.dispose();
		enemy3SpawnSound.dispose();
		enemy4SpawnSound.dispose();
		explodeSound.dispose();
		startGameSound.dispose();
		
		// These two tracks are always created by loadMusic and are disposed without a check.
		crasherMusic.dispose();
		indestructibleMusic.dispose();
		// mainMusic alone is checked, because loadMusic leaves it null when the setting is 0 or
		// the track file is missing.
		if (mainMusic != null) {
			mainMusic.dispose();
		}
		
		arial30Font.dispose();
		arial40Font.dispose();
		zackAndSarah27Font.dispose();
		zackAndSarah40Font.dispose();
		zackAndSarah50Font.dispose();
		zackAndSarah60Font.dispose();
		zackAndSarah70Font.dispose();
		zackAndSarah100Font.dispose();
		
		// Reset last, after every release call above has returned.
		assetsLoaded = false;
	}
}
