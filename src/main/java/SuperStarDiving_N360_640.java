import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Owns the shared screens, fonts, timers and music players. GameLoopTask and StopWatch reach its
 * state through package-private fields.
 */
public class SuperStarDiving_N360_640 extends MIDlet {

	/*=============================================================================================
	 *
	 * Variable Declarations
	 *
	 *=============================================================================================*/
	GameLoopTask gameLoop;
	StopWatch clock;
	private Timer gameTimer;
	private Timer clockTimer;
	private boolean started;
	Display display;
	MenuCanvas menuCanvas;
	BitmapFont blackFont;
	BitmapFont whiteFont;
	HighScoreStore highScoreStore;
	HighScoreLoader highScoreLoader;
	DivingCanvas gameCanvas;
	ScoreSubmitForm scoreSubmitForm;
	ScoreSubmitter scoreSubmitter;
	Player introPlayer;
	Player backgroundPlayer;
	Player splashPlayer;
	
	
	String playerName = "";

	String playerEmail = "";
	String[] rankingEntries;
	String[] rankingLines;

	boolean rankingShown = false;

	
	int centerAnchor = Graphics.HCENTER | Graphics.VCENTER;

	int topLeftAnchor = Graphics.TOP | Graphics.LEFT;


	/*=============================================================================================
	 *
	 * Screen display size Determined
	 *	
	 *=============================================================================================*/
	int screenWidth = 360;
	int screenHeight = 360;

	
	int rankingSize = 10;

	/*=============================================================================================
	 *
	 * Text to Display on each screen
	 *	
	 *=============================================================================================*/
	private String submitText = "Submit your score to compete with gamers all round the globe.(This feature will depend on carrier networks and handset compatibility.)"; 
	
	private String historyText = "Diving is believed to have "+
			"begun in the 1200's in Sweden "+
			"as a self defence mechanism "+
			"to evade plundering Vikings. "+
			"Spotting its potential as a "+
			"sport, it was introduced in "+
			"the Olympics and since then "+
			"competition has only got "+
			"tougher, the training harder "+
			"and winning ever more elusive! "+
			"For the first time even those "+
			"who suffer from vertigo can "+
			"participate! So get onboard "+
			"and take the plunge!";

	private String instructionText = "Press 5 to start your "+
			"run. Press 5 again to "+
			"jump at the right spot "+
			"to ensure maximum lift. "+
			"Quickly press the "+
			"numbers showing on the "+
			"screen in sequence to "+
			"execute the perfect dive "+
			"and score the maximum "+
			"points.";
	private String promoText = "Did you know that Puffer is a fatal delicacy? "+
	"Now experience the same heart pounding but yet "+
	"deliciously prepared menu of games @ www.puffergames.example. "+
	"What r u waiting for? Get Hooked!";


	/*=============================================================================================
	 *
	 * Wrapped Text String Arrays, filled from the Text above
	 *	
	 *=============================================================================================*/
	String[] submitLines = new String[10];
	String[] historyLines = new String[20];
	String[] instructionLines = new String[10];
	String[] promoLines = new String[10];
	
	int pressedKeypadKey;


	int pressedKeyCode;

	/** Left edge (x) of each key of the on-screen keypad */
	int keypadX [] = new int[]
	                            { 0, /* 0 */90, /* 1 */270, /* 2 */0, /* 3 */90, /* 4 */
	                              180, /* 5 */270, /* 6 */0, /* 7 */72, /* 8 */
	                              144, /* 9 */216, /* 10 */288, /* 11 */0, /* 12 */72, /* 13 */
	                              144, /* 14 */216, /* 15 */288 /* 16 */
	                            };

	/** Top edge (y) of each key of the on-screen keypad */
	int keypadY [] = new int[]
	                            {
			360, /* 0 */360, /* 1 */360, /* 2 */430, /* 3 */430, /* 4 */
			430, /* 5 */430, /* 6 */500, /* 7 */500, /* 8 */
			500, /* 9 */500, /* 10 */500, /* 11 */570, /* 12 */570, /* 13 */
			570, /* 14 */570, /* 15 */570 /* 16 */
	                            };

