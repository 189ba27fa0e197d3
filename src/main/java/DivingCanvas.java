/*
 * Runs one diving round on a MIDP game canvas: the diver runs along a board, takes off on a fire
 * press, and must type a random digit sequence while airborne before the water entry is graded.
 * Fields such as phase, frame, poseStep, splashStep and the scroll offsets form one shared state.
 * paint and paintDiver only read it (apart from a bob timer), while keyPressed and matchDigit
 * change it from input. Touches on the on-screen keypad are stored by pointerPressed and sent
 * through keyPressed on release. Images come from loadImages per level, so releaseImages must run
 * while level still names the set that was loaded.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

/**
 * phase drives both paintDiver and the input rules: 0 the standing frame, 1 six run-up frames, 2
 * the takeoff sequence, 3 the diver low on the bent board, 4 the flight pose tied to typed digits,
 * 5 the reach frames, 6 and 7 two water entries with splash, 8 the surfaced diver; frame counts
 * ticks inside a phase and most poses switch every 3 frames.
 */
final class DivingCanvas extends GameCanvas {

	/* ===== Score / progression ===== */
	int score;
	/**
	 * Dive index: 0, 1 and 2 pick the digit count (5, 8, 10), the pose images and the title image;
	 * the final key press on the third dive's card raises it to 3, which paint treats as the
	 * total-score screen and releaseImages treats like 2.
	 */
	int level;

	/* ===== Scrolling / world position ===== */
	int scrollX;
	/**
	 * scrollX and scrollY shift every world element up and left; paint multiplies scrollY by 1 to
	 * 4 for the background layers, and matchDigit reads scrollY to grade how early the sequence
	 * was finished.
	 */
	int scrollY;

	/* ===== Animation state ===== */
	int phase;
	/**
	 * World position of the diver's top-left corner, drawn at diverX - scrollX, diverY - scrollY
	 * except in phase 0, which ignores scrollX; resetGame puts diverX at 8/240 of the screen
	 * width, 12 on a 360-wide screen.
	 */
	int diverX;
	int diverY;
	/**
	 * keyPressed sets frame to 0 whenever it changes phase, so each pose table in paintDiver
	 * starts from its first entry.
	 */
	int frame;
	/**
	 * Only cleared here, by resetGame and when a replay starts.
	 */
	int jumpSpeed;

	/**
	 * Reset to 60/320 of the screen height, 120 on a 640-high screen, by resetGame and at replay
	 * start.
	 */
	int scrollStartY;

	/**
	 * Splash counter for phases 6 to 8: paintDiver shows a new splash image every 4 steps up to
	 * 19, droplets at 20 and later, and starts the sound at step 1 in phase 6 or step 0 in phase
	 * 7.
	 */
	int splashStep;

	/**
	 * Top of the score card; resetGame sets it to 160/320 of the screen height, 320 on a 640-high
	 * screen.
	 */
	int scoreCardY;
	/**
	 * Flight pose counter for phase 4, -1 after a reset; paintDiver splits it into 6-step bands
	 * and only shows a band's image once enough digits are typed.
	 */
	int poseStep;

	/** -> number of digits of the sequence typed correctly */
	int tapCount;
	/**
	 * Compared against exact values: 47 lets fire start the run-up, 93 lets fire end the game at
	 * level 3, and above 46 the total box slides down 3 pixels per step.
	 */
	int scoreAnim; // evaluation animation step

	/** -> Y position of evaluation panel animation */
	int panelY;

	/** -> scoring values */
	int scoreOne;
	/**
	 * Dive results in tenths, shown with one decimal so 153 reads 15.3; the panel draws a dash for
	 * -1. At the end of dive 2 the three are summed into score and compared with the menu's best
	 * and worst.
	 */
	int scoreTwo;
	int scoreThree;

	/**
	 * Card rows for jump, dive and entry, each expected in 0..100: paint draws them as two digits
	 * with one decimal and 100 as 10.0; entryScore is set by matchDigit.
	 */
	int jumpScore;
	int diveScore;
	int entryScore;
	/**
	 * Reveal counter for the score card: rows appear once it passes 5, 10, 15 and 20, and only at
	 * exactly 25 do fire, key 20 and key 0 act on the card.
	 */
	int rowsShown;
	/**
	 * Card total; it may take three digits, so 153 reads 15.3.
	 */
	int diveTotal;

	/** counter for the bobbing diver after the dive */
	private int wobbleTimer;

	/* ===== Flags ===== */
	boolean paused;

	// score card shown
	boolean showResults;

	/** dive started */
	boolean inFlight;
	/**
	 * Set by fire at level 3 once scoreAnim is 93; paint then draws only the keypad.
	 */
	boolean finished;
	/**
	 * True while a recorded dive is replayed: digit keys are not matched, the digit strip is
	 * hidden, the card shows only the fire prompt, and key 0 cannot start another replay.
	 */
	boolean replayMode;
	/**
	 * Set by fire or key 20 on a fully revealed card for dives 0 and 1; paint stops drawing the
	 * scene while it is set.
	 */
	boolean nextDive;

	/* ================== IMAGES ================== */
	private Image surfaceImage;
	private Image cloudImage;
	private Image board1Image;
	private Image board2Image;
	private Image board3Image;
	private Image board4Image;
	private Image board5Image;
	private Image bg2Image;
	private Image bg0Image;
	private Image bgImage;
	private Image bg3Image;
	private Image waterImage;
	/**
	 * Run-up images for phase 1, one every 3 frames; diveFrame0 is the standing image of phase 0.
	 */
	private Image diveFrame0;
	private Image diveFrame1;
	private Image diveFrame2;
	private Image diveFrame3;
	private Image diveFrame4;
	private Image diveFrame5;
	private Image diveFrame6;
	/**
	 * Used in phases 2, 3 and 8 for the takeoff and surfacing poses.
	 */
	private Image bodyFrame1;
	private Image bodyFrame2;
	/**
	 * Drawn in phases 5 and 6, alternating every 3 frames.
	 */
	private Image reachFrame1;
	private Image reachFrame2;
	private Image poseImage;
	private Image scoreCard;
	/**
	 * Splash bodies at the waterline, one per 4 splashStep counts.
	 */
	private Image splashFrame1;
	private Image splashFrame2;
	private Image splashFrame3;
	private Image splashFrame4;
	private Image splashFrame5;

	/* ================== SPLASH & EFFECTS ================== */
	private Image splashSprite1;
	/**
	 * Droplet layers over the splash; 5 and 6 are also drawn above the diver at splashStep 20 and
	 * in phase 8.
	 */
	private Image splashSprite2;
	private Image splashSprite3;
	private Image splashSprite4;
	private Image splashSprite5;
	private Image splashSprite6;
	/**
	 * Spray around the surfaced diver in phase 8 during frames 12 to 35.
	 */
	private Image sprayImage;
	private Image sprayAltImage;

	/**
	 * Tile behind each digit of the digit strip, placed 23 pixels apart.
	 */
	private Image sequenceDigitBg;

	/* ================== KICK ANIMATION ================== */
	Image kickFrame1;
	/**
	 * Flight poses for dive 1, loaded and released only when level is 1.
	 */
	Image kickFrame2;
	Image kickFrame3;
	Image kickFrame4;
	Image kickFrame5;
	Image kickFrame6;
	Image kickFrame7;

	/**
	 * Start prompt drawn under the level title while the panel is visible.
	 */
	private Image startImage;
	/**
	 * curlFrame1 is loaded for every dive and serves as the fallback flight pose; curlFrame2 to 10
	 * belong to dive 0, though dive 1 also loads curlFrame10 for its last pose and its phase 7
	 * entry.
	 */
	private Image curlFrame1;
	Image curlFrame2;
	Image curlFrame3;
	Image curlFrame4;
	Image curlFrame5;
	Image curlFrame6;
	Image curlFrame7;
	Image curlFrame8;
	Image curlFrame9;
	Image curlFrame10;

	/**
	 * Pike poses for dive 2; pikeXFrame is its final flight pose and its phase 7 image.
	 */
	Image pikeFrame1;
	Image pikeFrame2;
	Image pikeFrame3;
	Image pikeFrame4;
	Image pikeFrame5;
	Image pikeFrame6;
	Image pikeFrame7;
	Image pikeFrame8;
	Image pikeXFrame;

	private Image pointDot;
	private Image pointLine;

	/**
	 * Title images, one per dive, shown while the diver is not in flight.
	 */
	Image levelImage1;
	Image levelImage2;
	Image levelImage3;

	/**
	 * Prompts drawn with the score card; pressFireImage is also drawn alone on a replay's card.
	 */
	private Image press0;
	private Image pressFireImage;
	private Image replayImage;

	/**
	 * Indexed by digit value: sequenceDigits for digits still to type, typedDigits for those
	 * already matched.
	 */
	private Image[] sequenceDigits;
	private Image[] typedDigits;

	/**
	 * Digit images for the panel and score card, indexed by value 0 to 9; pointDot and pointLine
	 * supply the decimal point and the dash for an unset dive score.
	 */
	private Image[] pointDigits;
	private Image pointsBg;
	private Image pointsBox;

