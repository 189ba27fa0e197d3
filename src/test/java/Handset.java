import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Test helper: runs the MIDlet in MicroEmulator and works it as the handset's user would. */
final class Handset {
    /**
     * These are the codes the canvas receives for these keys; they are negative so they never
     * clash with Canvas.KEY_NUM0 to KEY_NUM9.
     */
    static final int SELECT = -5, UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    SuperStarDiving_N360_640 game;

    Handset() {
        // Each Handset starts a fresh headless emulator with an in-memory record store and a 360
        // by 640 screen, the size shown() reports as its clip.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "360", "640",
                "SuperStarDiving_N360_640" });
        game = (SuperStarDiving_N360_640) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet anew in the same emulator, as the phone would; its record stores stay. */
    void restart() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // The MIDlet is a new instance, so any reference taken from the old game is left stale.
        game = (SuperStarDiving_N360_640) MIDletBridge.getCurrentMIDlet();
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
    }

    void press(int key) {
        // Both events are sent, so the game reacts whether it acts on the press or on the release.
        display().keyPressed(key);
        display().keyReleased(key);
    }

    void touch(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    /** Chooses the current screen's command with this label, as the soft key under it would. */
    void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        // The first command with a matching label is taken.
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, display().getCurrent());
                return;
            }
        }
        Assert.fail("no command " + label);
    }

    void waitUntil(String what, BooleanSupplier condition) {
        // Waits up to 30 s, then fails with the menu screen and the dive's state to show where it
        // stuck.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                DivingCanvas c = game.gameCanvas;
                Assert.fail("timed out waiting for " + what + " (screen " + game.menuCanvas.screen + ", dive level "
                        + c.level + " phase " + c.phase + " x " + c.diverX + " frame " + c.frame + ")");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void waitForScreen(int screen) {
        waitUntil("menu screen " + screen,
                () -> game.menuCanvas.screen == screen && display().getCurrent() == game.menuCanvas);
    }

    /** The bitmap font's glyphs by their place in its atlas (x << 8 | y), and the atlas's size, from the font file. */
    private static final java.util.Map<Integer, Character> GLYPHS = new java.util.HashMap<>();
    private static final int[] ATLAS = new int[2];
    static {
        try (java.io.DataInputStream font = new java.io.DataInputStream(Handset.class.getResourceAsStream("/15_Fugu_w.fnt"))) {
            // Each glyph record is 6 bytes: the character, then its x and y in the atlas, then 3
            // bytes not read here.
            byte[] record = new byte[6];
            // The records end where the PNG begins; 0x89 is the first byte of the PNG signature.
            for (font.readFully(record); record[0] != (byte) 0x89; font.readFully(record)) {
                // The key packs x into the high byte and y into the low byte, each from 0 to 255.
                GLYPHS.put((record[1] & 255) << 8 | record[2] & 255, (char) (record[0] & 255));
            }
            font.skipBytes(10); // the rest of the PNG signature, the IHDR length and name
            // Width and height are read big-endian, as the PNG header stores them.
            ATLAS[0] = font.readInt();
            ATLAS[1] = font.readInt();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Where each bitmap-font line of the screen last shown begins and ends (x), by its text. */
    final java.util.Map<String, int[]> spans = new java.util.HashMap<>();

    /** The texts the current screen draws, one a line: bitmap-font text (read from the glyphs it draws) and system-font text alike. */
    String shown() {
        final StringBuffer text = new StringBuffer();
        // spans describes only the screen drawn by this call.
        spans.clear();
        // This Graphics draws nothing; it records text instead.
        class Screen extends Graphics {
            StringBuffer line = new StringBuffer();
            int left, right, clipX, clipY, clipWidth;
            void endLine() {
                if (line.length() > 0) {
                    spans.put(line.toString(), new int[] { left, right });
                }
                text.append(line).append('\n');
                line = new StringBuffer();
            }
            public void drawString(String s, int x, int y, int anchor) {
                endLine();
                text.append(s).append('\n');
            }
            public int getClipX() {
                // Each bitmap-font string starts by asking for the clip, so that call marks the
                // end of the last line.
                endLine(); // a bitmap-font string begins
                return 0;
            }
            public int getClipY() { return 0; }
            public int getClipWidth() { return 360; }
            public int getClipHeight() { return 640; }
            public void setClip(int x, int y, int width, int height) {
                clipX = x;
                clipY = y;
                clipWidth = width;
            }
            public void drawImage(Image image, int x, int y, int anchor) {
                // A glyph is drawn by clipping to its cell and offsetting the whole atlas, so clip
                // minus image position gives its place in the atlas.
                Character glyph = GLYPHS.get((clipX - x) << 8 | (clipY - y));
                // Only the font atlas at a known glyph place counts; any other image is ignored.
                if (image.getWidth() == ATLAS[0] && image.getHeight() == ATLAS[1] && glyph != null) {
                    // left comes from the first glyph's clip and right from the end of the last
                    // glyph's clip.
                    left = line.length() == 0 ? clipX : left;
                    right = clipX + clipWidth;
                    line.append(glyph);
                }
            }
            public void setColor(int rgb) { }
            public void setColor(int red, int green, int blue) { }
            public void setFont(Font font) { }
            public void fillRect(int x, int y, int width, int height) { }
            public void drawRect(int x, int y, int width, int height) { }
            public void drawLine(int x1, int y1, int x2, int y2) { }
        }
        Screen screen = new Screen();
        display().paint(screen);
        screen.endLine();
        // Runs of newlines become one, and the result always begins and ends with "\n"; for
        // example "A\n\nB" gives "\nA\nB\n".
        return ("\n" + text + "\n").replaceAll("\n+", "\n");
    }

    /** Sound prompt answered Yes, intro left: the main menu. */
    void toMainMenu() {
        waitForScreen(-1);
        press(LEFT_SOFT);
        waitForScreen(1);
        press(SELECT);
        waitForScreen(2);
    }

    /** Moves the stars of the main menu to this item and selects it. */
    void choose(int item) {
        // Presses one DOWN at a time and waits for it to be seen, so no press is lost before the
        // next one.
        while (game.menuCanvas.menuIndex != item) {
            int index = game.menuCanvas.menuIndex;
            press(DOWN);
            waitUntil("the stars to move", () -> game.menuCanvas.menuIndex != index);
        }
        press(SELECT);
        waitForScreen(10 + item);
    }

    /** Start Game, the history text, OK: the first dive. */
    void startGame() {
        choose(0);
        press(SELECT);
        waitUntil("the dive", () -> display().getCurrent() == game.gameCanvas);
    }

    /** The run-up and the jump at the board end: the diver in flight. */
    void jump() {
        DivingCanvas canvas = game.gameCanvas;
        waitUntil("the dive's start", () -> canvas.phase == 0 && canvas.scoreAnim == 47);
        press(SELECT);
        // The second SELECT comes only when the diver is near the board's end (x of at least 300).
        waitUntil("the run-up", () -> canvas.diverX >= 300);
        press(SELECT);
        waitUntil("the flight", () -> canvas.phase == 4);
    }

    /** One dive: the jump, the digits shown typed if asked; the full score card. */
    void dive(boolean typeDigits) {
        DivingCanvas canvas = game.gameCanvas;
        jump();
        if (typeDigits) {
            for (int i = 0; i < canvas.digitSequence.length; i++) {
                press(Canvas.KEY_NUM0 + canvas.digitSequence[i]);
            }
        }
        waitUntil("the score card", () -> canvas.rowsShown == 25);
    }

    /** Three dives, the total score, FIRE: the statistics. */
    void playGame(boolean typeDigits) {
        startGame();
        for (int i = 0; i < 3; i++) {
            dive(typeDigits);
            press(SELECT);
        }
        waitUntil("the total score", () -> game.gameCanvas.scoreAnim == 93);
        press(SELECT);
        waitForScreen(21);
    }

    static String format(int score) {
        // Scores are kept in tenths, so 45 gives "04.5", 5 gives "00.5" and 1234 gives "123.4".
        return (score < 100 ? "0" : "") + score / 10 + "." + score % 10;
    }

    /** The score-server stand-in, started by its own command on a free port; the JVM's proxy points at it. */
    static Process startScoreServer() throws IOException {
        int port;
        // Binding to port 0 picks a free port, which is released at once so the server can bind
        // it.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The server is run from its source file with the JDK's single-file launcher, on that
        // port.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", String.valueOf(port)).inheritIO().start();
        long end = System.currentTimeMillis() + 60000;
        // Tries to connect until the server accepts a connection, for up to 60 s.
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
            }
        }
        // With these set, HTTP requests in this JVM, the emulated MIDlet's included, go to the
        // local server, and the URL's host is never resolved.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return server;
    }

    /** A request to the game's score server, through the proxy setting. */
    static String request(String path) throws IOException {
        try (InputStream in = new URL("http://www.scores.example/backend/" + path).openStream()) {
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1;) {
                body.write(b);
            }
            // The body is decoded as US-ASCII, which is enough for the answers these tests
            // compare.
            return body.toString("US-ASCII");
        }
    }
}
