/*
 * Checks the rules beneath the menu features on the running MIDlet: what the record store keeps
 * across a restart, how a confirmed game enters the top five, how tenths are printed, how
 * BitmapFont.wrapText breaks text, how ranking entries are decoded, which typed digits count, and
 * how the submit form treats empty fields and a missing server. Several tests set game fields
 * directly and jump menuCanvas.screen to a screen, skipping the play that would lead there.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The rules the jobs rest on, each through the running MIDlet. */
public class GameRulesTest {

    @Test
    public void recordStoreKeepsEveryFieldAcrossARestart() {
        Handset phone = new Handset();
        phone.toMainMenu();
        SuperStarDiving_N360_640 game = phone.game;
        // The fields are set by hand, so save() must be called and must write every one of them;
        // after the restart each is compared, the eight menu statistics in one array.
        game.highScoreStore.names = new String[] { "Ann", "Bo", "Cy", "Di", "Ed" };
        game.highScoreStore.scores = new int[] { 512, 401, 99, 12, 3 };
        game.playerName = "Ann";
        game.playerEmail = "ann@mail.example";
        MenuCanvas menu = game.menuCanvas;
        menu.diveCount = 6;
        menu.maxScore = 210;
        menu.minScore = 7;
        menu.averageScore = 85;
        menu.totalScore = 913;
        menu.hours = 1;
        menu.minutes = 2;
        menu.seconds = 3;
        game.highScoreStore.save();

        phone.restart();
        assertArrayEquals(new String[] { "Ann", "Bo", "Cy", "Di", "Ed" }, phone.game.highScoreStore.names);
        assertArrayEquals(new int[] { 512, 401, 99, 12, 3 }, phone.game.highScoreStore.scores);
        assertEquals("Ann", phone.game.playerName);
        assertEquals("ann@mail.example", phone.game.playerEmail);
        menu = phone.game.menuCanvas;
        assertArrayEquals(new int[] { 6, 210, 7, 85, 913, 1, 2, 3 }, new int[] { menu.diveCount, menu.maxScore,
                menu.minScore, menu.averageScore, menu.totalScore, menu.hours, menu.minutes, menu.seconds });
    }

    @Test
    public void okOnTheStatisticsPutsTheGameInItsPlaceInTheTopFive() {
        Handset phone = new Handset();
        phone.toMainMenu();
        HighScoreStore store = phone.game.highScoreStore;
        store.names = new String[] { "A", "B", "C", "D", "E" };
        store.scores = new int[] { 50, 40, 30, 20, 10 };

        // 35 lands between 40 and 30: lower scores shift down one place, 10 falls off, and the new
        // slot holds no name.
        confirmStatistics(phone, 35);
        assertArrayEquals(new int[] { 50, 40, 35, 30, 20 }, store.scores);
        assertArrayEquals(new String[] { "A", "B", null, "C", "D" }, store.names);
        // 60 takes first place and pushes 20 out; 30 then equals the lowest kept score, and the
        // values stay as they were.
        confirmStatistics(phone, 60);
        assertArrayEquals(new int[] { 60, 50, 40, 35, 30 }, store.scores);
        confirmStatistics(phone, 30);
        assertArrayEquals(new int[] { 60, 50, 40, 35, 30 }, store.scores);
    }

    /**
     * Sets the game's total, jumps straight to the statistics screen (21) and confirms it, which
     * inserts the score; the right soft key then declines submitting and returns to the main menu.
     */
    private static void confirmStatistics(Handset phone, int gameScore) {
        phone.game.gameCanvas.score = gameScore;
        phone.game.menuCanvas.screen = 21;
        phone.press(Handset.SELECT);
        phone.waitForScreen(24);
        phone.press(Handset.RIGHT_SOFT);
        phone.waitForScreen(2);
    }

    @Test
    public void topScoresShowInTenthsWithAtLeastTwoWholeDigits() {
        Handset phone = new Handset();
        phone.toMainMenu();
        // Scores are tenths: 1234 prints 123.4, while 45 and 5 are padded to 04.5 and 00.5 so at
        // least two whole digits show.
        phone.game.highScoreStore.scores = new int[] { 1234, 280, 45, 5, 0 };
        phone.choose(3);
        assertTrue(phone.shown().contains("\n1\n123.4\n2\n28.0\n3\n04.5\n4\n00.5\n5\n00.0\n"));
    }

