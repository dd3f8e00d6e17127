package project;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class BeachBall extends MIDlet {

    // Counts pops since the last press; 999 and 1 ask the frame loop to end the MIDlet or start
    // a new game.
    static int mode;

    Display display;
    KissCanvas canvas;
    int width, height, state, slide, shakeTimer, exitRequested;
    boolean paused, hasPieces, hasSprites;
    int[][] board = new int[6][6];
    int[] cellTimers = new int[36];
    String[] tips;
    Random random = new Random();
    TextWriter text, font;

    Image[] digits, digitsSmall, pieces, flashes, spriteImages;
    Image background, banner, titleImage, bottomBar, cursor, hitImage, endImage;
    Image levelBackground, levelTitle, levelArt, nextButton;

    protected void startApp() throws MIDletStateChangeException {
        if (display != null) return;
        display = Display.getDisplay(this);
        try {
            digits = images("digits", 10);
            digitsSmall = images("digitsSmall", 10);
            pieces = images("pieces", 7);
            flashes = images("flashes", 2);
            spriteImages = images("spriteImages", 4);
            background = Image.createImage("/background.png");
            banner = Image.createImage("/banner.png");
            titleImage = Image.createImage("/titleImage.png");
            bottomBar = Image.createImage("/bottomBar.png");
            cursor = Image.createImage("/cursor.png");
            hitImage = Image.createImage("/hitImage.png");
            endImage = Image.createImage("/endImage.png");
            levelBackground = Image.createImage("/levelBackground.png");
            levelTitle = Image.createImage("/levelTitle.png");
            levelArt = Image.createImage("/levelArt.png");
            nextButton = Image.createImage("/nextButton.png");
        } catch (IOException e) {
            throw new MIDletStateChangeException(e.toString());
        }
        text = new TextWriter(Font.STYLE_PLAIN);
        font = new TextWriter(Font.STYLE_BOLD);
        newGame(this);

        // The frame loop: KissCanvas.paint moves and checks everything, and the requests its keys
        // leave in exitRequested are carried out here.
        new Thread() {
            public void run() {
                while (true) {
                    if (exitRequested == 1) {
                        // A pop in the frame after * can still count mode up from 999.
                        if (mode != 1) {
                            notifyDestroyed();
                            return;
                        }
                        newGame(BeachBall.this);
                    }
                    canvas.repaint();
                    canvas.serviceRepaints();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    // Starts a new game: level 1, 15 moves, the opening screen and a fresh board.
    static void newGame(BeachBall game) {
        game.exitRequested = 0;
        game.canvas = new KissCanvas(game);
        game.canvas.setFullScreenMode(true);
        game.width = game.canvas.getWidth();
        game.height = game.canvas.getHeight();
        game.canvas.pickTip();
        game.reset();
        game.shakeTimer = 0;
        game.display.setCurrent(game.canvas);
    }

    // A new board: each cell empty (0) or holding a piece of value 1..4.
    void reset() {
        for (int i = 0; i < 36; i++) {
            board[i / 6][i % 6] = random.nextInt(5);
            cellTimers[i] = 0;
        }
    }

    private static Image[] images(String name, int count) throws IOException {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) images[i] = Image.createImage("/" + name + i + ".png");
        return images;
    }
}
