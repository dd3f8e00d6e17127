/*
 * Boots the MIDlet in a headless emulator, feeds key codes straight into KissCanvas.keyPressed,
 * then polls the game's fields until the frame loop's 50 ms repaints have moved them. Boards go in
 * and come out as six strings of six digits, one per row. Each test gets its own MIDlet, and each
 * teardown asks the frame loop to destroy it and waits until the emulator's current MIDlet is no
 * longer that instance.
 */
package project;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Each test starts the game as the host does and plays it through KissCanvas's key codes while
// the MIDlet's own frame loop runs.
public class BeachBallTest {

    private BeachBall game;

    @Before
    public void start() {
        // The system class loader option keeps BeachBall in the test's own loader, so the cast on
        // the next line sees the same class.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "project.BeachBall"});
        game = (BeachBall) MIDletBridge.getCurrentMIDlet();
    }

    @After
    public void end() throws InterruptedException {
        game.exitRequested = 1;
        // mode is static and so outlives each game; with it at 999 rather than 1, the frame loop
        // calls notifyDestroyed instead of newGame.
        BeachBall.mode = 999;
        until("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    private static void until(String what, BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds, then checks once more so that a late
        // success still passes.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(what, done.getAsBoolean());
    }

    private void press(int... keyCodes) {
        // Runs on the test thread, while the frame loop may be painting at the same time.
        for (int keyCode : keyCodes) game.canvas.keyPressed(keyCode);
    }

    // Lays out the board from rows of digits on the opening screen, where no frame touches it,
    // then starts play.
    private void play(String... rows) {
        // The first index is the row; subtracting '0' turns each character into its digit.
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++) game.board[i][j] = rows[i].charAt(j) - '0';
        press(-5);
    }

    private String board() {
        StringBuilder rows = new StringBuilder();
        for (int[] row : game.board) {
            for (int cell : row) rows.append(cell);
            rows.append(' ');
        }
        // Trimming drops the space left after the last row.
        return rows.toString().trim();
    }

    private boolean flying() {
        // A slot is null once its sprite has landed.
        for (FlyingItem sprite : game.canvas.sprites) if (sprite != null) return true;
        return false;
    }

    @Test
    public void opensWithBannerThenLevelOneTips() throws InterruptedException {
        assertEquals(-1, game.state);
        assertEquals(15, game.canvas.moves);
        until("the banner slid in", () -> game.slide >= 50);
        until("the tips scroll", () -> game.canvas.lineIndex >= 2);
        assertEquals("Too shy to make", game.tips[0]);
    }

    @Test
    public void fiveStartsPlay() throws InterruptedException {
        press(Canvas.KEY_NUM5);
        assertEquals(0, game.state);
        until("the banner slid out", () -> game.slide < 0);
    }

    @Test
    public void cursorWrapsAtEveryEdge() {
        play("111111", "111111", "111111", "111111", "111111", "111111");
        // The cursor starts at [0][0], and fire raises a 1 to 2: left wraps to [0][5], 2 wraps up
        // to [5][5], 6 wraps right to [5][0], and down wraps to [0][0].
        press(-3, -5, Canvas.KEY_NUM2, -5, Canvas.KEY_NUM6, -5, -2, -5);
        assertEquals("211112 111111 111111 111111 111111 211112", board());
    }

    @Test
    public void fireSpendsAMoveUnlessSpritesFly() throws InterruptedException {
        // Firing on the empty [0][0] places a 1 and spends a move; firing on the 4 at [0][1] pops
        // it, and a third fire while sprites fly leaves moves at 13.
        play("040000", "101111", "101111", "101111", "101111", "101111");
        press(-5);
        assertEquals(14, game.canvas.moves);
        assertEquals(1, game.board[0][0]);
        press(-4, -5);
        until("sprites fly", () -> game.hasSprites);
        press(-5);
        assertEquals(13, game.canvas.moves);
        assertEquals(0, game.board[0][1]);
    }

    @Test
    public void popSendsSpritesToTheNextPieceInEachDirection() throws InterruptedException {
        // The 4 at [2][2] pops, and each sprite skips the zeros in its path, raising [0][2],
        // [5][2], [2][0] and [2][4] from 1 to 2.
        play("111111", "110111", "104011", "110111", "110111", "111111");
        press(Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM8, Canvas.KEY_NUM8, -5);
        until("the sprites landed", () -> !flying());
        assertEquals("112111 110111 200021 110111 110111 112111", board());
    }

    @Test
    public void everyFourthPopOfAChainEarnsAMove() throws InterruptedException {
        play("444411", "111111", "111111", "111111", "111111", "111111");
        press(-5);
        until("the hit image shows", () -> game.shakeTimer > 0);
        until("the sprites landed", () -> !flying());
        // The four 4s pop in a chain: fire spends one move (14), and the fourth pop earns it back
        // (15).
        assertEquals("000021 222211 111111 111111 111111 111111", board());
        assertEquals(15, game.canvas.moves);
    }

    @Test
    public void poundPausesAndRightSoftKeyResumes() {
        play("111111", "111111", "111111", "111111", "111111", "111111");
        press(Canvas.KEY_POUND);
        assertTrue(game.paused);
        press(-7);
        assertFalse(game.paused);
    }

    @Test
    public void clearedBoardLeadsToTheNextLevel() throws InterruptedException {
        // Popping the only piece empties the board, which brings up the level screen.
        play("400000", "000000", "000000", "000000", "000000", "000000");
        press(-5);
        until("the level screen", () -> game.state == 1);
        press(-5);
        assertEquals(-1, game.state);
        assertEquals(2, game.canvas.level);
        assertEquals(19, game.canvas.moves);
        assertNotEquals("Too shy to make", game.tips[0]);
        assertNotEquals("000000 000000 000000 000000 000000 000000", board());
    }

    @Test
    public void lastMoveShowsTheLossOnceNoSpritesFly() throws InterruptedException {
        // Set before play so that the first fire is the last move.
        game.canvas.moves = 1;
        play("400000", "011111", "011111", "011111", "011111", "011111");
        press(-5);
        until("sprites fly", () -> game.hasSprites);
        assertEquals(0, game.state);
        until("the loss screen", () -> game.state == 2);
    }

    @Test
    public void starInPlayEndsTheMIDlet() throws InterruptedException {
        play("111111", "111111", "111111", "111111", "111111", "111111");
        press(Canvas.KEY_STAR);
        until("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    @Test
    public void fiveAfterALossStartsANewGame() throws InterruptedException {
        // With no moves left, the loss screen comes without any fire.
        game.canvas.moves = 0;
        play("333333", "333333", "333333", "333333", "333333", "333333");
        until("the loss screen", () -> game.state == 2);
        KissCanvas lost = game.canvas;
        press(-5);
        // newGame runs on the frame-loop thread, so the test waits for the new canvas and the
        // banner to start sliding.
        until("a new game", () -> game.canvas != lost && game.slide > 0);
        assertEquals(-1, game.state);
        assertEquals(1, game.canvas.level);
        assertEquals(15, game.canvas.moves);
        assertEquals("Too shy to make", game.tips[0]);
        assertNotEquals("333333 333333 333333 333333 333333 333333", board());
    }
}