    @Test
    public void wrapTextBreaksBetweenWordsAtTheWidth() {
        Handset phone = new Handset();
        // Forty words of five known spellings, so every break can be checked to fall between
        // words.
        String text = "";
        for (int i = 0; i < 8; i++) {
            text += "one three seven eleven fifteen ";
        }
        text = text.trim();
        // Each line must hold whole words, and the lines joined with nothing added must rebuild
        // the text, so the spaces at breaks stay inside the lines.
        String[] lines = BitmapFont.wrapText(text, phone.game.whiteFont, 250);
        assertTrue(lines.length > 2);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], lines[i].trim().matches("((one|three|seven|eleven|fifteen) ?)+"));
            joined.append(lines[i]);
        }
        assertEquals(text, joined.toString());

        // A 52-letter run with no space is too wide for 250 pixels, so it is cut inside the word
        // into exactly two pieces that join back unchanged.
        String[] unbroken = BitmapFont.wrapText("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZ", phone.game.whiteFont, 250);
        assertEquals(2, unbroken.length);
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZ", unbroken[0] + unbroken[1]);

        // A newline forces a break and is itself dropped; width 120 must give more lines than 250
        // for the same text.
        assertArrayEquals(new String[] { "one", "two" }, BitmapFont.wrapText("one\ntwo", phone.game.whiteFont, 250));
        assertTrue(BitmapFont.wrapText(text, phone.game.whiteFont, 120).length > lines.length);
    }

    @Test
    public void rankingSplitsEntriesAndDecodesUnicodeEscapes() throws Exception {
        Process server = Handset.startScoreServer();
        try {
            // Names go percent-encoded in UTF-8; the score travels as text, so "07.0" comes back
            // as sent.
            Handset.request("scoresubmission.asp?game=diving&name=%C3%85se%20%C3%98deg%C3%A5rd&score=41.0");
            Handset.request("scoresubmission.asp?game=diving&name=%C3%89mile&score=33.5");
            Handset.request("scoresubmission.asp?game=diving&name=Bob&score=07.0");
            Handset phone = new Handset();
            phone.toMainMenu();
            phone.choose(4);
            phone.press(Handset.LEFT_SOFT);
            phone.waitUntil("the ranking", () -> phone.game.rankingLines != null && phone.game.rankingLines[2] != null);
            // rankingEntries keeps each entry as received, with non-ASCII letters as literal
            // backslash-u escapes; rankingLines holds them decoded. Arrays.copyOf pads with null,
            // so the fourth slot is null either way.
            assertEquals("\\u00c5se \\u00d8deg\\u00e5rd 41.0", phone.game.rankingEntries[0]);
            assertArrayEquals(new String[] { "\u00c5se \u00d8deg\u00e5rd 41.0", "\u00c9mile 33.5", "Bob 07.0", null },
                    java.util.Arrays.copyOf(phone.game.rankingLines, 4));
        } finally {
            server.destroy();
        }
    }

    @Test
    public void diveCountsOnlyTheDigitsTypedInOrder() {
        Handset phone = new Handset();
        phone.toMainMenu();
        phone.startGame();
        DivingCanvas canvas = phone.game.gameCanvas;
        phone.jump();
        int[] digits = canvas.digitSequence;
        // A wrong digit first: (digits[0] + 1) % 10 never equals digits[0], e.g. 3 for 2 and 0 for
        // 9; then the first two digits in order.
        phone.press(Canvas.KEY_NUM0 + (digits[0] + 1) % 10);
        phone.press(Canvas.KEY_NUM0 + digits[0]);
        phone.press(Canvas.KEY_NUM0 + digits[1]);
        // Only the two in-order digits count, and the wrong one does not reset the count; with two
        // counted, entry scores 4 and dive scores 90 - 3 * 18 = 36.
        phone.waitUntil("the score card", () -> canvas.rowsShown == 25);
        assertEquals(2, canvas.tapCount);
        assertEquals(4, canvas.entryScore);
        assertEquals(90 - 3 * 18, canvas.diveScore);
        assertEquals(canvas.jumpScore + canvas.diveScore + canvas.entryScore, canvas.scoreOne);
    }

    @Test
    public void submitFormRefusesAnEmptyNameOrEmailWithAnAlert() throws Exception {
        Process server = Handset.startScoreServer();
        try {
            Handset phone = new Handset();
            phone.toMainMenu();
            // Jumping to screen 24 reaches the submit screen without playing a game.
            phone.game.menuCanvas.screen = 24;
            phone.press(Handset.LEFT_SOFT);
            ScoreSubmitForm form = phone.game.scoreSubmitForm;
            phone.waitUntil("the form", () -> phone.display().getCurrent() == form);
            // Each pair leaves one field empty: OK must raise an error alert that gives way to the
            // form again, with playerName still "" and the server's listing empty.
            String[][] entries = { { "Ann", "" }, { "", "ann@mail.example" } };
            for (int i = 0; i < entries.length; i++) {
                ((TextField) form.get(0)).setString(entries[i][0]);
                ((TextField) form.get(1)).setString(entries[i][1]);
                phone.command("OK");
                phone.waitUntil("the alert", () -> phone.display().getCurrent() instanceof Alert);
                assertEquals(AlertType.ERROR, ((Alert) phone.display().getCurrent()).getType());
                phone.waitUntil("the form again", () -> phone.display().getCurrent() == form);
            }
            assertEquals("", phone.game.playerName);
            assertEquals("", Handset.request("globalhighscore1.asp?game=diving&name=&email="));

            server.destroy(); // the server gone: the form stays, Cancel leads to a menu that goes on
            server.waitFor();
            ((TextField) form.get(0)).setString("Ann");
            ((TextField) form.get(1)).setString("ann@mail.example");
            phone.command("OK");
            // With the server gone, a valid OK still starts a submission; once its state reaches
            // 10 or more, Cancel must lead to the main menu and a new game must still start.
            phone.waitUntil("the submission", () -> phone.game.scoreSubmitter.state >= 10);
            phone.command("Cancel");
            phone.waitForScreen(2);
            phone.startGame();
        } finally {
            server.destroy();
        }
    }
}
