/*
 * Drives the diving MIDlet end to end through Handset, which boots it in a headless MicroEmulator,
 * sends key and pointer events, and reads back what each screen paints. Each test walks from the
 * sound prompt (screen -1) to the main menu (2) and on to one feature. It synchronises by polling
 * menuCanvas.screen, menuIndex and DivingCanvas fields rather than by sleeping a fixed time.
 * Main-menu items open screen 10 plus their index, so Instructions is 11 and Top Score 13. Tests
 * that use the network start a local score server first and destroy it in finally, so a failed
 * assertion leaves no process running.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** One test a job of the game, each through the MIDlet as MicroEmulator runs it. */
public class GameJobsTest {

    @Test
    public void startPassesLoadingSoundPromptAndIntroToTheMainMenu() throws Exception {
        Handset phone = new Handset();
        // Checked at once after start, while the menu canvas still holds its initial screen 0 and
        // before the prompt (-1) replaces it.
        assertEquals(0, phone.game.menuCanvas.screen);
        phone.waitForScreen(-1);
        String prompt = phone.shown();
        assertTrue(prompt, prompt.contains("Yes") && prompt.contains("No"));
        // The left soft key answers Yes, so the intro (screen 1) must start its music; the No path
        // is checked in soundToggleSwitchesTheLabelAndTheIntroMusic.
        phone.press(Handset.LEFT_SOFT);
        phone.waitForScreen(1);
        assertEquals(Player.STARTED, phone.game.introPlayer.getState());
        phone.press(Handset.SELECT);
        phone.waitForScreen(2);
        // Handset.shown joins every drawn string with newlines and collapses runs, hence the
        // leading and trailing newline; the item order fixes the indices used below, Start Game 0
        // through Exit 6.
        assertEquals("\nStart Game\nInstructions\nSound ON\nTop Score\nGlobal Scorecard\nAbout Examplesoft\nExit\n",
                phone.shown());

        // Pausing and resuming through MIDletAccess mimics the phone suspending the MIDlet; a DOWN
        // press that still moves the stars from 0 to 1 shows the menu kept its state and key
        // handling after startApp.
        MIDletAccess access = MIDletBridge.getMIDletAccess(phone.game);
        access.pauseApp();
        access.startApp(); // resumed: the game goes on where it was
        phone.press(Handset.DOWN);
        phone.waitUntil("the menu after resuming", () -> phone.game.menuCanvas.menuIndex == 1);
    }

    @Test
    public void mainMenuMovesWithArrowsDigitsAndTouchKeypad() {
        Handset phone = new Handset();
        phone.toMainMenu();
        phone.press(Handset.DOWN);
        phone.waitUntil("arrow down", () -> phone.game.menuCanvas.menuIndex == 1);
        // Digit 8 steps down like the arrow and digit 2 steps up, so here the index goes from 1 to
        // 2.
        phone.press(Canvas.KEY_NUM8);
        phone.waitUntil("key 8", () -> phone.game.menuCanvas.menuIndex == 2);
        // Pointer coordinates hit the on-screen keypad of the 360 by 640 display; (225, 465) is
        // its 8 key and moves the index from 2 to 3.
        phone.touch(225, 465); // keypad key 8
        phone.waitUntil("touch 8", () -> phone.game.menuCanvas.menuIndex == 3);
        // This touch must be ignored: the next wait expects exactly one step up, from 3 to 2,
        // which would fail if this touch had moved the stars.
        phone.touch(180, 100); // outside the keypad: no key
        phone.touch(135, 465); // keypad key 2
        phone.waitUntil("touch 2", () -> phone.game.menuCanvas.menuIndex == 2);
        phone.press(Canvas.KEY_NUM2);
        phone.waitUntil("key 2", () -> phone.game.menuCanvas.menuIndex == 1);
        phone.press(Handset.UP);
        phone.waitUntil("arrow up", () -> phone.game.menuCanvas.menuIndex == 0);
        // Up from item 0 wraps to the last item, 6, and down from 6 wraps back to 0.
        phone.press(Handset.UP);
        phone.waitUntil("wrap to Exit", () -> phone.game.menuCanvas.menuIndex == 6);
        phone.press(Handset.DOWN);
        phone.waitUntil("wrap to Start Game", () -> phone.game.menuCanvas.menuIndex == 0);
        // Selecting item 0 opens screen 10, the 10-plus-index rule that Handset.choose relies on.
        phone.press(Handset.SELECT);
        phone.waitForScreen(10);
    }

