/*
 * Draws and drives a 6x6 tap-the-cell puzzle on a MIDP Canvas, with most of its state (board, cell
 * timers, tips, images, state code) held on the BeachBall object passed to the constructor. paint
 * switches on game.state: -1 shows a sliding banner and a scrolling three-line tip window, 0 plays
 * the board, 1 shows the level-complete screen, 2 the loss image and 4 a yes/no prompt. keyPressed
 * moves between these states and moves the cursor. hitCell raises a cell's value or, at 4, clears
 * it and launches sprites that paint advances each frame and feeds back into hitCell when they
 * reach a piece. paint is also where timers, slides and sprites step forward, so the game advances
 * one step per repaint.
 */
package project;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Keeps the cursor, move count, level, sprite slots and tip window itself; everything else it
 * reads and writes lives on game.
 */
public final class KissCanvas extends Canvas {

    /**
     * Cursor column 0..5; keyPressed wraps it at both ends, and hitCell receives it as the board's
     * second index.
     */
    private int cursorCol;
    private int cursorRow;
    /**
     * Moves left: each player hit in play costs one, a combo of four clears adds one, and
     * finishing a level adds five.
     */
    int moves;
    int level;
    /**
     * Flying sprite slots, where null marks a free slot; hitCell fills only the first 32, while
     * paint scans all 36.
     */
    FlyingItem[] sprites;
    /**
     * The three rows of the scrolling tip window, index 2 being the bottom row that receives the
     * newest tip.
     */
    private String[] lines;
    /**
     * Index of the next tip to feed into lines[2]; it runs from 0 to tips.length+2, so three blank
     * rows scroll the last tip out before it wraps to 0.
     */
    int lineIndex;
    private BeachBall game;

    /**
     * Starts at level 1 with 15 moves, the cursor top-left, all 36 cell timers cleared and state
     * -1, so the first paint shows the intro banner from slide 0.
     */
    public KissCanvas(BeachBall game){

         this.game = game;
         lines = new String[3];
         lines[0]="";lines[1]="";lines[2]="";
         lineIndex=0;
         level = 1;

         for (int i=0;i<36;i++) game.cellTimers[i] = 0;

         moves = 15;
         cursorCol = 0;
         cursorRow = 0;
         sprites = new FlyingItem[36];
         game.state = -1;
         game.slide = 0;
    }