	/** Width of each key of the on-screen keypad */
	int keypadWidth[] = new int[]
	                              {
			90, /* 0 */180, /* 1 */90, /* 2 */90, /* 3 */90, /* 4 */
			90, /* 5 */90, /* 6 */72, /* 7 */72, /* 8 */
			72, /* 9 */72, /* 10 */72, /* 11 */72, /* 12 */72, /* 13 */
			72, /* 14 */72, /* 15 */72 /* 16 */
	                              };

	boolean keypadPressed = false;


	/** Array containing images of the numeric keys when enabled */
	Image[] keypadOnImages = new Image[17];

	/** Array containing images of the numeric keys when disabled */
	Image[] keypadOffImages = new Image[17];

	/**
	 * Constructor of the MIDlet. Creates the required objects and loads
	 * necessary resources
	 */
	public SuperStarDiving_N360_640() {
		gameLoop = new GameLoopTask(this);
		gameTimer = new Timer();
		clockTimer = new Timer();
		clock = new StopWatch(this);
		
		
		display = Display.getDisplay(this);	
		menuCanvas = new MenuCanvas(this);
		menuCanvas.setFullScreenMode(true);
		
		
		// One IOException skips the rest of this block, so the text arrays keep their empty
		// defaults and the remaining keypad images stay null.
		try {			
			blackFont = BitmapFont.load("15_Fugu_b.fnt", 15);
			whiteFont = BitmapFont.load("15_Fugu_w.fnt", 15);

			// Text is wrapped to 250 pixels using the white font, so whiteFont must load before
			// these calls.
			submitLines = BitmapFont.wrapText(submitText, whiteFont, 250);
			historyLines = BitmapFont.wrapText(historyText, whiteFont, 250);
			instructionLines = BitmapFont.wrapText(instructionText, whiteFont, 250);
			promoLines = BitmapFont.wrapText(promoText, whiteFont, 250);

			
			// The 17 key images pair by index with keypadX, keypadY and keypadWidth. Each row of
			// keys spans the full 360 pixels, as 90 + 180 + 90, four of 90 or five of 72. Key i is
			// loaded from files numbered i + 1, with suffix _1 for enabled and _0 for disabled.
			for (int i=0; i<keypadOnImages.length; i++) {
				keypadOnImages[i] = Image.createImage("/keypad/keypad_"+(i+1)+"_1.png");
				keypadOffImages[i] = Image.createImage("/keypad/keypad_"+(i+1)+"_0.png");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		highScoreStore = new HighScoreStore(this);	
		highScoreLoader = new HighScoreLoader(this);
		gameCanvas = new DivingCanvas(this);
		gameCanvas.setFullScreenMode(true);
		scoreSubmitForm = new ScoreSubmitForm(this);
		scoreSubmitter = new ScoreSubmitter(this);

	}

	/**
	 * Called when the midlet is started. Schedules the game loop and clock
	 * timers, sets the current display to the menu canvas and loads the music,
	 * the first time only.
	 */
	public void startApp() {
		/* Resumed after pauseApp: the timers, the display and the players are already set up */
		if (started) return;
		started = true;
		// A TimerTask can be scheduled only once, and scheduling it again throws
		// IllegalStateException. The started guard prevents that when the midlet resumes. The loop
		// ticks every 60 ms and the clock every second.
		gameTimer.schedule(gameLoop, 0, 60);
		clockTimer.schedule(clock, 0, 1000);
		display.setCurrent(menuCanvas);



		/* Initialize music player */
		try {
			// Each player is realized once here. If one fails, it and the ones created after it
			// stay null.
			introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
			introPlayer.realize();
			backgroundPlayer = Manager.createPlayer(getClass().getResourceAsStream("/bg.mid"), "audio/midi");
			backgroundPlayer.realize();
			splashPlayer = Manager.createPlayer(getClass().getResourceAsStream("/splash.mid"), "audio/midi");
			splashPlayer.realize();
		} catch (IOException e) {

			System.out.println(e);
		} catch (MediaException e) {

			e.printStackTrace();
		}

	}

	/** Called when the midlet is paused. Does nothing */
	public void pauseApp() {
	}

	/** Called when the midlet is destroyed. Does nothing */
	public void destroyApp(boolean conditional) { }

}
