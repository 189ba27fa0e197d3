/*
 * Draws and drives the menu-side screens: loading bar, sound prompt, intro, main and in-game
 * menus, instructions, top scores, global ranking, statistics, score submission and a letter
 * picker. The integer screen code decides what paint draws. Key presses and on-screen keypad taps
 * change that code, mostly through handleSelect. Some screen codes act as commands inside paint
 * itself: toggling sound, exiting, or resetting or resuming the game canvas and handing the
 * display to it. Layout values, fonts, the sound player, score tables and the game canvas all live
 * on the shared game object, which this class reads and writes directly. Menu images are dropped
 * before the display switches to the game canvas.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

/**
 * Coordinates are written for a 240 by 320 layout and scaled as value * screenWidth / 240 and
 * value * screenHeight / 320. On a 360 by 640 screen, for example, x 120 becomes 180 and y 118
 * becomes 236. Several sizes and offsets are added unscaled, so they do not grow with the screen.
 */
final class MenuCanvas extends GameCanvas {
    int totalScore;
    /**
     * Number of dives shown on the statistics screen; this class only reads it.
     */
    int diveCount;
    /**
     * Current screen code that paint, keyPressed and handleSelect switch on. Main-menu picks
     * become 10 to 16 as menuIndex + 10, and in-game picks become 30 to 33 as menuIndex + 30. The
     * others are -1 sound prompt, 0 loading bar, 1 intro, 2 main menu, 3 in-game menu, 21
     * statistics, 24 submit prompt, 26 new-game command and 60 letter picker.
     */
    int screen;
    /**
     * Highlighted row, shared by the main menu (0 to 6) and the in-game menu (0 to 3), and
     * wrapping at both ends.
     */
    int menuIndex;
    /**
     * 1 while sound is off, 0 while on; screen 12 flips it together with the label in
     * mainMenuItems[2].
     */
    int soundOff;
    int maxScore;
    /**
     * Starts at Integer.MAX_VALUE, the largest int, rather than zero; this class only reads it on
     * the statistics screen.
     */
    int minScore = Integer.MAX_VALUE;
    int averageScore;
    /**
     * Time spent diving, shown as hours, minutes and seconds on the statistics screen.
     */
    int hours;
    int minutes;
    int seconds;
    /**
     * Main-menu labels; index 2 also acts as the sound state, because showNotify starts the intro
     * player only while it reads "Sound ON".
     */
    String[] mainMenuItems;
    /**
     * Page of screen 10: down moves only from 0 to 1, and up only from 1 to 0.
     */
    private int pageIndex;
    /**
     * Width in pixels of the red loading bar, grown by 7 per paint of screen 0 until it reaches
     * 140.
     */
    private int loadProgress;
    /**
     * Cell of a 2 by 2 choice grid on screen 20, numbered 0 and 1 on the top row and 2 and 3 on
     * the bottom row.
     */
    private int subIndex;
    /**
     * Selected letter on screen 60, an index 0 to 25 into alphabet that wraps at both ends.
     */
    private int countryIndex;
    /**
     * Row within the screen 60 list; reset to 0 whenever the letter changes.
     */
    private int countryScroll;
    private String[] gameMenuItems;
    /**
     * Notice shown on screen 14 until the global ranking has been requested.
     */
    private String[] aboutLines;
    private String[] alphabet;
    /**
     * Logo and intro are loaded only by the constructor; releaseImages drops them and loadImages
     * does not reload them.
     */
    private Image logoImage;
    private Image introImage;
    /**
     * Background, star, button and sound-prompt images, loaded by loadImages.
     */
    private Image menuBgImage;
    private Image buttonImage;
    private Image starImage;
    private Image soundImage;
    /**
     * Owning game object that holds the display, fonts, anchors, screen size, keypad layout, intro
     * player, score stores and game canvas.
     */
    private SuperStarDiving_N360_640 game;

    /**
     * Builds the fixed label tables and loads every image before the first paint.
     */
    MenuCanvas(SuperStarDiving_N360_640 game) {
        // Passing false keeps ordinary key events flowing to keyPressed instead of suppressing
        // game-action keys.
        super(false);
        this.game = game;
        this.mainMenuItems = new String[]{"Start Game",
            "Instructions",
            "Sound ON",
            "Top Score",
            "Global Scorecard",
            "About Examplesoft",
            "Exit"
        };
        this.gameMenuItems = new String[]{
            "Continue Game",
            "New Game",
            "Main menu",
            "Exit"
        };
        this.aboutLines = new String[]{"Retrieval of Global Scorecard will",
            "depend on carrier networks and ",
            "handset compatibility"
        };
        this.alphabet = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l",
            "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
        // Both loads share one try: if the logo fails, the intro is not attempted. Any failure is
        // swallowed and leaves the field null.
        try {
            this.logoImage = Image.createImage("/fuguLogo.png");
            this.introImage = Image.createImage("/intro.png");
        }
        catch (Exception e) {
        }
        // Called outside the try, so the menu images still load when the logo or intro fails.
        loadImages();
    }