   /**
    * Renders the screen for game.state and also advances every running animation by one frame; a
    * state with no case here, such as 3, draws nothing.
    */
   public final void paint(Graphics g) {
        boolean isAnimating;

        switch (game.state) {

        case 1:     // tween level
            g.setColor(0x00ffffff);
            g.fillRect(0,0,game.width,game.height);
            g.drawImage(game.levelBackground,0,0,Graphics.TOP|Graphics.LEFT);
            g.setColor(0x00ffffff);
            g.drawImage(game.levelTitle,0,25,Graphics.TOP|Graphics.LEFT);

            game.text.drawString(g,"Your kissing skills",2,45,Graphics.TOP| Graphics.LEFT);
            game.text.drawString(g,"are,improving ",2,55,Graphics.TOP| Graphics.LEFT);
            game.text.drawString(g,"move on to the",2,65,Graphics.TOP| Graphics.LEFT);
            game.text.drawString(g,"next level",2,75,Graphics.TOP| Graphics.LEFT);
            game.text.drawString(g,"",10,85,Graphics.TOP| Graphics.LEFT);
            // Remaining moves as two digit images, tens then units; for example 17 draws digits[1]
            // and digits[7].
            g.drawImage(game.digits[moves/10],40,98, Graphics.TOP| Graphics.LEFT);
            g.drawImage(game.digits[moves%10],50,98, Graphics.TOP| Graphics.LEFT);
            g.drawImage(game.levelArt,0,game.height,Graphics.BOTTOM|Graphics.LEFT);
            g.drawImage(game.nextButton,60,123,Graphics.TOP|Graphics.LEFT);

            break;

        case 2:   // loss

            g.drawImage(game.endImage,game.width/2,game.height/2-10,Graphics.HCENTER|Graphics.VCENTER);
            break;

        case 4:
            drawBackground(g);

             g.setColor(0);
             game.font.drawString(g,"Yes(*)",25,game.height-130 , Graphics.TOP | Graphics.LEFT);
             game.font.drawString(g,"No(#)",game.width-25,game.height-130, Graphics.TOP | Graphics.LEFT);


        break;

        case -1:
             drawBackground(g);

             g.drawImage(game.bottomBar,60,game.height-11, Graphics.RIGHT | Graphics.TOP);
             g.drawImage(game.bottomBar,game.width-60,game.height-11,Graphics.LEFT| Graphics.TOP);

             game.font.drawString(g,"Menu(*)",0,game.height-15, Graphics.LEFT | Graphics.TOP);

             game.font.drawString(g,"Pause(#)",game.width,game.height-15, Graphics.RIGHT | Graphics.TOP);
             g.drawImage(game.digits[moves/10],55,137,Graphics.LEFT|Graphics.TOP);
             g.drawImage(game.digits[moves%10],65,137,Graphics.LEFT|Graphics.TOP);

            // The banner slides in 5 pixels per frame from the right edge: slide 0, 5, ..., 45
            // gives ten frames before the tip window takes over at 50.
            if (game.slide<50){
                g.drawImage(game.banner,game.width-game.slide,0,Graphics.LEFT|Graphics.TOP);
                game.slide+=5;
            }else{
                g.drawImage(game.titleImage,0,20,Graphics.LEFT| Graphics.TOP);

                // Every 11 frames the rows shift up and a new tip enters at the bottom; between
                // shifts the text rises one pixel per frame, matching the 11-pixel row spacing. At
                // slide 60 a shift happens, and at slide 65 each row is drawn 5 pixels above its
                // base.
                if ((game.slide-60)%11==0){
                    lines[0] = lines[1];
                    lines[1] = lines[2];
                    // Once the tips run out, blank rows are fed in; with 12 tips, indices 12 to 14
                    // push three blanks and index 15 wraps to 0.
                    if (lineIndex <game.tips.length)
                        lines[2] = game.tips[lineIndex];
                        else
                        lines[2]="";

                    lineIndex++;
                    if (lineIndex == game.tips.length+3)
                        lineIndex = 0;
                }
                g.setColor(0x00ffffff);
                // Clips to the 30-pixel-high window so rows scrolling past it are hidden; the
                // full-screen clip is restored right after drawing.
                g.setClip(0,30,162,30);
                game.text.drawString(g,lines[2],5,53 - (game.slide-60)%11,Graphics.LEFT| Graphics.TOP);
                game.text.drawString(g,lines[1],5,42 - (game.slide-60)%11,Graphics.LEFT| Graphics.TOP);
                game.text.drawString(g,lines[0],5,31 - (game.slide-60)%11,Graphics.LEFT| Graphics.TOP);

                g.setClip(0,0,game.width,game.height);

                // The RIGHT anchor at width+10 leaves the banner's right edge 10 pixels beyond the
                // screen.
                g.drawImage(game.banner,game.width+10,0,Graphics.RIGHT | Graphics.TOP);
                game.slide++;
            }

            break;

        case 0:

            // paused
            if (game.paused) {
                // While paused, only the bar and label are drawn, without clearing, so they
                // overlay whatever the previous frame left.
                g.setColor(0);
                g.drawImage(game.bottomBar,game.width>>1,game.height>>1, Graphics.TOP | Graphics.HCENTER);
                game.text.drawString(g,"PAUSED",game.width>>1,game.height>>1, Graphics.TOP | Graphics.HCENTER);

            } else {

            drawBackground(g);

             g.setColor(0xa8682b);

             g.drawImage(game.bottomBar,60,game.height-11, Graphics.RIGHT | Graphics.TOP);
             g.drawImage(game.bottomBar,game.width-60,game.height-11,Graphics.LEFT| Graphics.TOP);

             game.font.drawString(g,"Menu(*)",0,game.height-15, Graphics.LEFT | Graphics.TOP);

             game.font.drawString(g,"Pause(#)",game.width,game.height-15, Graphics.RIGHT | Graphics.TOP);

             // Level as two small digits; for example level 12 draws digitsSmall[1] then
             // digitsSmall[2].
             g.drawImage(game.digitsSmall[level/10],106,130,Graphics.LEFT|Graphics.TOP);
             g.drawImage(game.digitsSmall[level%10],116,130,Graphics.LEFT|Graphics.TOP);


            // draw board
            isAnimating = false;

            // Board values are 0 for empty and 1 to 4 for piece stages, with pieces[value-1] as
            // the normal image; a cell's centre is at (14+col*20, 12+row*20).
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < 6; j++) {
                    int mod = 0;
                    if (game.board[i][j]!=0){
                        if (game.board[i][j]!=1){
                            // hitCell gives a raised cell timer 20, so while the timer is above 15
                            // (five frames) a value v above 1 shows the alternate image
                            // pieces[v+2].
                            if (game.cellTimers[i*6+j] > 15) mod = 3;
                            g.drawImage(game.pieces[(game.board[i][j]-1)+mod
                                ], 14+j*20, 12+i*20,
                                Graphics.HCENTER | Graphics.VCENTER);
                            // That timer runs from 20 to 16 on the alternate image, then 15 to 10
                            // on the normal one, ending at 9; the next frame sees 9 < 10 and
                            // zeroes it.
                            if (game.cellTimers[i*6+j] <10) game.cellTimers[i*6+j]=0;
                        }else{
                            // Value 1 has no alternate image, so its timer is just cleared.
                            game.cellTimers[i*6+j] = 0;
                            g.drawImage(game.pieces[(game.board[i][j]-1)],14+j*20, 12+i*20,Graphics.HCENTER | Graphics.VCENTER);
                        }
                        // Set for any non-empty cell, so game.hasPieces below means the board
                        // still holds a piece.
                        isAnimating = true;

                        if (game.cellTimers[i*6+j]!=0)game.cellTimers[i*6+j]--;

                    }

                    // Negative timers mark cells just cleared by hitCell (set to -1): -1 and -2
                    // show flashes[0], -3 to -5 show flashes[1], then the count passes -5 and
                    // resets to 0, five frames in all.
                    if (game.cellTimers[i*6+j]<0){
                        int flash = (-game.cellTimers[i*6+j]) / 3;
                                            // only the first two flash frames have images
                        if (flash==1 || flash == 0){
                        g.drawImage(game.flashes[flash],14+j*20,12+i*20,Graphics.HCENTER | Graphics.VCENTER);

                            }game.cellTimers[i*6+j]--;
                      if (game.cellTimers[i*6+j]<-5) game.cellTimers[i*6+j]=0;
                    }
                }
            }

            game.hasPieces = isAnimating;

            // Starting play sets slide to 70, so the banner slides back out 15 pixels per frame:
            // 70, 55, 40, 25, 10, then -5 stops it.
            if (game.slide>0){
                g.drawImage(game.banner,game.width-game.slide,0,Graphics.LEFT | Graphics.TOP);
                game.slide-=15;
             }



            // draw cursor
            g.drawImage(game.cursor,cursorCol*20, cursorRow*20, Graphics.TOP | Graphics.LEFT);

            //draw moves counter
            g.drawImage(game.digits[moves/10],55,137,Graphics.LEFT|Graphics.TOP);
            g.drawImage(game.digits[moves%10],65,137,Graphics.LEFT|Graphics.TOP);

            // draw and update sprites
            isAnimating = false;
            // Sprite coordinates use a 176-unit space scaled to pixels by 128/176, with one board
            // cell being 28 units, about 20 pixels. A slot counts toward hasSprites even if its
            // sprite is removed this frame.
            for (int i=0;i< 36;i++){
                if (sprites[i]!=null){
                    isAnimating = true;
                    g.drawImage(game.spriteImages[sprites[i].kind],(sprites[i].x<<7)/176-2
                        ,(sprites[i].y<<7)/176-2,Graphics.TOP|
                    Graphics.LEFT);

	                    // Kinds 0 to 3 move left, up, right and down by 5 units per frame and are
	                    // dropped near the edges; these limits keep the moving axis's cell index
	                    // within 0..5 in the checks below.
	                    switch(sprites[i].kind){
	                        case 0:
	                            sprites[i].x=sprites[i].x-5;
	                            if (sprites[i].x<=3){
	                                sprites[i]=null;
	                            }
	                        break;
	                        case 1:
	                            sprites[i].y=sprites[i].y-5;
	                            if (sprites[i].y<=3){
	                                sprites[i]=null;
	                            }
	                        break;
	                        case 2:
	                            sprites[i].x=sprites[i].x+5;
	                            if (sprites[i].x>=133){
	                                sprites[i]=null;
	                            }
	                        break;
	                        case 3:
	                            sprites[i].y=sprites[i].y+5;
	                        if (sprites[i].y>=132){
	                            sprites[i]=null;
	                        }
	                    }


                    // The leading edge is tested: leftward and upward sprites use their own
                    // coordinate, while rightward and downward ones add 33 units. Reaching a
                    // non-empty cell hands it to hitCell, and any sprite that call places in a
                    // slot after i is drawn and moved in this same frame.
                    if (sprites[i]!=null){
	                    switch(sprites[i].kind){

	                        case 0:
	                            if (game.board[sprites[i].y/28][(sprites[i].x-1)/28]!=0){
	                                hitCell( (sprites[i].x-1)/28,sprites[i].y/28);
	                                sprites[i]=null;
	                                break;
	                            }
	                        break;
	                        case 1:
	                            if (game.board[(sprites[i].y)/28][sprites[i].x/28]!=0){
	                                hitCell( sprites[i].x/28,sprites[i].y/28);
	                                sprites[i]=null;
	                                break;
	                            }
	                        break;
	                        case 2:
	                            if (game.board[(sprites[i].y)/28][(sprites[i].x-1+33)/28]!=0){
	                                hitCell( (sprites[i].x-1+33)/28,sprites[i].y/28);
	                                sprites[i]=null;
	                                break;
	                            }
	                        break;
	                        case 3:
	                            if (game.board[(sprites[i].y+33)/28][sprites[i].x/28]!=0){
	                                hitCell( sprites[i].x/28,(sprites[i].y+33)/28);
	                                sprites[i]=null;
	                                break;
	                            }
	                    }
	                }
                }
            }
            game.hasSprites = isAnimating;

           // A four-clear combo sets shakeTimer to 10, so hitImage shows for ten frames.
           if (game.shakeTimer!=0){
               g.drawImage(game.hitImage,game.width/2,game.height/2-20, Graphics.HCENTER | Graphics.VCENTER);
               game.shakeTimer--;
            }

           // check loss
           if((!game.hasSprites) && (moves <=0 )){
               game.state = 2;
           }



            // check win
            if ((!game.hasPieces) && (!game.hasSprites)){
            	game.state = 1;
            }

            }

        }
    }

    /**
     * setColor(-1) gives 0xFFFFFFFF, and MIDP ignores the top byte, so the screen is filled white
     * before the background image is drawn.
     */
    private void drawBackground(Graphics g) {
        g.setColor(-1);
        g.fillRect(0,0,game.width,game.height);
        g.drawImage(game.background,0,0,Graphics.TOP|Graphics.LEFT);
    }

     /**
      * Each action accepts a numeric key or a negative key code, and game.state decides the
      * effect; direction keys are handled afterwards only in state 0, which includes the press of
      * NUM5 that has just started play, though that key is not a direction.
      */
     public final void keyPressed(int keyCode) {

         switch (keyCode){

            case Canvas.KEY_POUND:
            case -7:

                switch(game.state){

                case 3:

                    BeachBall.newGame(game);

                    break;
                case 0:
                    if (game.paused){
                        game.paused = false;
                    }else{
                        game.paused = true;
                    }
                    System.out.println("pause     "+(!game.paused));

                    break;
                default:

                }

                 break;

            case Canvas.KEY_STAR:
            case -6:

                switch(game.state){

                case 3:
                    BeachBall.newGame(game);
                    break;

                case 0:
                case 1:
                    // Switches the display to game.canvas with BeachBall.mode set to 999; during
                    // play the same static field serves as hitCell's combo counter.
                    game.exitRequested=1;
                    BeachBall.mode = 999;
                    game.display.setCurrent(game.canvas);
                    break;

                default:
                }
             break;

            case Canvas.KEY_NUM5:
            case -5:

                switch(game.state){

                // Intro to play: slide 70 makes paint slide the banner back out.
                case -1:
                    game.slide = 70;
                    game.state = 0;
                break;

                case 1:

                    // Next level: moves carry over plus five, a new random tip set is chosen, and
                    // game.reset() is called before the intro runs again from tip 0.
                    level++;
                    pickTip();
                moves+=5;
                game.shakeTimer=0;
                game.reset();
                lineIndex = 0;
                game.state = -1;
                break;

                case 0:
                    // A hit is allowed only once no sprites are flying; it costs one move and
                    // zeroes the combo count before hitCell runs.
                    if (!game.hasSprites){
                         moves--;
                         BeachBall.mode = 0;
                         hitCell(cursorCol,cursorRow);
                     }
                break;

                case 2:
                    // From the loss screen the same switch to game.canvas is made, but with mode
                    // 1.
                    game.exitRequested=1;
                    BeachBall.mode = 1;
                    game.display.setCurrent(game.canvas);
                break;

                default:

        }

        break;
        }

        if (game.state==0) switch (keyCode){
            case Canvas.KEY_NUM4:
            case -3:

                 // The cursor wraps: left from column 0 goes to 5 and right from 5 goes to 0, and
                 // rows work the same way.
                 if (cursorCol<=0) cursorCol+=5;
                 else cursorCol--;
             break;


            case Canvas.KEY_NUM2:
            case -1:

                if (cursorRow<=0) cursorRow+=5;
                else cursorRow--;
             break;


            case Canvas.KEY_NUM6:
            case -4:

                 if (cursorCol>=5) cursorCol=0;
                 else cursorCol++;

             break;
            case Canvas.KEY_NUM8:
            case -2:

                if (cursorRow>=5) cursorRow=0;
                else cursorRow++;
                break;


         }

     }

     /**
      * Raises the cell at (col,row) by one, or clears it if it already holds 4; a player hit on an
      * empty cell turns it into 1.
      */
     private void hitCell(int col, int row){
         if  (game.board[row][col]==4){
             game.board[row][col] = 0;
             // -1 starts the five-frame flash that paint draws on the cleared cell.
             game.cellTimers[row*6+col] = -1;

             // Puts one sprite of each kind 0 to 3 into the first free slots among the first 32;
             // if fewer slots are free, fewer kinds are launched, and setting i to 100 ends the
             // loop once all four are placed.
             int kind = 0;
             for (int i=0;i<32;i++){

                 if (sprites[i]==null){

                     sprites[i] = new FlyingItem(game,col,row,kind);
                     kind++;
                 }

                 if (kind==4){
                     i=100;
                 }

             }
             // Counts clears since the last player hit; the fourth grants a move and the shake
             // image and restarts the count, so eight clears from one move give two moves.
             BeachBall.mode++;
             if (BeachBall.mode==4){
                 moves++;
                 game.shakeTimer=10;
                 BeachBall.mode = 0;
             }

         }else{

             game.board[row][col]++;
             // 20 starts the alternate-then-normal image countdown in paint.
             game.cellTimers[row*6+col] = 20;
         }
       }

   /**
    * Empties the tip window and replaces game.tips with a fixed set for level 1, otherwise one of
    * ten sets picked through game.random; lineIndex is left for the caller to reset.
    */
   public final void pickTip(){

       lines[0] = "";
       lines[1] = "";
       lines[2] = "";

       if (level==1){

           game.tips = new String[]{"Too shy to make",
               "a move? Run out",
               "of cool pick up",
               "lines? Sometimes",
               "the best way to",
               "break the ice",
               "with someone you",
               "like is to draw",
               "them into a",
               "kissing game.",
               "TryKiss Kiss",
               "Superkiss "};
               return;
       }

       switch(Math.abs(game.random.nextInt())%10){
                       case 0:
       game.tips = new String[]{"Cheek Kiss -",
           "A friendly, 'I",
           "really like you'",
           "kiss. Often the",
           "preferred",
           "kissing method",
           "of a first",
           "date. With your",
           "hands on your",
           "partner's",
           "shoulders, gently",
           "brush your lips",
           "across her cheek."};

       break;
       case 1:
       game.tips = new String[]{"Earlobe Kiss -",
           "Gently sip and",
           "suck the earlobe.",
           "Avoid louder",
           "sucking noises",
           "as ears are",
           "sensitized noise",
           "detectors."};

       break;
       case 2:
       game.tips = new String[]{"Eskimo Kiss -",
        "With your faces",
        "less than a",
        "breath apart,",
        "gently rub your",
        "noses together"};

       break;
       case 3:
       game.tips = new String[]{"Forehead Kiss -",
       "The 'motherly'",
       "kiss or 'just",
       "friends' kiss.",
       "The forehead",
       "kiss can be a",
       "comforting kiss",
       "to anyone. Simply",
       "brush your lips",
       "lightly across",
       "the crown of",
       "their head."};

       break;
       case 4:
       game.tips = new String[]{"French Kiss -",
       "The kiss involving",
       "the tongue. Some",
       "call this the",
       "'Soul Kiss' because",
       "the life and soul",
       "are thought to pass",
       "through the mouth's",
       "breath in the",
       "exchange across",
       "tongues.",
       "Surprisingly, the",
       "French call this",
       "'The English Kiss'."};

       break;
       case 5:
       game.tips = new String[]{"Hand Kiss -",
       "Gently raise her",
       "hand to your lips.",
       "Lightly brush your",
       "lips across the",
       "top of her hand.",
       "Historically this",
       "kiss was performed",
       "with a bow, which",
       "showed deference",
       "to a lady."};

       break;
       case 6:
       game.tips = new String[]{"Letter Kiss -",
       "Send your lover",
       "a kiss in a love",
       "letter by writing",
       "the letter x",
       "several times in",
       "a row at the bottom",
       "of a letter such",
       "as XXXXX."};

       break;
       case 7:
       game.tips = new String[]{"Sip Kiss -",
       "Take a small sip",
       "of your favorite",
       "drink. Leaving a",
       "little bit of it",
       "on your lips,",
       "kiss your partner.",
       "It is a unique way",
       "to create a sensual",
       "feeling and your",
       "partner will",
       "enjoy it. "};

       break;
       case 8:
       game.tips = new String[]{"Virtual Kiss -",
        "For Internet",
        "lovers. Send an",
        "e-card or a kiss",
        "via email with",
        "this symbol: :-* "};

       break;
       case 9:
           game.tips = new String[]{"Mistletoe Kiss -",
        "Surprise your",
        "lover by capturing",
        "them with a gentle",
        "holiday kiss under",
        "the mistletoe.",
        "This is also a",
        "good method for",
        "shyer individuals",
        "to steal a kiss",
        "from a potential",
        "lover."};

       break;
       }
    }
}