    @Test
    public void instructionsShowTheWrappedTextAndGoBack() {
        Handset phone = new Handset();
        phone.toMainMenu();
        phone.choose(1);
        // The last drawn line is the Back label, and more than four lines before it show the text
        // was wrapped rather than drawn on one line.
        String[] lines = phone.shown().trim().split("\n");
        assertEquals("Back", lines[lines.length - 1]);
        assertTrue(lines.length > 4);
        // Rejoining with spaces and collapsing runs of spaces makes the check independent of where
        // the wrap broke and of spaces kept at line ends.
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length - 1; i++) {
            text.append(lines[i]).append(' ');
        }
        assertEquals("Press 5 to start your run. Press 5 again to jump at the right spot to ensure maximum lift. "
                + "Quickly press the numbers showing on the screen in sequence to execute the perfect dive "
                + "and score the maximum points.", text.toString().replaceAll(" +", " ").trim());
        phone.press(Handset.SELECT);
        phone.waitForScreen(2);
    }

    @Test
    public void soundToggleSwitchesTheLabelAndTheIntroMusic() {
        Handset phone = new Handset();
        // The prompt is answered No with the right soft key, so sound starts off: the intro player
        // is left prefetched, not started, and the menu label says so.
        phone.waitForScreen(-1);
        phone.press(Handset.RIGHT_SOFT);
        phone.waitForScreen(1);
        phone.press(Handset.SELECT);
        phone.waitForScreen(2);
        assertTrue(phone.shown().contains("\nSound Off\n"));
        assertEquals(Player.PREFETCHED, phone.game.introPlayer.getState());
        // Both presses go out before one wait; waiting on index 2 works because each press moves
        // the stars exactly one step.
        phone.press(Handset.DOWN);
        phone.press(Handset.DOWN);
        phone.waitUntil("the Sound item", () -> phone.game.menuCanvas.menuIndex == 2);
        // Each SELECT on the Sound item flips the setting; the intro player follows it, started
        // when on and back to prefetched when off, and the label is redrawn each time.
        phone.press(Handset.SELECT);
        phone.waitUntil("the music to play", () -> phone.game.introPlayer.getState() == Player.STARTED);
        assertTrue(phone.shown().contains("\nSound ON\n"));
        phone.press(Handset.SELECT);
        phone.waitUntil("the music to stop", () -> phone.game.introPlayer.getState() == Player.PREFETCHED);
        assertTrue(phone.shown().contains("\nSound OFF\n"));
    }

    @Test
    public void topScoreShowsTheBestGameAfterARestart() {
        Handset phone = new Handset();
        phone.toMainMenu();
        // Confirming the statistics screen (21) leads to the submit screen (24), by which point
        // the total has been filed in the top five; the right soft key then skips submitting.
        phone.playGame(true);
        int total = phone.game.gameCanvas.score;
        phone.press(Handset.SELECT);
        phone.waitForScreen(24);
        phone.press(Handset.RIGHT_SOFT);
        phone.waitForScreen(2);

        // Restart keeps the emulator's in-memory record stores, so the score shown afterwards must
        // come from the store, not from the old MIDlet instance.
        phone.restart();
        phone.toMainMenu();
        phone.choose(3);
        // Scores are tenths printed by Handset.format; the empty ranks hold 0, which prints "0" +
        // 0 + "." + 0, i.e. 00.0.
        assertEquals("\nTop5\nScore\n1\n" + Handset.format(total) + "\n2\n00.0\n3\n00.0\n4\n00.0\n5\n00.0\nBack\n",
                phone.shown());
    }

    @Test
    public void globalScorecardListsTheRankingAndFallsBackWhenTheServerIsGone() throws Exception {
        Process server = Handset.startScoreServer();
        try {
            // Both entries are posted straight over HTTP before the phone starts; the second name
            // is percent-encoded UTF-8 with a non-ASCII letter.
            Handset.request("scoresubmission.asp?game=diving&name=Ann&score=28.0&series=M3&email=a@b.example");
            Handset.request("scoresubmission.asp?game=diving&name=Zo%C3%AB&score=30.5&series=M3&email=z@b.example");
            Handset phone = new Handset();
            phone.toMainMenu();
            phone.choose(4);
            // Global Scorecard first shows a Continue prompt; the ranking is only fetched after
            // the left soft key.
            assertTrue(phone.shown().contains("\nContinue\n"));
            phone.press(Handset.LEFT_SOFT);
            // The fetch runs in the background, so the test polls until the second decoded line
            // exists; the higher score, 30.5, comes first.
            phone.waitUntil("the ranking", () -> phone.game.rankingLines != null && phone.game.rankingLines[1] != null);
            assertEquals("Zo\u00eb 30.5", phone.game.rankingLines[0]);
            String shown = phone.shown();
            // Handset.shown reads bitmap-font text glyph by glyph from the font file's atlas, so a
            // letter the font lacks is dropped: the screen reads "Zo 30.5" while rankingLines
            // keeps the full name.
            assertTrue(shown, shown.startsWith("\nGLOBAL RANKING\nZo 30.5\nAnn 28.0\n"));
            int[] row = phone.spans.get("Zo 30.5");
            // spans holds the left and right x of that drawn line; a line centred on the 360-pixel
            // screen has them summing to 360 within one pixel, e.g. 120 and 240.
            assertEquals(360, row[0] + row[1], 1); // centred on the 360-wide screen
            phone.press(Handset.LEFT_SOFT);
            phone.waitForScreen(2);

            // With the server killed and reaped, a fetch must fail without hanging: the left soft
            // key still returns to the main menu, and the item opens its Continue prompt again.
            server.destroy();
            server.waitFor();
            phone.choose(4);
            phone.press(Handset.LEFT_SOFT);
            phone.waitForScreen(2);
            phone.choose(4);
            assertTrue(phone.shown().contains("\nContinue\n"));
        } finally {
            // Destroyed again in case an assertion failed before the first destroy; on an ended
            // process this has no effect.
            server.destroy();
        }
    }

    @Test
    public void aboutShowsThePromoTextAndExitEndsTheMidlet() {
        Handset phone = new Handset();
        phone.toMainMenu();
        phone.choose(5);
        String shown = phone.shown();
        // shown() keeps the font's own line breaks, hence the space and newline inside the checked
        // text.
        assertTrue(shown, shown.startsWith("\nDid you know that Puffer is a fatal \ndelicacy? Now"));
        phone.press(Handset.SELECT);
        phone.waitForScreen(2);
        // The stars stay on About (5) after Back, so one DOWN reaches Exit (6).
        phone.press(Handset.DOWN);
        phone.waitUntil("Exit", () -> phone.game.menuCanvas.menuIndex == 6);
        phone.press(Handset.SELECT);
        // The MIDlet has ended once the emulator's current MIDlet is no longer this game instance.
        phone.waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != phone.game);
    }

    @Test
    public void playingThreeDivesScoresEachAndTotalsThem() {
        Handset phone = new Handset();
        phone.toMainMenu();
        phone.startGame();
        DivingCanvas canvas = phone.game.gameCanvas;
        // Typing every shown digit completes the sequence; the first score is the sum of its jump,
        // dive and entry parts, diveTotal equals it as the running total, and scoreTwo stays -1
        // until a second dive is scored.
        phone.dive(true);
        assertTrue(canvas.sequenceDone);
        assertEquals(canvas.jumpScore + canvas.diveScore + canvas.entryScore, canvas.scoreOne);
        assertEquals(canvas.scoreOne, canvas.diveTotal);
        assertEquals(-1, canvas.scoreTwo);
        phone.press(Handset.SELECT);
        phone.dive(true);
        assertTrue(canvas.scoreTwo > 0);
        phone.press(Handset.SELECT);
        // The third dive types no digits, so its dive part scores 0.
        phone.dive(false);
        assertEquals(0, canvas.diveScore);
        phone.press(Handset.SELECT);
        // The same scoreAnim wait Handset.playGame uses before the total; the total is the plain
        // sum of the three dive scores, printed in tenths.
        phone.waitUntil("the total score", () -> canvas.scoreAnim == 93);
        assertEquals(canvas.scoreOne + canvas.scoreTwo + canvas.scoreThree, canvas.score);
        assertTrue(phone.shown().contains("\nTOTAL SCORE:\n" + Handset.format(canvas.score) + "\n"));
        phone.press(Handset.SELECT);
        phone.waitForScreen(21);
    }

    @Test
    public void keyZeroOnTheScoreCardReplaysTheDive() {
        Handset phone = new Handset();
        phone.toMainMenu();
        phone.startGame();
        DivingCanvas canvas = phone.game.gameCanvas;
        phone.dive(true);
        int digits = canvas.tapCount;
        int score = canvas.scoreOne;
        // Key 0 on the score card starts a replay: back to phase 1 with the tap count cleared,
        // through the recorded jump into flight (phase 4), ending on the results again.
        phone.press(Canvas.KEY_NUM0);
        phone.waitUntil("the replay", () -> canvas.replayMode && canvas.phase == 1);
        assertEquals(0, canvas.tapCount);
        phone.waitUntil("the replayed jump", () -> canvas.phase == 4);
        phone.waitUntil("the replay's end", () -> canvas.showResults);
        // The replay reproduces the same number of taps and leaves scoreOne as it was.
        assertEquals(digits, canvas.tapCount);
        assertEquals(score, canvas.scoreOne);
    }

    @Test
    public void poundPausesAndResumesTheDiveAndItsMusic() throws Exception {
        Handset phone = new Handset();
        phone.toMainMenu();
        phone.startGame();
        DivingCanvas canvas = phone.game.gameCanvas;
        // The start wait from Handset.jump; SELECT then begins the run-up.
        phone.waitUntil("the dive's start", () -> canvas.scoreAnim == 47);
        phone.press(Handset.SELECT);
        phone.waitUntil("the run-up", () -> canvas.diverX > 50);
        // The pound key pauses: the canvas draws only the word pause, and the background music
        // drops back to prefetched.
        phone.press(Canvas.KEY_POUND);
        phone.waitUntil("pause", () -> canvas.paused);
        assertEquals("\npause\n", phone.shown());
        phone.waitUntil("the music to stop", () -> phone.game.backgroundPlayer.getState() == Player.PREFETCHED);
        // The first sleep lets a frame already under way finish; then the diver's x must not
        // change over 300 ms while paused.
        Thread.sleep(100);
        int x = canvas.diverX;
        Thread.sleep(300);
        assertEquals(x, canvas.diverX);
        // The right soft key resumes: the diver moves past the frozen x and the music starts
        // again.
        phone.press(Handset.RIGHT_SOFT);
        phone.waitUntil("resume", () -> !canvas.paused && canvas.diverX > x);
        phone.waitUntil("the music to play", () -> phone.game.backgroundPlayer.getState() == Player.STARTED);
    }

    @Test
    public void starOpensTheInGameMenuToContinueStartAnewOrLeave() {
        Handset phone = new Handset();
        phone.toMainMenu();
        phone.startGame();
        DivingCanvas canvas = phone.game.gameCanvas;
        phone.dive(false);
        phone.press(Canvas.KEY_STAR);
        phone.waitForScreen(3);
        assertEquals("\nContinue Game\nNew Game\nMain menu\nExit\n", phone.shown());
        // Continue Game returns to the same canvas unpaused, with the score card still fully shown
        // at 25 rows.
        phone.press(Handset.SELECT);
        phone.waitUntil("the dive again", () -> phone.display().getCurrent() == canvas && !canvas.paused);
        assertEquals(25, canvas.rowsShown);

        // The left soft key on the canvas opens the same in-game menu; DOWN picks New Game, which
        // shows screen 10 and then a canvas with scoreOne back at -1.
        phone.press(Handset.LEFT_SOFT);
        phone.waitForScreen(3);
        phone.press(Handset.DOWN);
        phone.press(Handset.SELECT);
        phone.waitForScreen(10);
        phone.press(Handset.SELECT);
        phone.waitUntil("a new game", () -> phone.display().getCurrent() == canvas && canvas.scoreOne == -1);

        // Two DOWN presses reach Main menu; with a game under way the main menu's first item reads
        // Continue Game.
        phone.press(Canvas.KEY_STAR);
        phone.waitForScreen(3);
        phone.press(Handset.DOWN);
        phone.press(Handset.DOWN);
        phone.press(Handset.SELECT);
        phone.waitForScreen(2);
        assertTrue(phone.shown().startsWith("\nContinue Game\nInstructions\n"));
    }

    @Test
    public void statisticsSumUpTheGameAndOkKeepsItInTheTopFive() {
        Handset phone = new Handset();
        phone.toMainMenu();
        phone.playGame(true);
        MenuCanvas menu = phone.game.menuCanvas;
        DivingCanvas canvas = phone.game.gameCanvas;
        // One three-dive game gives three dives, the highest and lowest of the three scores, the
        // integer average score / 3 (100 / 3 gives 33) and more than ten seconds of play.
        assertEquals(3, menu.diveCount);
        assertEquals(Math.max(canvas.scoreOne, Math.max(canvas.scoreTwo, canvas.scoreThree)), menu.maxScore);
        assertEquals(Math.min(canvas.scoreOne, Math.min(canvas.scoreTwo, canvas.scoreThree)), menu.minScore);
        assertEquals(canvas.score / 3, menu.averageScore);
        assertTrue(menu.seconds + 60 * menu.minutes > 10);
        // The screen draws all four labels, then their values in tenths, then the time as hours,
        // minutes and seconds.
        String shown = phone.shown();
        assertTrue(shown, shown.contains("\nTotal no of dives:\nmaximum score:\nlowest score:\naverage score:\n3\n"
                + Handset.format(menu.maxScore) + "\n" + Handset.format(menu.minScore) + "\n"
                + Handset.format(menu.averageScore) + "\nTotal time spent diving\n0 hrs " + menu.minutes + " mins "
                + menu.seconds + " secs\n"));
        phone.press(Handset.SELECT);
        phone.waitForScreen(24);
        // Confirming files the total in the top five; with no earlier scores it takes first place.
        assertEquals(canvas.score, phone.game.highScoreStore.scores[0]);

        // a weaker game, its last score card confirmed with the other select key (20): the records stay
        int first = canvas.score, best = menu.maxScore, lowest = menu.minScore;
        // The second game types no digits, so it scores lower; key 20 confirms its last score card
        // in place of SELECT.
        phone.press(Handset.RIGHT_SOFT);
        phone.waitForScreen(2);
        phone.startGame();
        for (int i = 0; i < 3; i++) {
            phone.dive(false);
            phone.press(i < 2 ? Handset.SELECT : 20);
        }
        phone.waitUntil("the total score", () -> canvas.scoreAnim == 93);
        phone.press(Handset.SELECT);
        phone.waitForScreen(21);
        // The statistics accumulate across games: six dives, the best kept from the first game,
        // the lowest taken over all six.
        assertEquals(6, menu.diveCount);
        assertEquals(best, menu.maxScore);
        assertEquals(Math.min(lowest, Math.min(canvas.scoreOne, Math.min(canvas.scoreTwo, canvas.scoreThree))), menu.minScore);
        phone.press(Handset.SELECT);
        phone.waitForScreen(24);
        // The weaker total goes second behind the first game, and the three unused ranks stay 0.
        assertArrayEquals(new int[] { first, canvas.score, 0, 0, 0 }, phone.game.highScoreStore.scores);
    }

    @Test
    public void submittingSendsTheScoreToTheServer() throws Exception {
        Process server = Handset.startScoreServer();
        try {
            Handset phone = new Handset();
            phone.toMainMenu();
            phone.playGame(true);
            int total = phone.game.gameCanvas.score;
            phone.press(Handset.SELECT);
            phone.waitForScreen(24);
            // Screen 24 offers submission; the left soft key opens the form with name and email
            // fields.
            assertTrue(phone.shown().startsWith("\nSubmit your score to compete"));
            phone.press(Handset.LEFT_SOFT);
            phone.waitUntil("the form", () -> phone.display().getCurrent() == phone.game.scoreSubmitForm);
            ((TextField) phone.game.scoreSubmitForm.get(0)).setString("Ann & Bo");
            ((TextField) phone.game.scoreSubmitForm.get(1)).setString("ann@mail.example");
            phone.command("OK");
            phone.waitUntil("the main menu", () -> phone.display().getCurrent() == phone.game.menuCanvas);
            assertEquals(2, phone.game.menuCanvas.screen);
            // The listing read back from the server shows the name with its spaces as underscores,
            // then the total in tenths, then "~~".
            assertEquals("Ann_&_Bo " + Handset.format(total) + "~~",
                    Handset.request("globalhighscore1.asp?game=diving&name=&email="));
        } finally {
            server.destroy();
        }
    }
}