    /**
     * Runs when the canvas becomes visible. It resumes the intro player only while the sound label
     * reads "Sound ON", and prints any MediaException.
     */
    public final void showNotify() {
        if ((this.game.introPlayer != null) &&
                (this.mainMenuItems[2] == "Sound ON")) {
            try {
                this.game.introPlayer.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when the canvas is hidden and stops the intro player if one exists, so music does not
     * continue behind another displayable.
     */
    public final void hideNotify() {
        try {
            if (this.game.introPlayer == null) {
                return;
            }

            this.game.introPlayer.stop();
        }
        catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the star, background, button and sound images in that order. A failure skips the
     * remaining loads, is ignored, and leaves the later fields at their previous values.
     */
    public final void loadImages() {
        try {
            this.starImage = Image.createImage("/star.png");
            this.menuBgImage = Image.createImage("/menubg.png");
            this.buttonImage = Image.createImage("/pess.png");
            Image.createImage("/arrow.png");
            this.soundImage = Image.createImage("/sound.png");
        }
        catch (Exception e) {
        }
    }

    /**
     * Drops the references to the large menu images before play starts so their memory can be
     * reclaimed; soundImage is kept.
     */
    private void releaseImages() {
        this.starImage = null;
        this.logoImage = null;
        this.introImage = null;
        this.menuBgImage = null;
        this.buttonImage = null;
    }

    /**
     * Draws each line top-left anchored in the white font, lineSpacing pixels below the previous
     * one; the caller decides whether that spacing is scaled.
     */
    private void drawTextLines(Graphics g, String[] lines, int x, int y, int lineSpacing) {
        for (int i = 0; i < lines.length; i++) {
            this.game.whiteFont.drawString(g, lines[i], x, y + i * lineSpacing,
                    this.game.topLeftAnchor);
        }
    }

    /**
     * Draws centered menu rows 24 reference pixels apart, starting at top, which is used unscaled.
     * The selected row is flanked by two stars. On a 360 by 640 screen the rows step by 48 pixels
     * and the stars sit at x 82 and 265.
     */
    private void drawMenuItems(Graphics g, String[] items, int selected, int top) {
        for (int i = 0; i < items.length; i++) {
            if (i == selected) {
                // Stars are raised 2 pixels above the text row; the row offset is computed as (i *
                // 24 * screenHeight) / 320, so it is truncated once per row.
                g.drawImage(this.starImage, 55 * this.game.screenWidth / 240, top + i * 24 * this.game.screenHeight / 320 - 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.starImage, 177 * this.game.screenWidth / 240, top + i * 24 * this.game.screenHeight / 320 - 2, Graphics.TOP | Graphics.LEFT);
            }
            this.game.whiteFont.drawString(g, items[i], 120 * this.game.screenWidth / 240, top + i * 24 * this.game.screenHeight / 320, this.game.centerAnchor);
        }
    }

    /**
     * Draws the keypad, then the current screen. Several screen codes change state or the current
     * displayable instead of, or as well as, drawing. A code set from a key handler therefore acts
     * on the next paint after it is set.
     */
    public final void paint(Graphics g) {
        // On-screen keypad: the key that pointerPressed recorded is drawn with its pressed image
        // while held, and every other key with its released image.
        for (int i = 0; i < this.game.keypadOnImages.length; i++) {
            if ((this.game.keypadPressed) && (this.game.pressedKeypadKey == i)) {
                g.drawImage(this.game.keypadOnImages[i], this.game.keypadX[i], this.game.keypadY[i], Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(this.game.keypadOffImages[i], this.game.keypadX[i], this.game.keypadY[i], Graphics.TOP | Graphics.LEFT);
            }
        }
        // The clip is set only after the keypad is drawn, so the screen drawing below stays inside
        // the screenWidth by screenHeight area.
        g.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
        

        switch (this.screen) {
            // Sound prompt on white: the sound image is centered, Yes sits at a fifth of the width
            // and No at (screenWidth / 5) << 2, which is 72 and 288 on a 360-wide screen. It is
            // answered by the key groups in keyPressed.
            case -1:
                g.setColor(16777215);
                g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                g.drawImage(this.soundImage, this.game.screenWidth / 2, this.game.screenHeight / 2, this.game.centerAnchor);
                this.game.blackFont.drawString(g, "Yes", this.game.screenWidth / 5, this.game.screenHeight - 20, this.game.centerAnchor);
                this.game.blackFont.drawString(g, "No", this.game.screenWidth / 5 << 2, this.game.screenHeight - 20, this.game.centerAnchor);
                break;
            case 0:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                // Grows 7 pixels per paint, so 20 paints reach exactly 140, the bar's full width,
                // which the equality test below depends on.
                this.loadProgress += 7;
                g.drawImage(this.logoImage, 120 * this.game.screenWidth / 240, 150 * this.game.screenHeight / 320, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(255, 255, 255);
                g.fillRect(70 * this.game.screenWidth / 240, 230 * this.game.screenHeight / 320, 140, 8);
                g.setColor(255, 0, 0);
                // The bar uses a scaled origin but an unscaled 140 by 8 size, with the red fill
                // drawn under a black outline.
                g.fillRect(70 * this.game.screenWidth / 240, 230 * this.game.screenHeight / 320, this.loadProgress, 8);
                g.setColor(0, 0, 0);
                g.drawRect(70 * this.game.screenWidth / 240, 230 * this.game.screenHeight / 320, 140, 8);
                // When the bar is full, moves on to the sound prompt and resets the width.
                if (this.loadProgress == 140) {
                    this.screen = -1;
                    this.loadProgress = 0;
                }
                break;
            // Intro image; select moves on to the main menu.
            case 1:
                g.drawImage(this.introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                g.drawImage(this.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItems(g, this.mainMenuItems, this.menuIndex, 118);
                break;
            case 3:
                g.drawImage(this.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItems(g, this.gameMenuItems, this.menuIndex, 125);
                break;
            // Instructions with fixed 14-pixel line spacing and a Back label; select returns to
            // the main menu.
            case 11:
                g.drawImage(this.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawTextLines(g, this.game.instructionLines, this.game.screenWidth / 10 + 25, 120 * this.game.screenHeight / 320, 14);
                this.game.whiteFont.drawString(g, "Back", this.game.screenWidth / 5, this.game.screenHeight - 28, this.game.centerAnchor);
                break;
            // Sound toggle command, reached from main item 2. It flips soundOff and the label,
            // returns to the main menu and requests a repaint, then stops or starts the player.
            // Every path returns from paint, so nothing else is drawn in this pass.
            case 12:
                if (this.soundOff == 0) {
                    this.soundOff = 1;
                    this.mainMenuItems[2] = "Sound OFF";
                    this.screen = 2;
                    repaint();
                    try {
                        if (this.game.introPlayer == null) {
                            return;
                        }
                        this.game.introPlayer.stop();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                this.soundOff = 0;
                this.mainMenuItems[2] = "Sound ON";
                this.screen = 2;
                repaint();
                try {
                    if (this.game.introPlayer == null) {
                        return;
                    }
                    this.game.introPlayer.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
                return;
            case 13:
                g.drawImage(this.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Top-five table: row 0 is a header pair, and rows 1 to 5 come from
                // highScoreStore.scores.
                String[] rankLabels = {"Top5", "1", "2", "3", "4", "5"};
                String[] scoreTexts = new String[6];
                scoreTexts[0] = "Score";
                // Scores are shown with one implied decimal digit: 7 becomes "00.7", 45 becomes
                // "04.5", and 123 becomes "12.3".
                for (int i = 0; i < 5; i++) {
                    if (this.game.highScoreStore.scores[i] < 10) {
                        scoreTexts[(i + 1)] = new StringBuffer("00.").append(this.game.highScoreStore.scores[i]).toString();
                    } else if ((this.game.highScoreStore.scores[i] >= 10) && (this.game.highScoreStore.scores[i] < 100)) {
                        scoreTexts[(i + 1)] = String.valueOf(this.game.highScoreStore.scores[i]);
                        // Two-digit score: a leading "0", the first digit, a dot, then the second
                        // digit, so 45 gives "04.5".
                        scoreTexts[(i + 1)] = new StringBuffer("0").append(Integer.parseInt(scoreTexts[(i + 1)].substring(0, 1))).append(".").append(Integer.parseInt(scoreTexts[(i + 1)].substring(1))).toString();
                    } else {
                        scoreTexts[(i + 1)] = String.valueOf(this.game.highScoreStore.scores[i]);
                        // Three or more digits: every digit but the last, a dot, then the last
                        // digit, so 1234 gives "123.4".
                        scoreTexts[(i + 1)] = new StringBuffer(String.valueOf(Integer.parseInt(scoreTexts[(i + 1)].substring(0, scoreTexts[(i + 1)].length() - 1)))).append(".").append(Integer.parseInt(scoreTexts[(i + 1)].substring(scoreTexts[(i + 1)].length() - 1))).toString();
                    }
                }
                // Rows are 30 reference pixels apart from y 110, and each is underlined 20
                // reference pixels lower from x 21 to 220. On a 360 by 640 screen, row i is at y
                // 220 + 60 i with its line at 260 + 60 i.
                for (int i = 0; i < scoreTexts.length; i++) {
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.setColor(255, 255, 255);
                    this.game.whiteFont.drawString(g, rankLabels[i], this.game.screenWidth / 3, 110 * this.game.screenHeight / 320 + i * 30 * this.game.screenHeight / 320, Graphics.TOP | Graphics.HCENTER);
                    this.game.whiteFont.drawString(g, scoreTexts[i], this.game.screenWidth / 3 << 1, 110 * this.game.screenHeight / 320 + i * 30 * this.game.screenHeight / 320, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(255, 255, 255);
                    g.drawLine(21 * this.game.screenWidth / 240, 130 * this.game.screenHeight / 320 + i * 30 * this.game.screenHeight / 320, 220 * this.game.screenWidth / 240, 130 * this.game.screenHeight / 320 + i * 30 * this.game.screenHeight / 320);
                }
                this.game.whiteFont.drawString(g, "Back", this.game.screenWidth / 5, this.game.screenHeight - 28, this.game.centerAnchor);
                break;
            // Global scorecard. Until rankingShown is set, it shows the notice with Continue on
            // the left and Back on the right. Afterwards it shows the fetched ranking.
            case 14:
                g.drawImage(this.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                
                if (!this.game.rankingShown) {
                    drawTextLines(g, this.aboutLines, this.game.screenWidth / 10 + 40, 150 * this.game.screenHeight / 320, 14 * this.game.screenHeight / 320);
                    this.game.whiteFont.drawString(g, "Back", 195 * this.game.screenWidth / 240, 270 * this.game.screenHeight / 320, this.game.centerAnchor);
                    this.game.whiteFont.drawString(g, "Continue", 60 * this.game.screenWidth / 240, 270 * this.game.screenHeight / 320, this.game.centerAnchor);
                } else {
                    this.game.whiteFont.drawString(g, "GLOBAL RANKING", this.game.screenWidth / 2, this.game.screenHeight / 3 + 10, this.game.centerAnchor);
                    // Each ranking line is centered 15 pixels below the previous one, starting 35
                    // below a third of the height. The count comes from rankingEntries and the
                    // text from rankingLines, so rankingLines needs at least that many entries.
                    for (int i = 0; i < this.game.rankingEntries.length; i++) {
                        this.game.whiteFont.drawString(g, this.game.rankingLines[i], this.game.screenWidth / 2, this.game.screenHeight / 3 + 35 + i * 15, this.game.centerAnchor);
                        g.setColor(16777215);
                        // Separators sit 8 pixels above each line's center and run from
                        // screenWidth / 9 to 8 * (screenWidth / 9) + 10, which is 40 to 330 on a
                        // 360-wide screen. Skipping index 0 leaves no rule above the first line.
                        if (i != 0) {
                            g.drawLine(this.game.screenWidth / 9, this.game.screenHeight / 3 + 30 + i * 15 - 3, (this.game.screenWidth / 9 << 3) + 10, this.game.screenHeight / 3 + 30 + i * 15 - 3);
                        }
                    }
                    // Closing rule below the last line, where the next line's separator would
                    // fall.
                    g.drawLine(this.game.screenWidth / 9, this.game.screenHeight / 3 + 30 + this.game.rankingEntries.length * 15 - 3, (this.game.screenWidth / 9 << 3) + 10, this.game.screenHeight / 3 + 30 + this.game.rankingEntries.length * 15 - 3);
                    this.game.whiteFont.drawString(g, "Back", this.game.screenWidth / 5, this.game.screenHeight - 28, this.game.centerAnchor);
                }
                break;
            // About screen: promoLines with spacing scaled by height, and Back to the main menu.
            case 15:
                g.drawImage(this.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawTextLines(g, this.game.promoLines, this.game.screenWidth / 10 + 15, 140 * this.game.screenHeight / 320, 14 * this.game.screenHeight / 320);
                this.game.whiteFont.drawString(g, "Back", this.game.screenWidth / 5, this.game.screenHeight - 28, this.game.centerAnchor);
                break;
            // Exit command from main item 6 or in-game item 3; shuts the application down from
            // inside paint.
            case 16:
                this.game.destroyApp(false);
                this.game.notifyDestroyed();
                break;
            // Statistics screen. Select moves to the submit prompt and records the score in the
            // top-five table.
            case 21:
                g.drawImage(this.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                this.game.whiteFont.drawString(g, "statistics", 154 * this.game.screenWidth / 240, 123 * this.game.screenHeight / 320, this.game.centerAnchor);

                this.game.whiteFont.drawString(g, "Total no of dives:", 90 * this.game.screenWidth / 240, 140 * this.game.screenHeight / 320, this.game.centerAnchor);

                this.game.whiteFont.drawString(g, "maximum score:", 100 * this.game.screenWidth / 240, 157 * this.game.screenHeight / 320, this.game.centerAnchor);

                this.game.whiteFont.drawString(g, "lowest score:", 102 * this.game.screenWidth / 240, 174 * this.game.screenHeight / 320, this.game.centerAnchor);
                this.game.whiteFont.drawString(g, "average score:", 100 * this.game.screenWidth / 240, 191 * this.game.screenHeight / 320, this.game.centerAnchor);

                g.setColor(255, 255, 255);
                g.drawRect(158 * this.game.screenWidth / 240, 136 * this.game.screenHeight / 320, 50, 12);
                g.drawRect(158 * this.game.screenWidth / 240, 153 * this.game.screenHeight / 320, 50, 12);
                g.drawRect(158 * this.game.screenWidth / 240, 170 * this.game.screenHeight / 320, 50, 12);
                g.drawRect(158 * this.game.screenWidth / 240, 187 * this.game.screenHeight / 320, 50, 12);
                g.drawRect(52 * this.game.screenWidth / 240 + 35, 220 * this.game.screenHeight / 320, 148, 14);
                this.game.whiteFont.drawString(g, new StringBuffer().append(this.diveCount).toString(), 183 * this.game.screenWidth / 240 - 10, 142 * this.game.screenHeight / 320, this.game.centerAnchor);
                // Max, min and average each use an implied decimal digit. Under 100 they match the
                // top-five format. From 100 up, the first two digits go before the dot and the
                // rest after it: 123 gives "12.3" and 1234 gives "12.34".
                if (this.maxScore < 10) {
                    this.game.whiteFont.drawString(g, new StringBuffer("00.").append(this.maxScore).toString(), 183 * this.game.screenWidth / 240 - 10, 159 * this.game.screenHeight / 320, this.game.centerAnchor);
                } else if ((this.maxScore >= 10) && (this.maxScore < 100)) {
                    String str = String.valueOf(this.maxScore);

                    this.game.whiteFont.drawString(g, new StringBuffer("0").append(Integer.parseInt(str.substring(0, 1))).append(".").append(Integer.parseInt(str.substring(1))).toString(), 183 * this.game.screenWidth / 240 - 10, 159 * this.game.screenHeight / 320, this.game.centerAnchor);
                } else {
                    String str = String.valueOf(this.maxScore);

                    this.game.whiteFont.drawString(g, new StringBuffer(String.valueOf(Integer.parseInt(str.substring(0, 2)))).append(".").append(Integer.parseInt(str.substring(2))).toString(), 183 * this.game.screenWidth / 240 - 10, 159 * this.game.screenHeight / 320, this.game.centerAnchor);
                }
                if (this.minScore < 10) {
                    this.game.whiteFont.drawString(g, new StringBuffer("00.").append(this.minScore).toString(), 183 * this.game.screenWidth / 240 - 10, 176 * this.game.screenHeight / 320, this.game.centerAnchor);
                } else if ((this.minScore >= 10) && (this.minScore < 100)) {
                    String str = String.valueOf(this.minScore);

                    this.game.whiteFont.drawString(g, new StringBuffer("0").append(Integer.parseInt(str.substring(0, 1))).append(".").append(Integer.parseInt(str.substring(1))).toString(), 183 * this.game.screenWidth / 240 - 10, 176 * this.game.screenHeight / 320, this.game.centerAnchor);
                } else {
                    String str = String.valueOf(this.minScore);

                    this.game.whiteFont.drawString(g, new StringBuffer(String.valueOf(Integer.parseInt(str.substring(0, 2)))).append(".").append(Integer.parseInt(str.substring(2))).toString(), 183 * this.game.screenWidth / 240 - 10, 176 * this.game.screenHeight / 320, this.game.centerAnchor);
                }
                if (this.averageScore < 10) {
                    this.game.whiteFont.drawString(g, new StringBuffer("00.").append(this.averageScore).toString(), 183 * this.game.screenWidth / 240 - 10, 193 * this.game.screenHeight / 320, this.game.centerAnchor);
                } else if ((this.averageScore >= 10) && (this.averageScore < 100)) {
                    String str = String.valueOf(this.averageScore);

                    this.game.whiteFont.drawString(g, new StringBuffer("0").append(Integer.parseInt(str.substring(0, 1))).append(".").append(Integer.parseInt(str.substring(1))).toString(), 183 * this.game.screenWidth / 240 - 10, 193 * this.game.screenHeight / 320, this.game.centerAnchor);
                } else {
                    String str = String.valueOf(this.averageScore);

                    this.game.whiteFont.drawString(g, new StringBuffer(String.valueOf(Integer.parseInt(str.substring(0, 2)))).append(".").append(Integer.parseInt(str.substring(2))).toString(), 183 * this.game.screenWidth / 240 - 10, 193 * this.game.screenHeight / 320, this.game.centerAnchor);
                }
                this.game.whiteFont.drawString(g, "Total time spent diving", 120 * this.game.screenWidth / 240, 212 * this.game.screenHeight / 320, this.game.centerAnchor);
                // Total diving time from the hours, minutes and seconds fields, for example "0 hrs
                // 3 mins 25 secs".
                this.game.whiteFont.drawString(g, new StringBuffer(String.valueOf(this.hours)).append(" hrs ").append(this.minutes).append(" mins ").append(this.seconds).append(" secs").toString(), 120 * this.game.screenWidth / 240, 227 * this.game.screenHeight / 320, this.game.centerAnchor);

                // Black strip over the bottom 15 pixels that carries the "Press OK" hint.
                g.setColor(0);
                g.fillRect(0, this.game.screenHeight - 15, this.game.screenWidth, 15);
                this.game.whiteFont.drawString(g, "Press OK", this.game.screenWidth / 2, this.game.screenHeight - 8, this.game.centerAnchor);
                break;
            // Submit prompt: Yes on the left opens the score form, and No on the right returns to
            // the main menu.
            case 24:
                g.drawImage(this.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawTextLines(g, this.game.submitLines, this.game.screenWidth / 10 + 15, 130 * this.game.screenHeight / 320, 14);
                g.setColor(255, 0, 0);
                this.game.whiteFont.drawString(g, "No", (this.game.screenWidth / 5 << 2) + 10, 270 * this.game.screenHeight / 320, this.game.centerAnchor);
                this.game.whiteFont.drawString(g, "Yes", this.game.screenWidth / 5, 270 * this.game.screenHeight / 320, this.game.centerAnchor);
                break;
            // Reached from Start Game, Continue Game and New Game. While the game canvas is not
            // exiting, it shows historyLines, and select leads to screen 26 for a fresh game.
            // While it is exiting, this paint resumes the game directly.
            case 10:
                if (!this.game.gameCanvas.exiting) {
                    g.drawImage(this.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                    for (int i = 0; i < this.game.historyLines.length; i++) {
                        this.game.whiteFont.drawString(g, this.game.historyLines[i], this.game.screenWidth / 10 + 5, 110 * this.game.screenHeight / 320 + i * 15, this.game.topLeftAnchor);
                    }
                } else {
                    // Resume order: free the menu images, reload the game images, unpause, restart
                    // the clock and loop, clear exiting, and only then switch the display.
                    // Clearing exiting makes the next visit to screen 10 show the text page.
                    releaseImages();
                    this.game.gameCanvas.loadImages();
                    this.game.gameCanvas.paused = false;
                    this.game.clock.running = true;
                    this.game.gameLoop.state = 1;
                    this.game.gameCanvas.exiting = false;
                    this.game.display.setCurrent(this.game.gameCanvas);
                }
                g.setColor(0);
                g.fillRect(0, this.game.screenHeight - 15, this.game.screenWidth, 15);
                this.game.whiteFont.drawString(g, "Press OK", this.game.screenWidth / 2, this.game.screenHeight - 8, this.game.centerAnchor);
                break;
            // New-game command. It frees the menu images and zeroes the clock, level and score,
            // then resets the game canvas. It also clears nextDive and finished and sets scoreOne,
            // scoreTwo and scoreThree to -1. Finally it reloads the game images and switches the
            // display. All fields are set before setCurrent, so the first game frame sees the
            // reset state.
            case 26:
                releaseImages();
                this.game.gameCanvas.paused = false;
                this.game.clock.hours = 0;
                this.game.clock.minutes = 0;
                this.game.clock.seconds = 0;
                this.game.clock.running = true;
                this.game.gameCanvas.level = 0;
                this.game.gameCanvas.score = 0;
                this.game.gameCanvas.resetGame();
                this.game.gameCanvas.nextDive = false;
                this.game.gameCanvas.finished = false;
                this.game.gameCanvas.scoreOne = -1;
                this.game.gameCanvas.scoreTwo = -1;
                this.game.gameCanvas.scoreThree = -1;
                this.game.gameCanvas.loadImages();
                this.game.gameCanvas.exiting = false;
                this.game.gameLoop.state = 1;
                this.game.display.setCurrent(this.game.gameCanvas);
                break;
            // in-game menu selections
            case 30:
                // Continue Game goes to screen 10, which resumes directly while the game canvas is
                // exiting.
                this.screen = 10;
                break;
            case 31:
                // New Game clears exiting first, so screen 10 shows its text page and select there
                // leads to the full reset at 26.
                this.game.gameCanvas.exiting = false;
                this.screen = 10;
                break;
            case 32:
                // Back to the main menu with the first item selected, since menuIndex was last
                // used in the in-game menu's 0 to 3 range.
                this.menuIndex = 0;
                this.screen = 2;
                break;
            case 33:
                // Exit goes through screen 16.
                this.screen = 16;
                break;
            // Letter picker on black: a row of 15 letters at unscaled x 50 + 10 i and y 30, braces
            // at both ends, and a button image near the bottom.
            case 60:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);

                this.game.whiteFont.drawString(g, "select your country", 120 * this.game.screenWidth / 240, 10 * this.game.screenHeight / 320, this.game.centerAnchor);

                this.game.whiteFont.drawString(g, "{", 42 * this.game.screenWidth / 240, 30 * this.game.screenHeight / 320, this.game.centerAnchor);
                this.game.whiteFont.drawString(g, "}", 199 * this.game.screenWidth / 240, 30 * this.game.screenHeight / 320, this.game.centerAnchor);

                // Up to letter 14 the row shows a to o. Past that it slides so the selected letter
                // is the last one shown: countryIndex 20 starts the row at index 6, g, and ends it
                // at u.
                for (int i = 0; i < 15; i++) {
                    if (this.countryIndex < 15) {
                        if (i == this.countryIndex) {
                            this.game.whiteFont.drawString(g, this.alphabet[i], 50 + i * 10, 30, this.game.centerAnchor);
                        } else {
                            this.game.whiteFont.drawString(g, this.alphabet[i], 50 + i * 10, 30, this.game.centerAnchor);
                        }
                    } else {
                        this.game.whiteFont.drawString(g, this.alphabet[i + (this.countryIndex - 14)], 50 + i * 10, 30, this.game.centerAnchor);
                    }
                }
                String[] countryNames = null;

                for (int i = 0; i < countryNames.length; i++) {
                    this.game.whiteFont.drawString(g, countryNames[i], 120, 50 + i * 10, this.game.centerAnchor);
                }
                g.drawImage(this.buttonImage, 120, 280, Graphics.TOP | Graphics.HCENTER);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the key to a game action first and moves the selection for the current screen. Codes
     * without a matching action fall to the default branch, which repeats the numeric-key moves
     * and handles the left and right key groups. It is also called by pointerReleased with the
     * keypad's code. Any exception inside is dropped, and that key then has no further effect.
     */
    public final void keyPressed(int keyCode) {
        try {
            switch (getGameAction(keyCode)) {
                case UP:
                case KEY_NUM2:
                    if (this.screen == 2) {
                        // Wraps upward: from 0 the selection goes to length - 1, which is 6 in the
                        // main menu and 3 in the in-game menu.
                        this.menuIndex = (this.menuIndex <= 0 ? this.menuIndex + (this.mainMenuItems.length - 1) : this.menuIndex - 1);
                    } else if (this.screen == 3) {
                        this.menuIndex = (this.menuIndex <= 0 ? this.menuIndex + (this.gameMenuItems.length - 1) : this.menuIndex - 1);
                    } else if (this.screen == 20) {
                        // Up on the screen 20 grid moves from the bottom row to the top (2 to 0, 3
                        // to 1); the top row stays put.
                        if (this.subIndex == 2) {
                            this.subIndex = 0;
                        } else if (this.subIndex == 3) {
                            this.subIndex = 1;
                        }
                    } else if ((this.screen == 10) && (this.pageIndex == 1)) {
                        // Screen 10 has two pages, and up only leaves page 1.
                        this.pageIndex -= 1;
                    } else if (this.screen == 60) {
                        this.countryScroll = (this.countryScroll <= 0 ? this.countryScroll + (((String[])null).length - 1) : this.countryScroll - 1);

                    }
                    break;
                case LEFT:
                case KEY_NUM4:
                    if (this.screen == 60) {
                        // Left wraps from a (0) to z (25); changing the letter resets the list
                        // row.
                        this.countryIndex = (this.countryIndex <= 0 ? this.countryIndex + 25 : this.countryIndex - 1);

                        this.countryScroll = 0;
                    } else if (this.screen == 20) {
                        if (this.subIndex == 1) {
                            this.subIndex = 0;
                        } else if (this.subIndex == 3) {
                            this.subIndex = 2;
                        }
                    }
                    break;
                case RIGHT:
                case KEY_NUM6:
                    if (this.screen == 60) {
                        // Right wraps from z (25) back to a (0).
                        this.countryIndex = (this.countryIndex >= 25 ? 0 : this.countryIndex + 1);

                        this.countryScroll = 0;
                    } else if (this.screen == 20) {
                        if (this.subIndex == 0) {
                            this.subIndex = 1;
                        } else if (this.subIndex == 2) {
                            this.subIndex = 3;
                        }
                    }
                    break;
                case DOWN:
                case KEY_NUM8:
                    if (this.screen == 2) {
                        this.menuIndex = (this.menuIndex >= this.mainMenuItems.length - 1 ? 0 : this.menuIndex + 1);
                    } else if (this.screen == 3) {
                        this.menuIndex = (this.menuIndex >= this.gameMenuItems.length - 1 ? 0 : this.menuIndex + 1);
                    }
                    // Down on the screen 20 grid moves from the top row to the bottom (0 to 2, 1
                    // to 3); on screen 10, down goes from page 0 to page 1.
                    if (this.screen == 20) {
                        if (this.subIndex == 0) {
                            this.subIndex = 2;
                        } else if (this.subIndex == 1) {
                            this.subIndex = 3;
                        }
                    } else if ((this.screen == 10) && (this.pageIndex == 0)) {
                        this.pageIndex += 1;
                    } else if (this.screen == 60) {
                        this.countryScroll = (this.countryScroll >= ((String[])null).length - 1 ? 0 : this.countryScroll + 1);

                    }
                    break;
                // Select uses the same transition table that the left key group reaches through
                // the default branch.
                case FIRE:
                case KEY_NUM5:
                    handleSelect();
                    break;

                // Raw KEY_NUM2, KEY_NUM8, KEY_NUM6 and KEY_NUM4 repeat the up, down, right and
                // left moves above for the same screens.
                default:
                    if ((keyCode == KEY_NUM2) && (this.screen == 2)) {
                        this.menuIndex = (this.menuIndex <= 0 ? this.menuIndex + (this.mainMenuItems.length - 1) : this.menuIndex - 1);
                    } else if ((keyCode == KEY_NUM2) && (this.screen == 3)) {
                        this.menuIndex = (this.menuIndex <= 0 ? this.menuIndex + (this.gameMenuItems.length - 1) : this.menuIndex - 1);
                    } else if ((keyCode == KEY_NUM2) && (this.screen == 20)) {
                        if (this.subIndex == 2) {
                            this.subIndex = 0;
                        } else if (this.subIndex == 3) {
                            this.subIndex = 1;
                        }
                    } else if ((keyCode == KEY_NUM2) && (this.screen == 10) && (this.pageIndex == 1)) {
                        this.pageIndex -= 1;
                    } else if ((keyCode == KEY_NUM2) && (this.screen == 60)) {
                        this.countryScroll = (this.countryScroll <= 0 ? this.countryScroll + (((String[])null).length - 1) : this.countryScroll - 1);

                    } else if ((keyCode == KEY_NUM8) && (this.screen == 2)) {
                        this.menuIndex = (this.menuIndex >= this.mainMenuItems.length - 1 ? 0 : this.menuIndex + 1);
                    } else if ((keyCode == KEY_NUM8) && (this.screen == 3)) {
                        this.menuIndex = (this.menuIndex >= this.gameMenuItems.length - 1 ? 0 : this.menuIndex + 1);
                    }
                    if ((keyCode == KEY_NUM8) && (this.screen == 20)) {
                        if (this.subIndex == 0) {
                            this.subIndex = 2;
                        } else if (this.subIndex == 1) {
                            this.subIndex = 3;
                        }
                    } else if ((keyCode == KEY_NUM8) && (this.screen == 10) && (this.pageIndex == 0)) {
                        this.pageIndex += 1;
                    } else if ((keyCode == KEY_NUM8) && (this.screen == 60)) {
                        this.countryScroll = (this.countryScroll >= ((String[])null).length - 1 ? 0 : this.countryScroll + 1);

                    } else if ((keyCode == KEY_NUM6) && (this.screen == 60)) {
                        this.countryIndex = (this.countryIndex >= 25 ? 0 : this.countryIndex + 1);

                        this.countryScroll = 0;
                    } else if ((keyCode == KEY_NUM6) && (this.screen == 20)) {
                        if (this.subIndex == 0) {
                            this.subIndex = 1;
                        } else if (this.subIndex == 2) {
                            this.subIndex = 3;
                        }
                    } else if ((keyCode == KEY_NUM4) && (this.screen == 60)) {
                        this.countryIndex = (this.countryIndex <= 0 ? this.countryIndex + 25 : this.countryIndex - 1);

                        this.countryScroll = 0;
                    } else if ((keyCode == KEY_NUM4) && (this.screen == 20)) {
                        if (this.subIndex == 1) {
                            this.subIndex = 0;
                        } else if (this.subIndex == 3) {
                            this.subIndex = 2;
                        }
                    } else {
                        // Left group (21, -21, KEY_STAR, -6) on screen 14. The first press sets
                        // rankingShown and then requests the download, so the flag stays set even
                        // if the download throws; the next paint shows the ranking view. A press
                        // while the ranking is shown returns to the main menu and clears the flag.
                        if (((keyCode == 21) || (keyCode == -21) || (keyCode == KEY_STAR) || (keyCode == -6)) && (this.screen == 14)) {
                            
                            if (!this.game.rankingShown) {
                                try {
                                    this.game.rankingShown = true;
                                    this.game.highScoreLoader.download();
                                }
                                catch (Exception e) {
                                }
                            } else {
                                this.screen = 2;
                                this.game.rankingShown = false;
                            }
                            break;
                        }
                        // Right group (22, -22, KEY_POUND, -7) backs out of screen 14 to the main
                        // menu.
                        if (((keyCode == 22) || (keyCode == -22) || (keyCode == KEY_POUND) || (keyCode == -7)) && (this.screen == 14)) {
                            this.screen = 2;
                            break;
                        }
                        // Yes on the submit prompt: marks the form pending and makes it the
                        // current displayable.
                        if (((keyCode == 21) || (keyCode == -21) || (keyCode == KEY_STAR) || (keyCode == -6)) && (this.screen == 24)) {
                            this.game.scoreSubmitForm.pending = true;
                            this.game.display.setCurrent(this.game.scoreSubmitForm);
                            break;
                        }
                        if (((keyCode == 22) || (keyCode == -22) || (keyCode == KEY_POUND) || (keyCode == -7)) && (this.screen == 24)) {
                            // No on the submit prompt. If every one of the five stored scores is
                            // at least the current score, it just returns to the main menu.
                            // Otherwise it clears the form's pending flag first.
                            if ((this.game.highScoreStore.scores[0] >= this.game.gameCanvas.score) && (this.game.highScoreStore.scores[1] >= this.game.gameCanvas.score) && (this.game.highScoreStore.scores[2] >= this.game.gameCanvas.score) && (this.game.highScoreStore.scores[3] >= this.game.gameCanvas.score) && (this.game.highScoreStore.scores[4] >= this.game.gameCanvas.score)) {
                                this.screen = 2;
                            } else {
                                this.game.scoreSubmitForm.pending = false;
                                this.screen = 2;
                            }
                            break;
                        }
                        // Yes on the sound prompt starts the intro player and shows the intro
                        // image.
                        if (((keyCode == 21) || (keyCode == -21) || (keyCode == KEY_STAR) || (keyCode == -6)) && (this.screen == -1)) {
                            this.game.introPlayer.start();
                            this.screen = 1;
                            break;
                        }
                        // No on the sound prompt stops the player, sets soundOff and the sound
                        // label, and shows the intro image.
                        if (((keyCode == 22) || (keyCode == -22) || (keyCode == KEY_POUND) || (keyCode == -7)) && (this.screen == -1)) {
                            this.game.introPlayer.stop();
                            this.screen = 1;
                            this.mainMenuItems[2] = "Sound Off";
                            this.soundOff = 1;
                            break;
                        }
                        // Keys outside the left group stop here; the left group acts as select on
                        // every screen not handled above.
                        if ((keyCode != 21) && (keyCode != -21) && (keyCode != KEY_STAR) && (keyCode != -6)) {
                            break;
                        }
                        handleSelect();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns a tap on the drawn keypad into a pending key. Keys are tested in a fixed order, each
     * with keypadX, keypadY, keypadWidth and a height of 70, and the first hit wins. Its key code
     * and index are stored on the game object for pointerReleased and for paint's highlight.
     */
    public final void pointerPressed(int x, int y) {
        // Taps count only inside the region given as (0, screenHeight, screenWidth, screenHeight),
        // and only while no keypad key is already held.
        if ((GeometryUtil.isInside(x, y, 0, this.game.screenHeight, this.game.screenWidth, this.game.screenHeight)) && (!this.game.keypadPressed)) {
            // Indices 7 to 16 are the digit keys 0 to 9.
            if (GeometryUtil.isInside(x, y, this.game.keypadX[7], this.game.keypadY[7], this.game.keypadWidth[7], 70)) {
                this.game.pressedKeyCode = KEY_NUM0;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 7;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[8], this.game.keypadY[8], this.game.keypadWidth[8], 70)) {
                this.game.pressedKeyCode = KEY_NUM1;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 8;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[9], this.game.keypadY[9], this.game.keypadWidth[9], 70)) {
                this.game.pressedKeyCode = KEY_NUM2;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 9;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[10], this.game.keypadY[10], this.game.keypadWidth[10], 70)) {
                this.game.pressedKeyCode = KEY_NUM3;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 10;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[11], this.game.keypadY[11], this.game.keypadWidth[11], 70)) {
                this.game.pressedKeyCode = KEY_NUM4;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 11;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[12], this.game.keypadY[12], this.game.keypadWidth[12], 70)) {
                this.game.pressedKeyCode = KEY_NUM5;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 12;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[13], this.game.keypadY[13], this.game.keypadWidth[13], 70)) {
                this.game.pressedKeyCode = KEY_NUM6;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 13;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[14], this.game.keypadY[14], this.game.keypadWidth[14], 70)) {
                this.game.pressedKeyCode = KEY_NUM7;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 14;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[15], this.game.keypadY[15], this.game.keypadWidth[15], 70)) {
                this.game.pressedKeyCode = KEY_NUM8;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 15;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[16], this.game.keypadY[16], this.game.keypadWidth[16], 70)) {
                this.game.pressedKeyCode = KEY_NUM9;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 16;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[0], this.game.keypadY[0], this.game.keypadWidth[0], 70)) {
                this.game.pressedKeyCode = KEY_STAR;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 0;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[2], this.game.keypadY[2], this.game.keypadWidth[2], 70)) {
                this.game.pressedKeyCode = KEY_POUND;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 2;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[3], this.game.keypadY[3], this.game.keypadWidth[3], 70)) {
                this.game.pressedKeyCode = KEY_NUM4;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 3;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[4], this.game.keypadY[4], this.game.keypadWidth[4], 70)) {
                this.game.pressedKeyCode = KEY_NUM2;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 4;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[5], this.game.keypadY[5], this.game.keypadWidth[5], 70)) {
                this.game.pressedKeyCode = KEY_NUM8;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 5;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[6], this.game.keypadY[6], this.game.keypadWidth[6], 70)) {
                this.game.pressedKeyCode = KEY_NUM6;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 6;
            } else if (GeometryUtil.isInside(x, y, this.game.keypadX[1], this.game.keypadY[1], this.game.keypadWidth[1], 70)) {
                this.game.pressedKeyCode = KEY_NUM5;
                this.game.keypadPressed = true;
                this.game.pressedKeypadKey = 1;
            }
        }
    }

    /**
     * Completes a tap. It clears keypadPressed first so paint draws the key released and new taps
     * are accepted, then replays the stored code as a press followed by a release.
     */
    public final void pointerReleased(int x, int y) {
        if (!this.game.keypadPressed) {
            return;
        }
        this.game.keypadPressed = false;
        keyPressed(this.game.pressedKeyCode);
        keyReleased(this.game.pressedKeyCode);
    }

    /**
     * Select transition table keyed on the current screen; screens not listed ignore select. The
     * new screen code acts on the next paint.
     */
    private void handleSelect() {
        switch (this.screen) {
            case 1:
                this.screen = 2;
                break;
            case 2:
                // Main items 0 to 6 become screens 10 to 16, so Top Score (3) becomes 13.
                this.screen = (this.menuIndex + 10);
                break;
            case 3:
                // In-game items 0 to 3 become the command screens 30 to 33.
                this.screen = (this.menuIndex + 30);
                break;
            case 10:
                this.screen = 26;
                break;
            case 11:
                this.screen = 2;
                break;
            case 13:
                this.screen = 2;
                break;
            case 14:
                // Select on screen 14 acts only once the ranking is shown; before that, the left
                // key group requests it.
                if (this.game.rankingShown) {
                    this.screen = 2;
                    this.game.rankingShown = false;
                }
                break;
            case 15:
                this.screen = 2;
                break;
            // Statistics confirmed: moves to the submit prompt, inserts the current score into the
            // top five, and saves.
            case 21:
                this.screen = 24;
                // insert the new score into the sorted top-score table, shifting lower entries down
                for (int i = 0; i < this.game.highScoreStore.scores.length; i++) {
                    // Entries at least as high as the new score stay ahead of it, so a tie places
                    // the new score below the existing entry.
                    if (this.game.highScoreStore.scores[i] >= this.game.gameCanvas.score)
                    {
                        continue;
                    }
                    // Each step swaps slot i with slot j + 1, moving the old entries down one
                    // place and leaving the lowest in slot i to be overwritten. For 90 70 50 30 10
                    // and a new 60, i is 2. j = 2 gives 90 70 30 50 10, j = 3 gives 90 70 10 50
                    // 30, and the write gives 90 70 60 50 30, dropping the 10.
                    for (int j = i; j < this.game.highScoreStore.scores.length - 1; j++) {
                        int k = this.game.highScoreStore.scores[(j + 1)];
                        String temp = this.game.highScoreStore.names[(j + 1)];
                        this.game.highScoreStore.scores[(j + 1)] = this.game.highScoreStore.scores[i];
                        this.game.highScoreStore.names[(j + 1)] = this.game.highScoreStore.names[i];
                        this.game.highScoreStore.scores[i] = k;
                        this.game.highScoreStore.names[i] = temp;
                    }
                    // The name comes from the submit form's playerName, and the break stops after
                    // one insertion.
                    this.game.highScoreStore.scores[i] = this.game.gameCanvas.score;
                    this.game.highScoreStore.names[i] = this.game.scoreSubmitForm.playerName;

                    break;
                }
                // Saved on every confirmation, including when the score did not enter the table.
                this.game.highScoreStore.save();
                break;
            default:
                break;
        }
    }
}