	/** -> labels of the three dives */
	private Image diveTitle1;
	private Image diveTitle2;
	private Image diveTitle3;

	/** -> replay sequence */
	private String jumpHistory;
	/**
	 * jumpHistory collects each takeoff diverX as a decimal number followed by '@', counted by
	 * jumpCount; key 0 parses it and tapHistory into replayJumps and replayTaps.
	 */
	String tapHistory;
	int[] replayJumps;
	int[] replayTaps;
	int jumpCount;
	int tapRecordCount;
	/**
	 * Read positions into the replay arrays, cleared by resetGame.
	 */
	int replayJumpIndex;
	int replayTapIndex;
	/**
	 * The replay icon shows while this is below 8.
	 */
	int replayFrames;

	/** -> digits the player has to type in this level */
	int[] digitSequence;
	/**
	 * Source of the digit sequences built in resetGame.
	 */
	private Random random;
	final SuperStarDiving_N360_640 midlet;

	/**
	 * Creates the three 10-slot digit image arrays that loadImages fills; no image is loaded here,
	 * so loadImages has to run before the first paint.
	 */
	DivingCanvas(SuperStarDiving_N360_640 midlet) {
		// false keeps key events flowing to keyPressed instead of suppressing game-key events.
		super(false);

		sequenceDigits = new Image[10];
		typedDigits = new Image[10];
		pointDigits = new Image[10];

		random = new Random();

		this.midlet = midlet;
	}

	/**
	 * When the canvas becomes visible, the music resumes only if the third menu entry is the
	 * "Sound ON" string, compared by reference, and a player exists; a MediaException is printed
	 * and play goes on.
	 */
	public final void showNotify() {
		if (midlet.menuCanvas.mainMenuItems[2] == "Sound ON" && midlet.backgroundPlayer != null) {
			try {
				midlet.backgroundPlayer.start();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops the music whenever the canvas is hidden, whatever the sound setting.
	 */
	public final void hideNotify() {
		try {
			midlet.backgroundPlayer.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/* ================== LOAD/UNLOAD ================== */
	public final void loadImages() {
		// Shared images load first, then the level's set; any exception ends loading and is
		// swallowed, leaving the remaining fields null.
		try {
			pointsBg = Image.createImage("/points/bg.png");
			pointsBox = Image.createImage("/points/bx.png");
			diveTitle1 = Image.createImage("/points/dive1.png");
			diveTitle2 = Image.createImage("/points/dive2.png");
			diveTitle3 = Image.createImage("/points/dive3.png");
			startImage = Image.createImage("/start.png");
			sequenceDigitBg = Image.createImage("/nos/bg.png");
			pointDigits[0] = Image.createImage("/points/0.png");
			pointDigits[1] = Image.createImage("/points/1.png");
			pointDigits[2] = Image.createImage("/points/2.png");
			pointDigits[3] = Image.createImage("/points/3.png");
			pointDigits[4] = Image.createImage("/points/4.png");
			pointDigits[5] = Image.createImage("/points/5.png");
			pointDigits[6] = Image.createImage("/points/6.png");
			pointDigits[7] = Image.createImage("/points/7.png");
			pointDigits[8] = Image.createImage("/points/8.png");
			pointDigits[9] = Image.createImage("/points/9.png");
			pointDot = Image.createImage("/points/dot.png");
			pointLine = Image.createImage("/points/line.png");
			sequenceDigits[0] = Image.createImage("/nos/0.png");
			sequenceDigits[1] = Image.createImage("/nos/1.png");
			sequenceDigits[2] = Image.createImage("/nos/2.png");
			sequenceDigits[3] = Image.createImage("/nos/3.png");
			sequenceDigits[4] = Image.createImage("/nos/4.png");
			sequenceDigits[5] = Image.createImage("/nos/5.png");
			sequenceDigits[6] = Image.createImage("/nos/6.png");
			sequenceDigits[7] = Image.createImage("/nos/7.png");
			sequenceDigits[8] = Image.createImage("/nos/8.png");
			sequenceDigits[9] = Image.createImage("/nos/9.png");
			typedDigits[0] = Image.createImage("/r/r0.png");
			typedDigits[1] = Image.createImage("/r/r1.png");
			typedDigits[2] = Image.createImage("/r/r2.png");
			typedDigits[3] = Image.createImage("/r/r3.png");
			typedDigits[4] = Image.createImage("/r/r4.png");
			typedDigits[5] = Image.createImage("/r/r5.png");
			typedDigits[6] = Image.createImage("/r/r6.png");
			typedDigits[7] = Image.createImage("/r/r7.png");
			typedDigits[8] = Image.createImage("/r/r8.png");
			typedDigits[9] = Image.createImage("/r/r9.png");
			cloudImage = Image.createImage("/cloud.png");
			board1Image = Image.createImage("/board1.png");
			board2Image = Image.createImage("/board2.png");
			board3Image = Image.createImage("/board3.png");
			board4Image = Image.createImage("/board4.png");
			board5Image = Image.createImage("/board5.png");

			bg2Image = Image.createImage("/bg2.png");

			bg0Image = Image.createImage("/bg0.png");
			bgImage = Image.createImage("/bg.png");
			bg3Image = Image.createImage("/bg3.png");
			waterImage = Image.createImage("/water2.png");
			diveFrame0 = Image.createImage("/man/d00.png");
			diveFrame1 = Image.createImage("/man/d01.png");
			diveFrame2 = Image.createImage("/man/d02.png");
			diveFrame3 = Image.createImage("/man/d03.png");
			diveFrame4 = Image.createImage("/man/d04.png");
			diveFrame5 = Image.createImage("/man/d05.png");
			diveFrame6 = Image.createImage("/man/d06.png");
			bodyFrame1 = Image.createImage("/man/b01.png");
			bodyFrame2 = Image.createImage("/man/b02.png");
			curlFrame1 = Image.createImage("/man/c01.png");
			reachFrame1 = Image.createImage("/man/r01.png");
			reachFrame2 = Image.createImage("/man/r02.png");
			Image.createImage("/man/k08.png");

			poseImage = Image.createImage("/man/p.png");
			surfaceImage = Image.createImage("/surface.png");

			splashFrame1 = Image.createImage("/splash/q1.png");
			splashFrame2 = Image.createImage("/splash/q2.png");
			splashFrame3 = Image.createImage("/splash/q3.png");
			splashFrame4 = Image.createImage("/splash/q4.png");
			splashFrame5 = Image.createImage("/splash/q5.png");
			splashSprite1 = Image.createImage("/splash/sp01.png");
			splashSprite2 = Image.createImage("/splash/sp02.png");
			splashSprite3 = Image.createImage("/splash/sp03.png");
			splashSprite4 = Image.createImage("/splash/sp04.png");
			splashSprite5 = Image.createImage("/splash/sp05.png");
			splashSprite6 = Image.createImage("/splash/sp06.png");

			sprayImage = Image.createImage("/splash/spray1.png");
			sprayAltImage = Image.createImage("/splash/spray1.png");

			scoreCard = Image.createImage("/scoreCard.png");
			press0 = Image.createImage("/press0.png");
			pressFireImage = Image.createImage("/pressfire.png");
			replayImage = Image.createImage("/replay.png");

			// level-specific images
			switch (level) {
			// The extra set depends on level, so level must be set before this call; level 3
			// matches no case and loads nothing extra.
			case 0:
				levelImage1 = Image.createImage("/level1.png");
				curlFrame2 = Image.createImage("/man/c02.png");
				curlFrame3 = Image.createImage("/man/c03.png");
				curlFrame4 = Image.createImage("/man/c04.png");
				curlFrame5 = Image.createImage("/man/c05.png");
				curlFrame6 = Image.createImage("/man/c06.png");
				curlFrame7 = Image.createImage("/man/c07.png");
				curlFrame8 = Image.createImage("/man/c08.png");
				curlFrame9 = Image.createImage("/man/c09.png");
				curlFrame10 = Image.createImage("/man/c010.png");
				return;
			case 1:
				levelImage2 = Image.createImage("/level2.png");
				curlFrame10 = Image.createImage("/man/c010.png");
				kickFrame1 = Image.createImage("/man/k01.png");
				kickFrame2 = Image.createImage("/man/k02.png");
				kickFrame3 = Image.createImage("/man/k03.png");
				kickFrame4 = Image.createImage("/man/k04.png");
				kickFrame5 = Image.createImage("/man/k05.png");
				kickFrame6 = Image.createImage("/man/k06.png");
				kickFrame7 = Image.createImage("/man/k07.png");
				return;
			case 2:
				levelImage3 = Image.createImage("/level3.png");
				pikeFrame1 = Image.createImage("/man/p01.png");
				pikeFrame2 = Image.createImage("/man/p02.png");
				pikeFrame3 = Image.createImage("/man/p03.png");
				pikeFrame4 = Image.createImage("/man/p04.png");
				pikeFrame5 = Image.createImage("/man/p05.png");
				pikeFrame6 = Image.createImage("/man/p06.png");
				pikeFrame7 = Image.createImage("/man/p07.png");
				pikeFrame8 = Image.createImage("/man/p08.png");
				pikeXFrame = Image.createImage("/man/x.png");
				break;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Drops image references so they can be collected; the background layers, splash bodies and
	 * splash sprites are kept.
	 */
	public final void releaseImages() {
		pointsBg = null;
		pointsBox = null;
		diveTitle1 = null;
		diveTitle2 = null;
		diveTitle3 = null;
		startImage = null;
		sequenceDigitBg = null;
		pointDigits[0] = null;
		pointDigits[1] = null;
		pointDigits[2] = null;
		pointDigits[3] = null;
		pointDigits[4] = null;
		pointDigits[5] = null;
		pointDigits[6] = null;
		pointDigits[7] = null;
		pointDigits[8] = null;
		pointDigits[9] = null;
		pointDot = null;
		pointLine = null;
		sequenceDigits[0] = null;
		sequenceDigits[1] = null;
		sequenceDigits[2] = null;
		sequenceDigits[3] = null;
		sequenceDigits[4] = null;
		sequenceDigits[5] = null;
		sequenceDigits[6] = null;
		sequenceDigits[7] = null;
		sequenceDigits[8] = null;
		sequenceDigits[9] = null;
		typedDigits[0] = null;
		typedDigits[1] = null;
		typedDigits[2] = null;
		typedDigits[3] = null;
		typedDigits[4] = null;
		typedDigits[5] = null;
		typedDigits[6] = null;
		typedDigits[7] = null;
		typedDigits[8] = null;
		typedDigits[9] = null;
		cloudImage = null;
		board1Image = null;
		board2Image = null;
		board3Image = null;
		board4Image = null;

		board5Image = null;
		waterImage = null;
		diveFrame0 = null;
		diveFrame1 = null;
		diveFrame2 = null;
		diveFrame3 = null;
		diveFrame4 = null;
		diveFrame5 = null;
		diveFrame6 = null;
		bodyFrame1 = null;
		bodyFrame2 = null;
		curlFrame1 = null;
		reachFrame1 = null;
		reachFrame2 = null;
		poseImage = null;
		surfaceImage = null;
		sprayImage = null;
		sprayAltImage = null;
		scoreCard = null;
		press0 = null;
		pressFireImage = null;
		replayImage = null;

		// Must match the set loadImages chose; level 3 shares the branch with 2 because scoring
		// the last dive raises level to 3 before the images are released.
		switch (level) {

		case 0:
			levelImage1 = null;
			curlFrame2 = null;
			curlFrame3 = null;
			curlFrame4 = null;
			curlFrame5 = null;
			curlFrame6 = null;
			curlFrame7 = null;
			curlFrame8 = null;
			curlFrame9 = null;
			curlFrame10 = null;
			return;
		case 1:
			levelImage2 = null;
			curlFrame10 = null;
			kickFrame1 = null;
			kickFrame2 = null;
			kickFrame3 = null;
			kickFrame4 = null;
			kickFrame5 = null;
			kickFrame6 = null;
			kickFrame7 = null;
			return;

		case 2:
		case 3:
			levelImage3 = null;
			pikeFrame1 = null;
			pikeFrame2 = null;
			pikeFrame3 = null;
			pikeFrame4 = null;
			pikeFrame5 = null;
			pikeFrame6 = null;
			pikeFrame7 = null;
			pikeFrame8 = null;
			pikeXFrame = null;
			break;
		}
	}

	/* ================== GAME LOGIC ================== */
	public final void resetGame() {
		// Starts a dive from the standing pose: diver at 8/240 of the width and y 160, panel below
		// the screen at panelY = screenHeight; the dive score slots, nextDive and finished are
		// left as they are.
		diverX = 8 * midlet.screenWidth / 240;
		diverY = 160;
		wobbleTimer = 0;
		phase = 0;
		scrollX = 0;
		scrollY = 0;
		frame = 0;
		jumpSpeed = 0;

		jumpScore = 0;
		diveScore = 0;
		entryScore = 0;
		diveTotal = 0;
		sequenceDone = false;
		rowsShown = 0;
		showResults = false;
		inFlight = false;
		replayMode = false;
		scoreAnim = 0;
		panelY = midlet.screenHeight;
		scrollStartY = 60 * midlet.screenHeight / 320;
		splashStep = 0;
		jumpHistory = "";
		tapHistory = "";
		// -1 keeps the flight pose counter below its first band.
		poseStep = -1;
		scoreCardY = 160 * midlet.screenHeight / 320;

		tapCount = 0;
		jumpCount = 0;
		tapRecordCount = 0;
		replayJumpIndex = 0;
		replayTapIndex = 0;

		// Builds this dive's digits, 5, 8 or 10 values; at level 3 the previous sequence is kept.
		switch (level) {
		case 0:
			digitSequence = new int[5];
			for (int i = 0; i < 5; i++) {
				// The remainder of nextInt by 10 lies in -9..9, so its absolute value is a digit
				// 0..9; for example -37 % 10 = -7 gives 7.
				digitSequence[i] = Math.abs(random.nextInt() % 10);
			}
			return;

		case 1:
			digitSequence = new int[8];
			for (int i = 0; i < 8; i++) {
				digitSequence[i] = Math.abs(random.nextInt() % 10);
			}
			return;
		case 2:
			digitSequence = new int[10];
			for (int i = 0; i < 10; i++) {
				digitSequence[i] = Math.abs(random.nextInt() % 10);
			}

			break;
		}
	}

	/**
	 * Advances tapCount only when key equals the next expected digit; a wrong key changes nothing.
	 * Callers check that tapCount is below the sequence length first, since the lookup would run
	 * past the array's end otherwise.
	 */
	private void matchDigit(int key) {
		if (digitSequence[tapCount] == key) {
			tapCount++;

			// On the last digit the entry is graded by how far the world has scrolled: 230 -
			// scrollY, at least 0, and a result above 90 is capped at 90 plus a tenth of
			// jumpScore. scrollY 100 gives 130, capped to 90, plus 85/10 = 8 for a jumpScore of
			// 85, so 98; scrollY 200 gives 30; scrollY 250 gives 0.
			if (tapCount == digitSequence.length) {
				sequenceDone = true;
				entryScore = 230 - scrollY;

				if (entryScore < 0)
					entryScore = 0;

				if (entryScore > 90) {
					entryScore = 90;
					entryScore = entryScore + jumpScore / 10;
				}
			}
		}
	}

	/** -> whole digit sequence typed */
	boolean sequenceDone;
	/** -> game left for the menu */
	boolean exiting;

	/* ================== MAIN PAINT ================== */
	public final void paint(Graphics g) {
		// The on-screen keypad is drawn first, before the clip is set, using the lit image for the
		// key held by a touch (pressedKeypadKey) and the unlit one otherwise.
		for (int i = 0; i < midlet.keypadOnImages.length; i++) {
			if (midlet.keypadPressed && midlet.pressedKeypadKey == i)
				g.drawImage(midlet.keypadOnImages[i], midlet.keypadX[i], midlet.keypadY[i],
						Graphics.LEFT | Graphics.TOP);
			else
				g.drawImage(midlet.keypadOffImages[i], midlet.keypadX[i], midlet.keypadY[i],
						Graphics.LEFT | Graphics.TOP);
		}

		// Limits all later drawing to the game area, so the scene cannot paint over the keypad.
		g.setClip(0, 0, midlet.screenWidth, midlet.screenHeight);

		/* pause screen */
		if (paused) {

			// While paused, only a grey band with the word pause is drawn over the game area and
			// the method stops.
			g.setColor(158, 158, 158);
			g.fillRect(0, midlet.screenHeight / 2 - 10, midlet.screenWidth, 20);
			midlet.whiteFont.drawString(g, "pause", midlet.screenWidth / 2, midlet.screenHeight / 2,
					midlet.centerAnchor);
			return;
		}

		/* Board + diver */
		if (nextDive || finished)
			return;

		// Sky colour, then two cloud copies stacked one above the other, both moving up one pixel
		// per scrollY pixel.
		g.setColor(142, 207, 228);
		g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
		g.drawImage(cloudImage, 0, -midlet.screenWidth - scrollY,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(cloudImage, 0, 0 - scrollY, Graphics.LEFT | Graphics.TOP);
		// Board pieces sit at fixed world x offsets (0, 98, 315) and at heights scaled from a
		// 320-high layout, for example 194 * 640 / 320 = 388.
		g.drawImage(board1Image, 0 - scrollX + 1, 194 * midlet.screenHeight / 320 - scrollY - 1,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(board2Image, 98 - scrollX, 196 * midlet.screenHeight / 320 - scrollY, Graphics.LEFT | Graphics.TOP);

		// The board tip image follows the phase: board4 in phase 3, board5 in phase 4, board3
		// otherwise.
		if (phase == 3 || phase == 4) {
			if (phase == 3) {
				g.drawImage(board4Image, 315 - scrollX, 195 * midlet.screenHeight / 320 - scrollY,
						Graphics.LEFT | Graphics.TOP);
			} else if (phase == 4) {
				g.drawImage(board5Image, 315 - scrollX, 189 * midlet.screenHeight / 320 - scrollY,
						Graphics.LEFT | Graphics.TOP);
			}
		} else {
			g.drawImage(board3Image, 315 - scrollX, 196 * midlet.screenHeight / 320 - scrollY,
					Graphics.LEFT | Graphics.TOP);
		}

		// Parallax: each layer moves 1, 2, 3 or 4 pixels per scrollY pixel, so with scrollY 100
		// bg2 lands at 321, bg0 at 464, bg at 616 and bg3 at 898.
		g.drawImage(bg2Image, 0, 421 - scrollY, Graphics.LEFT | Graphics.TOP);
		g.drawImage(bg0Image, 0, 664 - (scrollY << 1), Graphics.LEFT | Graphics.TOP);
		g.drawImage(bgImage, 0, 916 - scrollY * 3, Graphics.LEFT | Graphics.TOP);

		g.drawImage(bg3Image, 0, 1298 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		// The water is 14 strips 27 pixels apart from 1406 to 1757, all at the 4x rate, with the
		// surface image over the first; with scrollY 100 the surface sits at 1006.
		g.drawImage(waterImage, 0, 1406 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(surfaceImage, 0, 1406 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1433 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1460 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1487 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1514 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1541 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1568 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1595 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1622 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1649 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1676 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1703 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1730 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);
		g.drawImage(waterImage, 0, 1757 - (scrollY << 2), Graphics.LEFT | Graphics.TOP);

		// The diver is drawn after the scene and before the panel, card and digit strip, so those
		// stay on top.
		paintDiver(g);

		// While the diver is not in flight, the panel of three dive scores is drawn at panelY,
		// together with the level title and start image or, at level 3, the total-score box.
		if (!inFlight) {
			g.drawImage(pointsBox, 176 * midlet.screenWidth / 240, panelY + 20, Graphics.LEFT | Graphics.TOP);
			g.drawImage(pointsBox, 106 * midlet.screenWidth / 240, panelY + 20, Graphics.LEFT | Graphics.TOP);
			g.drawImage(pointsBg, 100 * midlet.screenWidth / 240, panelY, Graphics.LEFT | Graphics.TOP);
			g.drawImage(pointsBg, 46 * midlet.screenWidth / 240, panelY, Graphics.LEFT | Graphics.TOP);
			g.drawImage(pointsBg, -8 * midlet.screenWidth / 240, panelY, Graphics.LEFT | Graphics.TOP);
			g.drawImage(diveTitle1, 8 * midlet.screenWidth / 240, panelY + 4, Graphics.LEFT | Graphics.TOP);
			g.drawImage(diveTitle2, 62 * midlet.screenWidth / 240, panelY + 4, Graphics.LEFT | Graphics.TOP);
			g.drawImage(diveTitle3, 116 * midlet.screenWidth / 240, panelY + 4, Graphics.LEFT | Graphics.TOP);

			switch (level) {

			case 0:

				g.drawImage(levelImage1, 120 * midlet.screenWidth / 240, 60 * midlet.screenHeight / 320,
						Graphics.HCENTER | Graphics.TOP);
				g.drawImage(startImage, 120 * midlet.screenWidth / 240, 180 * midlet.screenHeight / 320,
						Graphics.HCENTER | Graphics.TOP);

				break;

			case 1:

				g.drawImage(levelImage2, 120 * midlet.screenWidth / 240, 60 * midlet.screenHeight / 320,
						Graphics.HCENTER | Graphics.TOP);
				g.drawImage(startImage, 120 * midlet.screenWidth / 240, 180 * midlet.screenHeight / 320,
						Graphics.HCENTER | Graphics.TOP);
				break;
			case 2:

				g.drawImage(levelImage3, 120 * midlet.screenWidth / 240, 60 * midlet.screenHeight / 320,
						Graphics.HCENTER | Graphics.TOP);
				g.drawImage(startImage, 120 * midlet.screenWidth / 240, 180 * midlet.screenHeight / 320,
						Graphics.HCENTER | Graphics.TOP);

				break;
			case 3:
				// The total box appears once scoreAnim passes 46 and slides down 3 pixels per
				// step; at 93, where fire ends the game, it has moved 141 pixels.
				if (scoreAnim > 46) {

					g.setColor(102, 102, 102);
					g.fillRect(43 * midlet.screenWidth / 240, -90 * midlet.screenHeight / 320 + (scoreAnim - 46) * 3,
							153 * midlet.screenWidth / 240, 87 * midlet.screenHeight / 320);
					g.setColor(0, 0, 0);
					g.fillRect(55 * midlet.screenWidth / 240, -55 * midlet.screenHeight / 320 + (scoreAnim - 46) * 3,
							129 * midlet.screenWidth / 240, 44 * midlet.screenHeight / 320);

					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

					g.setColor(255, 255, 255);

					g.drawString("TOTAL SCORE:", 120 * midlet.screenWidth / 240, -74 + (scoreAnim - 46) * 3 - 10, Graphics.HCENTER | Graphics.TOP);

					// score holds tenths and is printed with one decimal: 7 gives 00.7, 57 gives
					// 05.7, 234 gives 23.4.
					if (score < 10) {

						g.drawString("00." + (score), 120 * midlet.screenWidth / 240,
								-40 * midlet.screenHeight / 320 + (scoreAnim - 46) * 3, Graphics.HCENTER | Graphics.TOP);

					} else if (score >= 10 && score < 100) {
						String temp = String.valueOf(score);
						int whole = Integer.parseInt(temp.substring(0, 1));
						int fraction = Integer.parseInt(temp.substring(1));
						g.drawString("0" + whole + "." + fraction, 120 * midlet.screenWidth / 240,
								-40 + (scoreAnim - 46) * 3, Graphics.HCENTER | Graphics.TOP);

					} else {
						String temp = String.valueOf(score);
						int whole = Integer.parseInt(temp.substring(0, 2));
						int fraction = Integer.parseInt(temp.substring(2));
						g.drawString(whole + "." + fraction, 120 * midlet.screenWidth / 240, -40 + (scoreAnim - 46) * 3, Graphics.HCENTER | Graphics.TOP);

					}
				}
				break;

			}
			// Each dive slot shows a dash for -1 and otherwise a value in tenths as three digit
			// images and a dot: 7 gives 00.7, 57 gives 05.7, 153 gives 15.3. The last branch takes
			// the third digit with substring(2), so it expects values below 1000.
			if (scoreOne == -1) {
				g.drawImage(pointLine, 23 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			} else if (scoreOne < 10) {
				g.drawImage(pointDigits[0], 12 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[0], 19 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDot, 26 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[scoreOne], 33 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			} else if (scoreOne >= 10 && scoreOne < 100) {
				String temp = String.valueOf(scoreOne);
				g.drawImage(pointDigits[0], 12 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 19 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDot, 26 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(1))], 33 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			} else {
				String temp = String.valueOf(scoreOne);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 12 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(1, 2))], 19 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDot, 26 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(2))], 33 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			}

			// Same layout as the first slot, moved 54/240 of the screen width to the right.
			if (scoreTwo == -1) {
				g.drawImage(pointLine, 77 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			} else if (scoreTwo < 10) {
				g.drawImage(pointDigits[0], 66 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);

				g.drawImage(pointDigits[0], 73 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDot, 80 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[scoreTwo], 87 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			} else if (scoreTwo >= 10 && scoreTwo < 100) {
				String temp = String.valueOf(scoreTwo);
				g.drawImage(pointDigits[0], 66 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);

				g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 73 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDot, 80 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(1))], 87 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			} else {
				String temp = String.valueOf(scoreTwo);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 66 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);

				g.drawImage(pointDigits[Integer.parseInt(temp.substring(1, 2))], 73 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDot, 80 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(2))], 87 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			}
			// Third slot, another 54/240 to the right; 10 * 12 equals the 120 used by its other
			// branches.
			if (scoreThree == -1) {
				g.drawImage(pointLine, 131 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			} else if (scoreThree < 10) {
				g.drawImage(pointDigits[0], 10 * 12 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[0], 127 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDot, 134 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[scoreThree], 141 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			} else if (scoreThree >= 10 && scoreThree < 100) {
				String temp = String.valueOf(scoreThree);
				g.drawImage(pointDigits[0], 120 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 127 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDot, 134 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(1))], 141 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			} else {
				String temp = String.valueOf(scoreThree);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 120 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(1, 2))], 127 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDot, 134 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
				g.drawImage(pointDigits[Integer.parseInt(temp.substring(2))], 141 * midlet.screenWidth / 240 - 5, panelY + 19 + 5, Graphics.LEFT | Graphics.TOP);
			}

		}

		/* Score card */
		if (showResults && !replayMode) {
			// The score card draws its prompts and the card, then reveals one row each time
			// rowsShown passes 5, 10, 15 and 20.
			g.drawImage(press0, 120 * midlet.screenWidth / 240, 210 * midlet.screenHeight / 320,
					Graphics.HCENTER | Graphics.TOP);
			g.drawImage(pressFireImage, 120 * midlet.screenWidth / 240, 221 * midlet.screenHeight / 320,
					Graphics.HCENTER | Graphics.TOP);

			g.drawImage(scoreCard, 120 * midlet.screenWidth / 240, scoreCardY, Graphics.HCENTER | Graphics.TOP);

			if (rowsShown > 5) {
				// Row values run 0..100: below 10 gives 00.d, exactly 100 gives 10.0, and
				// everything else is read as two digits, so 85 gives 08.5.
				if (jumpScore < 10) {
					g.drawImage(pointDigits[0], 140 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 147 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[jumpScore], 160 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
				} else if (jumpScore == 100) {
					g.drawImage(pointDigits[1], 140 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 147 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 160 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
				} else {
					String temp = String.valueOf(jumpScore);
					g.drawImage(pointDigits[0], 140 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 147 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(1))], 160 * midlet.screenWidth / 240 - 10, 84 * midlet.screenHeight / 320 - 30, Graphics.LEFT | Graphics.TOP);
				}
			}

			// Second row, the dive score, in the same 0..100 format.
			if (rowsShown > 10) {
				if (diveScore < 10) {
					g.drawImage(pointDigits[0], 140 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 147 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[diveScore], 160 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
				} else if (diveScore == 100) {
					g.drawImage(pointDigits[1], 140 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 147 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 160 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
				} else {
					String temp = String.valueOf(diveScore);
					g.drawImage(pointDigits[0], 140 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 147 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(1))], 160 * midlet.screenWidth / 240 - 10, 108 * midlet.screenHeight / 320 - 33, Graphics.LEFT | Graphics.TOP);
				}
			}

			// Third row, the entry score from matchDigit, in the same format.
			if (rowsShown > 15) {
				if (entryScore < 10) {
					g.drawImage(pointDigits[0], 140 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 147 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[entryScore], 160 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
				} else if (entryScore == 100) {
					g.drawImage(pointDigits[1], 140 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 147 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 160 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
				} else {
					String temp = String.valueOf(entryScore);
					g.drawImage(pointDigits[0], 140 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 147 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(1))], 160 * midlet.screenWidth / 240 - 10, 132 * midlet.screenHeight / 320 - 35, Graphics.LEFT | Graphics.TOP);
				}
			}

			// The total may take three digits, so 240 shows as 24.0 and 57 as 05.7.
			if (rowsShown > 20) {
				if (diveTotal < 10) {

					g.drawImage(pointDigits[0], 140 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[0], 147 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[diveTotal], 160 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
				} else if (diveTotal >= 10 && diveTotal < 100) {
					String temp = String.valueOf(diveTotal);
					g.drawImage(pointDigits[0], 140 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 147 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(1))], 160 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
				} else {
					String temp = String.valueOf(diveTotal);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(0, 1))], 140 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(1, 2))], 147 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDot, 154 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(pointDigits[Integer.parseInt(temp.substring(2))], 160 * midlet.screenWidth / 240 - 10, 156 * midlet.screenHeight / 320 - 38, Graphics.LEFT | Graphics.TOP);
				}
			}
		} else if (showResults && replayMode) {
			// On a replay's card only the fire prompt is drawn, lower on the screen.
			g.drawImage(pressFireImage, 120 * midlet.screenWidth / 240, 240 * midlet.screenHeight / 320,
					Graphics.HCENTER | Graphics.TOP);
		}

		/* Replay icon */
		if (replayMode && replayFrames < 8) {
			// Replay marker in the top-left corner while replayFrames is below 8.
			g.drawImage(replayImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		}

		/* Digit memory strip */
		if (phase >= 4 && !showResults && !replayMode && inFlight) {
			// Digit strip along the top while airborne and not replaying: matched digits use
			// typedDigits, the rest sequenceDigits. Tiles step 23 pixels and digits 22, so with 10
			// digits the last tile starts at 207 and its digit at 200.
			for (int i = 0; i < digitSequence.length; i++) {
				if (i < tapCount) {
					g.drawImage(sequenceDigitBg, i * 23, 0, Graphics.LEFT | Graphics.TOP);
					g.drawImage(typedDigits[digitSequence[i]], 2 + i * 22, 3, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(sequenceDigitBg, i * 23, 0, Graphics.LEFT | Graphics.TOP);
					g.drawImage(sequenceDigits[digitSequence[i]], 2 + i * 22, 3, Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}

	/**
	 * Draws the diver, plus the splash and spray in phases 6 to 8, from phase, frame, splashStep
	 * and poseStep; the only state it changes is wobbleTimer, and it also starts the splash sound.
	 * A frame past the end of a phase's table draws no diver.
	 */
	private void paintDiver(Graphics graphics) {

		switch (phase) {
		case 0:

			// Phase 0 ignores scrollX, which resetGame sets to 0 along with the phase.
			graphics.drawImage(diveFrame0, diverX, diverY - scrollY + 2, Graphics.LEFT | Graphics.TOP);
			return;

		case 1:

			// Six run-up images, 3 frames each; from frame 18 on nothing is drawn. The small y
			// offsets scale with the screen height, for example 4 * 640 / 320 = 8.
			if (frame < 3) {
				graphics.drawImage(diveFrame1, diverX - scrollX, diverY - 4 * midlet.screenHeight / 320 - scrollY,
						Graphics.LEFT | Graphics.TOP);
				return;
			} else if (frame >= 3 && frame < 6) {
				graphics.drawImage(diveFrame2, diverX - scrollX, diverY - 2 * midlet.screenHeight / 320 - scrollY,
						Graphics.LEFT | Graphics.TOP);
				return;
			} else if (frame >= 6 && frame < 9) {
				graphics.drawImage(diveFrame3, diverX - scrollX, diverY + 2 * midlet.screenHeight / 320 - scrollY,
						Graphics.LEFT | Graphics.TOP);
				return;
			} else if (frame >= 9 && frame < 12) {
				graphics.drawImage(diveFrame4, diverX - scrollX, diverY - 4 * midlet.screenHeight / 320 - scrollY,
						Graphics.LEFT | Graphics.TOP);
				return;
			} else if (frame >= 12 && frame < 15) {
				graphics.drawImage(diveFrame5, diverX - scrollX, diverY - 2 * midlet.screenHeight / 320 - scrollY,
						Graphics.LEFT | Graphics.TOP);
				return;
			} else if (frame >= 15 && frame < 18) {
				graphics.drawImage(diveFrame6, diverX - scrollX, diverY + 1 * midlet.screenHeight / 320 - scrollY,
						Graphics.LEFT | Graphics.TOP);
				return;
			}

			break;

		case 2:

			// Takeoff: the curled image at rising offsets (16, 24 and 16 up) between two body
			// images; the last range is a separate if, but it does not overlap the chain above.
			if (frame < 3) {
				graphics.drawImage(bodyFrame1, diverX - scrollX, diverY + 14 - scrollY, Graphics.LEFT | Graphics.TOP);
			} else if (frame >= 3 && frame < 6) {
				graphics.drawImage(bodyFrame2, diverX - scrollX, diverY - 8 - scrollY, Graphics.LEFT | Graphics.TOP);
			} else if (frame >= 6 && frame < 9) {
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - 16 - scrollY, Graphics.LEFT | Graphics.TOP);
			} else if (frame >= 9 && frame < 12) {
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - 24 - scrollY, Graphics.LEFT | Graphics.TOP);
			} else if (frame >= 12 && frame < 15) {
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - 16 - scrollY, Graphics.LEFT | Graphics.TOP);
			}
			if (frame >= 15 && frame < 18) {
				graphics.drawImage(bodyFrame1, diverX - scrollX, diverY + 14 - scrollY, Graphics.LEFT | Graphics.TOP);
				return;
			}
			break;

		case 3:

			// Only the first 3 frames draw, 44 pixels lower, while paint shows board4.
			if (frame < 3) {
				graphics.drawImage(bodyFrame1, diverX - scrollX, diverY + 44 - scrollY, Graphics.LEFT | Graphics.TOP);
				return;
			}

			break;

		case 4:

			// The first 8 frames show the curl image 16 pixels lower before the level's pose
			// sequence starts.
			if (frame < 8) {
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - scrollY + 16, Graphics.LEFT | Graphics.TOP);
				return;
			}

			// the pose advances only as far as the digits typed so far allow
			switch (level) {
			// Dive 0: each matched digit unlocks two 6-step bands, so band 13-18 needs 2 digits.
			// When poseStep runs ahead of the typing no branch matches and curlFrame1 is drawn;
			// poseStep 20 with 1 digit typed falls through to it.
			case 0:
				if (poseStep >= 0 && poseStep <= 6 && tapCount > 0) {
					graphics.drawImage(curlFrame2, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 6 && poseStep <= 12 && tapCount > 0) {
					graphics.drawImage(curlFrame3, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 12 && poseStep <= 18 && tapCount > 1) {
					graphics.drawImage(curlFrame4, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 18 && poseStep <= 24 && tapCount > 1) {
					graphics.drawImage(curlFrame5, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 24 && poseStep <= 30 && tapCount > 2) {
					graphics.drawImage(curlFrame6, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 30 && poseStep <= 36 && tapCount > 2) {
					graphics.drawImage(curlFrame7, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 36 && poseStep <= 42 && tapCount > 3) {
					graphics.drawImage(curlFrame8, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 42 && poseStep <= 48 && tapCount > 3) {
					graphics.drawImage(curlFrame9, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 48 && tapCount > 4) {
					graphics.drawImage(curlFrame10, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				}
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
				return;
			// Dive 1: one band per digit for the first seven kick images; with all 8 typed, kick 1
			// and 2 return up to step 52 and the final curl image follows.
			case 1:
				if (poseStep >= 0 && poseStep <= 6 && tapCount > 0) {
					graphics.drawImage(kickFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 6 && poseStep <= 12 && tapCount > 1) {
					graphics.drawImage(kickFrame2, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 12 && poseStep <= 18 && tapCount > 2) {
					graphics.drawImage(kickFrame3, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 18 && poseStep <= 24 && tapCount > 3) {
					graphics.drawImage(kickFrame4, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 24 && poseStep <= 30 && tapCount > 4) {
					graphics.drawImage(kickFrame5, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 30 && poseStep <= 36 && tapCount > 5) {
					graphics.drawImage(kickFrame6, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 36 && poseStep <= 42 && tapCount > 6) {
					graphics.drawImage(kickFrame7, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 42 && poseStep <= 48 && tapCount > 7) {
					graphics.drawImage(kickFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 48 && poseStep <= 52 && tapCount > 7) {
					graphics.drawImage(kickFrame2, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 52 && tapCount > 7) {
					graphics.drawImage(curlFrame10, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				}
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
				return;
			// Dive 2: steps below 6 match no branch and get the curl image; the first pike image
			// needs 2 digits, and the final image after step 54 needs all 10.
			case 2:
				if (poseStep >= 6 && poseStep <= 12 && tapCount > 1) {
					graphics.drawImage(pikeFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 12 && poseStep <= 18 && tapCount > 2) {
					graphics.drawImage(pikeFrame2, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 18 && poseStep <= 24 && tapCount > 3) {
					graphics.drawImage(pikeFrame3, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 24 && poseStep <= 30 && tapCount > 4) {
					graphics.drawImage(pikeFrame4, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 30 && poseStep <= 36 && tapCount > 5) {
					graphics.drawImage(pikeFrame5, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 36 && poseStep <= 42 && tapCount > 6) {
					graphics.drawImage(pikeFrame6, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 42 && poseStep <= 48 && tapCount > 7) {
					graphics.drawImage(pikeFrame7, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 48 && poseStep <= 54 && tapCount > 8) {
					graphics.drawImage(pikeFrame8, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				} else if (poseStep > 54 && tapCount > 9) {
					graphics.drawImage(pikeXFrame, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
					return;
				}
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
				break;
			}
			// Levels outside 0 to 2 get no pose after the first 8 frames.
			return;

		case 5:

			// Reach images for frames 0 to 5; the second is shifted 4 right and 1 down.
			if (frame < 3) {
				graphics.drawImage(reachFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
				return;
			} else if (frame >= 3 && frame < 6) {
				graphics.drawImage(reachFrame2, diverX + 4 - scrollX, diverY + 1 - scrollY, Graphics.LEFT | Graphics.TOP);
				return;
			}

			break;

		case 6:

			// Starts the splash sound on the paint where splashStep equals 1, only while the sound
			// entry is the "Sound ON" string; start failures are ignored.
			if (midlet.menuCanvas.mainMenuItems[2] == "Sound ON") {
				if (splashStep == 1) {
					try {
						midlet.splashPlayer.start();
					} catch (Exception e) {

					}
				}
			}
			if (frame < 3) {
				graphics.drawImage(reachFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
				// At splashStep 20, droplets are drawn above the diver together with the matching
				// reach image.
				if (splashStep == 20)
					graphics.drawImage(splashSprite5, diverX + 25 * midlet.screenWidth / 240 - scrollX, diverY - 15 * midlet.screenHeight / 320 - scrollY, Graphics.HCENTER | Graphics.TOP);
			} else if (frame >= 3 && frame < 6) {
				graphics.drawImage(reachFrame2, diverX + 4 * midlet.screenWidth / 240 - scrollX, diverY + 1 - scrollY, Graphics.LEFT | Graphics.TOP);
				if (splashStep == 20)
					graphics.drawImage(splashSprite6, diverX + 25 * midlet.screenWidth / 240 - scrollX, diverY - 20 * midlet.screenHeight / 320 - scrollY, Graphics.HCENTER | Graphics.TOP);
			}

			// Splash bodies sit at fixed world heights that move 4 pixels per scrollY pixel, the
			// same rate as the water, so they stay on the surface; each image lasts 4 steps and
			// none is drawn from 20 on.
			if (splashStep < 4) {

				graphics.drawImage(splashFrame1, diverX + 25 * midlet.screenWidth / 240 - scrollX, 1384 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			} else if (splashStep >= 4 && splashStep < 8) {
				graphics.drawImage(splashFrame2, diverX + 25 * midlet.screenWidth / 240 - scrollX, 1376 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
				graphics.drawImage(splashSprite1, diverX + 25 * midlet.screenWidth / 240 - scrollX, 1408 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			} else if (splashStep >= 8 && splashStep < 12) {
				graphics.drawImage(splashFrame3, diverX + 25 * midlet.screenWidth / 240 - scrollX, 1382 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
				graphics.drawImage(splashSprite2, diverX + 25 * midlet.screenWidth / 240 - scrollX, 1408 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			} else if (splashStep >= 12 && splashStep < 16) {
				graphics.drawImage(splashFrame4, diverX + 25 * midlet.screenWidth / 240 - scrollX, 1360 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
				graphics.drawImage(splashSprite3, diverX + 25 * midlet.screenWidth / 240 - scrollX, 1408 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			} else if (splashStep >= 16 && splashStep < 20) {
				graphics.drawImage(splashFrame5, diverX + 25 * midlet.screenWidth / 240 - scrollX, 1396 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
				graphics.drawImage(splashSprite4, diverX + 25 * midlet.screenWidth / 240 - scrollX, 1408 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			}
			return;

		case 7:

			if (midlet.menuCanvas.mainMenuItems[2] == "Sound ON") {
				if (splashStep == 0) {
					try {
						midlet.splashPlayer.start();
					} catch (Exception e) {

					}
				}
			}
			// Phase 7 keeps the dive's last flight pose, pikeXFrame for dive 2 and curlFrame10
			// otherwise, and centres the splash 13/240 of the width right of diverX instead of 25.
			if (level == 2) {
				graphics.drawImage(pikeXFrame, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
			} else {
				graphics.drawImage(curlFrame10, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
			}
			if (splashStep < 4) {
				graphics.drawImage(splashFrame1, diverX + 13 * midlet.screenWidth / 240 - scrollX, 1384 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			} else if (splashStep >= 4 && splashStep < 8) {
				graphics.drawImage(splashFrame2, diverX + 13 * midlet.screenWidth / 240 - scrollX, 1376 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
				graphics.drawImage(splashSprite1, diverX + 13 * midlet.screenWidth / 240 - scrollX, 1408 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			} else if (splashStep >= 8 && splashStep < 12) {
				graphics.drawImage(splashFrame3, diverX + 13 * midlet.screenWidth / 240 - scrollX, 1382 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
				graphics.drawImage(splashSprite2, diverX + 13 * midlet.screenWidth / 240 - scrollX, 1408 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			} else if (splashStep >= 12 && splashStep < 16) {
				graphics.drawImage(splashFrame4, diverX + 13 * midlet.screenWidth / 240 - scrollX, 1360 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
				graphics.drawImage(splashSprite3, diverX + 13 * midlet.screenWidth / 240 - scrollX, 1408 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			} else if (splashStep >= 16 && splashStep < 20) {
				graphics.drawImage(splashFrame5, diverX + 13 * midlet.screenWidth / 240 - scrollX, 1396 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
				graphics.drawImage(splashSprite4, diverX + 13 * midlet.screenWidth / 240 - scrollX, 1408 - (scrollY << 2), Graphics.HCENTER | Graphics.TOP);
			}

			// From step 20 the droplets follow frame, 3 frames each; frame 6 and later draw none.
			if (splashStep >= 20) {
				if (frame < 3) {
					graphics.drawImage(splashSprite5, diverX + 13 * midlet.screenWidth / 240 - scrollX, diverY - 5 * midlet.screenHeight / 320 - scrollY, Graphics.HCENTER | Graphics.TOP);
					return;
				} else if (frame >= 3 && frame < 6) {
					graphics.drawImage(splashSprite6, diverX + 13 * midlet.screenWidth / 240 - scrollX, diverY - 10 * midlet.screenHeight / 320 - scrollY, Graphics.HCENTER | Graphics.TOP);
					return;
				}
			}
			break;

		case 8:

			// Surfacing: pose and droplets for 6 frames, then curl and body images take turns, and
			// from frame 36 on the bobbing loop runs.
			if (frame < 3) {
				graphics.drawImage(poseImage, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
				graphics.drawImage(splashSprite5, diverX + 24 * midlet.screenWidth / 240 - scrollX, diverY - 14 - scrollY, Graphics.HCENTER | Graphics.TOP);
			} else if (frame >= 3 && frame < 6) {
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
				graphics.drawImage(splashSprite6, diverX + 15 * midlet.screenWidth / 240 - scrollX, diverY - 11 - scrollY, Graphics.HCENTER | Graphics.TOP);
			} else if (frame >= 6 && frame < 18) {
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
			} else if (frame >= 18 && frame < 24) {
				graphics.drawImage(bodyFrame2, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
			} else if (frame >= 24 && frame < 30) {
				graphics.drawImage(curlFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
			} else if (frame >= 30 && frame < 36) {
				graphics.drawImage(bodyFrame2, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
			} else {

				// wobbleTimer counts paints and wraps at 10, giving five paints at diverY and five
				// one pixel lower, so the bobbing speed follows the paint rate.
				wobbleTimer++;

				if (wobbleTimer == 10)
					wobbleTimer = 0;

				if (wobbleTimer < 5) {
					graphics.drawImage(curlFrame1, diverX - scrollX, diverY - scrollY, Graphics.LEFT | Graphics.TOP);
				} else {
					graphics.drawImage(curlFrame1, diverX - scrollX, diverY + 1 - scrollY, Graphics.LEFT | Graphics.TOP);
				}
			}

			// Spray during frames 12 to 35: the first image for splashStep 0 to 4, the second for
			// 5 to 9, none after.
			if (frame >= 12 && frame < 36) {
				if (splashStep < 5) {

					graphics.drawImage(sprayImage, diverX + 3 * midlet.screenWidth / 240 - scrollX, diverY + 24 - scrollY,
							Graphics.LEFT | Graphics.TOP);
					return;

				} else if (splashStep >= 5 && splashStep < 10) {
					graphics.drawImage(sprayAltImage, diverX - scrollX, diverY + 6 - scrollY,
							Graphics.LEFT | Graphics.TOP);
					return;
				} else
					return;
			}

		default:
			return;
		}
	}

	/**
	 * Handles a key in two passes, first by game action and then by raw key code; the first pass
	 * breaks rather than returns, so one press can be handled by both. Touch input arrives here
	 * through pointerReleased.
	 */
	public final void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
		case FIRE:
		case KEY_NUM5:
			// A fully revealed card (rowsShown 25) moves on: dives 0 and 1 set nextDive once, and
			// after dive 2 the results are recorded and level becomes 3.
			if (level < 3 && (rowsShown == 25)) {
				if (level < 3) {
					if (level < 2 && !nextDive) {
						nextDive = true;
						break;
					}
					if (level == 2 && !nextDive) {
						// Stores the best of the three dive scores in the menu's maxScore and the
						// worst in minScore, each only when it beats the stored value. For
						// example, 153, 87 and 120 give max 153 and min 87.
						if (scoreOne > scoreTwo) {
							if (scoreOne > scoreThree) {
								if (scoreOne > midlet.menuCanvas.maxScore) {
									midlet.menuCanvas.maxScore = scoreOne;
								}
							} else if (scoreThree > midlet.menuCanvas.maxScore) {
								midlet.menuCanvas.maxScore = scoreThree;
							}
							if (scoreTwo < scoreThree) {
								if (scoreTwo < midlet.menuCanvas.minScore) {
									midlet.menuCanvas.minScore = scoreTwo;
								}
							} else if (scoreThree < midlet.menuCanvas.minScore) {
								midlet.menuCanvas.minScore = scoreThree;
							}
						} else {
							if (scoreTwo > scoreThree) {
								if (scoreTwo > midlet.menuCanvas.maxScore) {
									midlet.menuCanvas.maxScore = scoreTwo;
								}
							} else if (scoreThree > midlet.menuCanvas.maxScore) {
								midlet.menuCanvas.maxScore = scoreThree;
							}
							if (scoreOne < scoreThree) {
								if (scoreOne < midlet.menuCanvas.minScore) {
									midlet.menuCanvas.minScore = scoreOne;
								}
							} else if (scoreThree < midlet.menuCanvas.minScore) {
								midlet.menuCanvas.minScore = scoreThree;
							}
						}
						// score is the sum in tenths and is added to the menu's running total; the
						// panel then restarts from below the screen with scoreAnim 0 for the total
						// animation.
						score = scoreOne + scoreTwo + scoreThree;
						midlet.menuCanvas.totalScore += score;

						level++;
						scoreAnim = 0;
						panelY = midlet.screenHeight;
						inFlight = false;
						showResults = false;
					}
				}
				break;
			}
			// Fire ends the game only once the total box has reached scoreAnim 93.
			if (level == 3 && scoreAnim == 93) {
				finished = true;
				break;
			}
			// Fire starts the run-up only when scoreAnim is exactly 47.
			if ((phase == 0) && (scoreAnim == 47)) {
				inFlight = true;
				phase = 1;
				frame = 0;
				break;
			}
			// A press during the run-up is the takeoff: the diver's x at that moment is appended
			// to jumpHistory as "x@" so a replay can take off at the same spot.
			if (phase == 1) {
				phase = 2;
				frame = 0;
				jumpHistory += diverX + "@";
				jumpCount++;
			}
			break;
		}

		// Second pass on raw key codes; each group lists two negative codes, a positive code and a
		// keypad key.
		switch (keyCode) {
		case -22:
		case -7:
		case 22:
		case KEY_POUND:
			// Toggles pause; the music is stopped or restarted only when sound is on, and the
			// repaint shows or removes the pause band at once.
			paused = !paused;
			if (paused && midlet.menuCanvas.mainMenuItems[2] == "Sound ON") {
				try {
					midlet.backgroundPlayer.stop();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			} else if (!paused && midlet.menuCanvas.mainMenuItems[2] == "Sound ON") {
				try {
					midlet.backgroundPlayer.start();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
			repaint();
			return;
		case -21:
		case -6:
		case 21:
		case KEY_STAR:
			// Leaving for the menu works only when not paused: the game music stops, the intro
			// track follows the sound setting, the clock is stopped, and the menu opens on screen
			// 3 with its first entry renamed Continue Game.
			if (!paused) {
				try {
					midlet.backgroundPlayer.stop();
				} catch (MediaException e) {
					e.printStackTrace();
				}
				if (midlet.menuCanvas.mainMenuItems[2] == "Sound Off") {
					try {
						midlet.introPlayer.stop();
					} catch (Exception e) {
					}
				} else if (midlet.menuCanvas.mainMenuItems[2] == "Sound ON") {
					try {
						midlet.introPlayer.start();
					} catch (Exception e) {
					}
				}

				paused = true;
				// Runs with the current level, so the matching level set is dropped before the
				// menu loads its own images.
				releaseImages();
				midlet.menuCanvas.loadImages();

				midlet.clock.running = false;
				exiting = true;
				midlet.menuCanvas.menuIndex = 0;
				midlet.menuCanvas.mainMenuItems[0] = "Continue Game";
				midlet.menuCanvas.screen = 3;
				midlet.gameLoop.state = 0;
				midlet.display.setCurrent(midlet.menuCanvas);
				return;
			}
			return;
		case -20:
		case 20:
			// Key 20 repeats the fire rules but is ignored in phase 4, so it cannot disturb digit
			// entry, and it returns instead of falling through.
			if (phase == 4)
				return;
			if ((level < 3 && (rowsShown == 25))) {
				if (level < 3) {
					if (level < 2 && !nextDive) {
						nextDive = true;
						return;
					}
					if (level == 2 && !nextDive) {
						if (scoreOne > scoreTwo) {
							if (scoreOne > scoreThree)
								midlet.menuCanvas.maxScore = Math.max(midlet.menuCanvas.maxScore, scoreOne);
							else
								midlet.menuCanvas.maxScore = Math.max(midlet.menuCanvas.maxScore, scoreThree);
							if (scoreTwo < scoreThree)
								midlet.menuCanvas.minScore = Math.min(midlet.menuCanvas.minScore, scoreTwo);
							else
								midlet.menuCanvas.minScore = Math.min(midlet.menuCanvas.minScore, scoreThree);
						} else {
							if (scoreTwo > scoreThree)
								midlet.menuCanvas.maxScore = Math.max(midlet.menuCanvas.maxScore, scoreTwo);
							else
								midlet.menuCanvas.maxScore = Math.max(midlet.menuCanvas.maxScore, scoreThree);
							if (scoreOne < scoreThree)
								midlet.menuCanvas.minScore = Math.min(midlet.menuCanvas.minScore, scoreOne);
							else
								midlet.menuCanvas.minScore = Math.min(midlet.menuCanvas.minScore, scoreThree);
						}
						score = scoreOne + scoreTwo + scoreThree;
						midlet.menuCanvas.totalScore += score;
						level++;
						scoreAnim = 0;
						panelY = midlet.screenHeight;
						inFlight = false;
						showResults = false;
						return;
					}
				}
				break;
			}
			if (level == 3 && scoreAnim == 93) {
				finished = true;
				return;
			}
			if ((phase == 0) && (scoreAnim == 47)) {
				inFlight = true;
				phase = 1;
				frame = 0;
				return;
			}
			if (phase == 1) {
				phase = 2;
				frame = 0;
				jumpHistory += diverX + "@";
				jumpCount++;
			}
			return;
		case KEY_NUM0:
			// Key 0 is first tried as a digit, then, on a fully revealed card outside a replay,
			// starts the replay.
			if (tapCount != digitSequence.length && (phase == 4) && (!replayMode)) {
				matchDigit(0);
			}

			// A replay puts the diver straight into phase 1 at y 125, clears the card, sets
			// replayMode and zeroes tapCount, then turns the '@'-separated histories into int
			// arrays.
			if (level < 3 && (rowsShown == 25) && !replayMode) {
				diverX = 8 * midlet.screenWidth / 240;
				diverY = 125;
				phase = 1;
				wobbleTimer = 0;
				scrollX = 0;
				scrollY = 0;
				frame = 0;
				jumpSpeed = 0;
				rowsShown = 0;
				showResults = false;

				switch (level) {
				case 0:

					tapCount = 0;
					break;

				case 1:
					tapCount = 0;
					break;

				case 2:

					tapCount = 1;
					break;
				}

				scrollStartY = 60 * midlet.screenHeight / 320;
				splashStep = 0;
				poseStep = -1;
				replayMode = true;
				tapCount = 0;

				if (jumpCount > 0) {
					replayJumps = new int[jumpCount];
					for (int i = 0; i < jumpCount; i++) {
						// Each pass reads the number before the first '@' and cuts it off, so
						// "12@40@" with jumpCount 2 gives {12, 40} and leaves jumpHistory empty.
						replayJumps[i] = Integer.parseInt(jumpHistory.substring(0, jumpHistory.indexOf('@')));

						if (i < jumpCount)
							jumpHistory = jumpHistory.substring(jumpHistory.indexOf('@') + 1, jumpHistory.length());
					}
				}

				// tapHistory uses the same "n@" format, counted by tapRecordCount.
				if (tapRecordCount > 0) {
					replayTaps = new int[tapRecordCount];

					for (int i = 0; i < tapRecordCount; i++) {
						replayTaps[i] = Integer.parseInt(tapHistory.substring(0, tapHistory.indexOf('@')));

						if (i < tapRecordCount)
							tapHistory = tapHistory.substring(tapHistory.indexOf('@') + 1, tapHistory.length());
					}
				}
				return;
			}
			break;
		case KEY_NUM1:
			// Once every digit is matched, further digit keys are ignored.
			if (tapCount == digitSequence.length)
				break; // Digit length ends
			if ((phase == 4) && (!replayMode)) {
				matchDigit(1);
				return;
			}
			break;
		case KEY_NUM2:
			if (tapCount == digitSequence.length)
				break; // Digit length ends
			if ((phase == 4) && (!replayMode)) {
				matchDigit(2);
				return;
			}
			break;
		case KEY_NUM3:
			if (tapCount == digitSequence.length)
				break; // Digit length ends
			if ((phase == 4) && (!replayMode)) {
				matchDigit(3);
				return;
			}
			break;
		case KEY_NUM4:
			if (tapCount == digitSequence.length)
				break; // Digit length ends
			if ((phase == 4) && (!replayMode)) {
				matchDigit(4);
				return;
			}
			break;
		case KEY_NUM5:
			// Key 5 checks the same conditions as the other digits, in one test.
			if ((phase == 4) && tapCount != digitSequence.length && (!replayMode)) {
				matchDigit(5);
				return;
			}
			break;
		case KEY_NUM6:
			if (tapCount == digitSequence.length)
				break; // Digit length ends
			if ((phase == 4) && (!replayMode)) {
				matchDigit(6);
				return;
			}
			break;
		case KEY_NUM7:
			if (tapCount == digitSequence.length)
				break; // Digit length ends
			if ((phase == 4) && (!replayMode)) {
				matchDigit(7);
				return;
			}
			break;
		case KEY_NUM8:
			if (tapCount == digitSequence.length)
				break; // Digit length ends
			if ((phase == 4) && (!replayMode)) {
				matchDigit(8);
				return;
			}
			break;
		case KEY_NUM9:
			if (tapCount == digitSequence.length)
				break; // Digit length ends
			if ((phase == 4) && (!replayMode)) {
				matchDigit(9);
				return;
			}
			break;
		}
	}

	/**
	 * Maps a touch on the on-screen keypad to a key code and records which key image to light;
	 * nothing is dispatched until pointerReleased. A touch counts only inside the area
	 * GeometryUtil tests starting at y = screenHeight, and only while no key is held.
	 */
	public final void pointerPressed(int x, int y) {
		if (GeometryUtil.isInside(x, y, 0, midlet.screenHeight, midlet.screenWidth, midlet.screenHeight)) {
			if (!midlet.keypadPressed) {
				// Slots 7 to 16 are the digits 0 to 9, each with a hit box 70 pixels tall and the
				// slot's width; the first box that contains the point wins.
				if (GeometryUtil.isInside(x, y, midlet.keypadX[7], midlet.keypadY[7], midlet.keypadWidth[7], 70)) {
					midlet.pressedKeyCode = KEY_NUM0;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 7;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[8], midlet.keypadY[8], midlet.keypadWidth[8], 70)) {
					midlet.pressedKeyCode = KEY_NUM1;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 8;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[9], midlet.keypadY[9], midlet.keypadWidth[9], 70)) {
					midlet.pressedKeyCode = KEY_NUM2;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 9;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[10], midlet.keypadY[10], midlet.keypadWidth[10], 70)) {
					midlet.pressedKeyCode = KEY_NUM3;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 10;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[11], midlet.keypadY[11], midlet.keypadWidth[11], 70)) {
					midlet.pressedKeyCode = KEY_NUM4;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 11;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[12], midlet.keypadY[12], midlet.keypadWidth[12], 70)) {
					midlet.pressedKeyCode = KEY_NUM5;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 12;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[13], midlet.keypadY[13], midlet.keypadWidth[13], 70)) {
					midlet.pressedKeyCode = KEY_NUM6;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 13;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[14], midlet.keypadY[14], midlet.keypadWidth[14], 70)) {
					midlet.pressedKeyCode = KEY_NUM7;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 14;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[15], midlet.keypadY[15], midlet.keypadWidth[15], 70)) {
					midlet.pressedKeyCode = KEY_NUM8;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 15;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[16], midlet.keypadY[16], midlet.keypadWidth[16], 70)) {
					midlet.pressedKeyCode = KEY_NUM9;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 16;
					return;
				}
				// Slot 0 sends *, slot 2 sends #, and slots 3, 4, 5, 6 and 1 send 4, 2, 8, 6 and
				// 5.
				if (GeometryUtil.isInside(x, y, midlet.keypadX[0], midlet.keypadY[0], midlet.keypadWidth[0], 70)) {
					midlet.pressedKeyCode = KEY_STAR;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 0;
					return;
				}

				if (GeometryUtil.isInside(x, y, midlet.keypadX[2], midlet.keypadY[2], midlet.keypadWidth[2], 70)) {
					midlet.pressedKeyCode = KEY_POUND;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 2;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[3], midlet.keypadY[3], midlet.keypadWidth[3], 70)) {
					midlet.pressedKeyCode = KEY_NUM4;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 3;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[4], midlet.keypadY[4], midlet.keypadWidth[4], 70)) {
					midlet.pressedKeyCode = KEY_NUM2;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 4;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[5], midlet.keypadY[5], midlet.keypadWidth[5], 70)) {
					midlet.pressedKeyCode = KEY_NUM8;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 5;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[6], midlet.keypadY[6], midlet.keypadWidth[6], 70)) {
					midlet.pressedKeyCode = KEY_NUM6;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 6;
					return;
				}
				if (GeometryUtil.isInside(x, y, midlet.keypadX[1], midlet.keypadY[1], midlet.keypadWidth[1], 70)) {
					midlet.pressedKeyCode = KEY_NUM5;
					midlet.keypadPressed = true;
					midlet.pressedKeypadKey = 1;
					return;
				}
			}
		}
		return;
	}

	/**
	 * Sends the stored key through keyPressed and keyReleased, so touch keys act on release; the
	 * flag is cleared first so the next paint draws the key unlit and a new touch is accepted.
	 */
	public final void pointerReleased(int x, int y) {
		if (!midlet.keypadPressed)
			return;
		midlet.keypadPressed = false;
		keyPressed(midlet.pressedKeyCode);
		keyReleased(midlet.pressedKeyCode);
	}
}
