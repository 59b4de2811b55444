/*
 * Runs a timed word game on an MIDP full-screen canvas. Eight shuffled letters of a random
 * eight-letter word form the board, and the player picks tiles to spell words from a list built
 * out of CSV word files. activate starts a thread whose run() may restore a saved level and score,
 * loads images through loadResources and builds a stage through initStage (scrambleBoard, then
 * loadDictionary). It then redraws every 100 ms through drawScreen, which also advances stages and
 * can end the game. keyPressed runs on the event thread and changes the same board, pick and score
 * fields that drawScreen reads, with no locking; leaving goes to the menu canvas or, through
 * endGame, to the score screen.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The canvas is also the Runnable for its own game thread, so one instance holds both the drawing
 * state and the loop that reads it.
 */
public final class GameCanvas
        extends javax.microedition.lcdui.game.GameCanvas
        implements Runnable {

    /**
     * The MIDlet holds the sound and music flags, the saved-game data and the menu and score
     * canvases this class switches to.
     */
    private Kelimetor midlet = null;

    /**
     * drawScreen draws into this and flushGraphics in run() shows it.
     */
    private Graphics gameGraphics;
    /**
     * Holds the last sound effect; playSound closes it before creating the next, so only one
     * effect Player is kept at a time.
     */
    private Player player;
    /**
     * The loop in run() continues only while this points to the running thread. activate replaces
     * it, and hideNotify and endGame set it to null, which stops the loop after its current pass.
     */
    private Thread thread;
    private Random random;
    /**
     * Cleared by hideNotify, endGame, both exit keys and the time-out path; run() stops after its
     * current frame.
     */
    private boolean running;
    /**
     * keyPressed ignores every key while this is false. The stage-clear and time-out animations
     * clear it so the board cannot change mid-animation, and stage clear sets it back once the new
     * stage is built.
     */
    private boolean inputEnabled;
    private boolean freshLaunch;
    /**
     * Set in the constructor and when saved data is restored, and cleared by initStage, so a later
     * activate keeps the same board.
     */
    private boolean needsInit;
    /**
     * Set when this canvas hands over to the menu or score screen, so hideNotify leaves the music
     * playing; hideNotify then clears it.
     */
    private boolean exitPending;
    /**
     * Set by run() once no words remain; drawScreen then plays 80 frames of animation and starts
     * the next stage.
     */
    private boolean stageClear;
    /**
     * Set when the remaining time reaches zero. Only the constructor sets it false.
     */
    private boolean timeOut;
    public boolean paused;
    public boolean openedFromMenu;
    // true while the dictionary word at the same index has not been found yet
    private boolean[] wordOnBoard;
    /**
     * Board letters in slot order after shuffling. They stay the same when tiles are picked, so
     * addWordsFor tests words against the full set.
     */
    private char[] boardChars;
    /**
     * Board size, and also the exact length pickRandomWord requires of the source word.
     */
    private static int TILE_COUNT = 8;
    private static int LETTER_COUNT = 26;
    /**
     * One sheet column per letter plus column 0. drawScreen draws a picked slot from column 0,
     * because that slot holds -1 and -1 + 1 = 0.
     */
    private static int FRAME_COUNT = LETTER_COUNT + 1;
    /**
     * drawScreen takes the cursor tile from row 0, picked letters from row 1 and ordinary board
     * tiles from row 2.
     */
    private static int FRAME_ROWS = 3;
    /**
     * Key codes compared in keyPressed; findSoftKeys fills them in, starting from -6 and -7.
     */
    private int leftSoftKey;
    private int rightSoftKey;
    /**
     * Number of different letters in boardChars, set by loadDictionary.
     */
    private int distinctLetterCount;
    /**
     * Left edge of the board, computed in loadResources so that eight tiles and seven gaps are
     * centred.
     */
    private int boardTileX;
    private int boardTileY;
    private int tileWidth;
    private int tileHeight;
    private int tileGap;
    /**
     * Board slot 0 to 7 under the cursor; LEFT and RIGHT wrap around the ends.
     */
    private int cursorTile;
    /**
     * Letters picked so far, 0 to 8. It is also the index of the next free entry in pickedTiles
     * and pickedSlots.
     */
    private int pickedCount;
    /**
     * Length of the word last submitted or put back with key 3; key 1 uses it with lastWordSlots
     * to pick the same slots again.
     */
    private int lastWordLength;
    private int pickedX;
    private int pickedY;
    private int smallTileWidth;
    private int smallTileHeight;
    private int smallTileGap;
    /**
     * Index of wordInProgress in dictionary, or -1. UP uses it to mark the word as found.
     */
    private int wordIndex;
    /**
     * 0, 1 or 2, set after each lookup in keyPressed; UP accepts only 1.
     */
    private int wordStatus;
    private int remainingTime;
    /**
     * Stage start in whole seconds since the epoch, truncated to int.
     */
    private int stageStartTime;
    /**
     * Seconds allowed per stage. initStage restarts the clock, so each stage gets the full amount.
     */
    private int timeLimit;
    /**
     * Sum of the buckets for lengths 3 to 8, recomputed each frame by drawScreen; run() flags the
     * stage as clear when it reaches 0.
     */
    private int remainingWordCount;
    /**
     * Frame counter for the stage-clear and game-over animations; one run() loop pass is one
     * frame.
     */
    private int stageTimer;
    /**
     * Unfound dictionary words per length, indexed by length 0 to 8. UP decrements the bucket of
     * the submitted word's length.
     */
    private int[] wordLenBucket;
    /**
     * Letter index 0 to 25 for each slot, or -1 while that slot's letter is picked.
     */
    private int[] boardTiles;
    /**
     * Letter indices in pick order. pickedSlots holds the board slot each one came from, so DOWN,
     * key 3 and UP can put it back.
     */
    private int[] pickedTiles;
    private int[] pickedSlots;
    private int[] trapAvailable;
    /**
     * Slots of the last word submitted or returned with key 3, in pick order.
     */
    private int[] lastWordSlots;
    /**
     * Score plus 1000000, clamped by endGame to seven digits.
     */
    public int finalScore;
    public int level;
    public int score;
    public int stageStartScore;
    /**
     * Words from the CSV files that can be spelled with the board letters; wordOnBoard uses the
     * same indices.
     */
    private Vector dictionary;
    /**
     * The eight-letter word drawn from a list, stored again by scrambleBoard in shuffled board
     * order.
     */
    private String sourceWord;
    /**
     * Picked letters as a string, rebuilt after each pick or return so it can be looked up in
     * dictionary.
     */
    private String wordInProgress;
    /**
     * Maps a letter to its index: letter i is drawn from column i + 1 of the letter sheet.
     */
    private static String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    /**
     * The images are static but hideNotify nulls them, so they must be loaded again after every
     * hide. activate sets freshLaunch so that run() does this.
     */
    private static Image letterSheet;
    private static Image headerImage;
    private static Image backgroundImage;
    private static Image signsImage;
    private static Image remainingBackground;
    private static Image bottomBar;
    private static Image markSheet;
    private static Image smallDigitSheet;
    private static Image stageClearImage;
    private static Image newLevelImage;
    private static Image largeDigitSheet;
    private static Image gameOverImage;

    /**
     * super(false) leaves key events going to keyPressed. The level, score and clock values set
     * here are not reset by activate, so activate alone continues with them.
     */
    public GameCanvas(Kelimetor midlet) {
        super(false);
        this.midlet = midlet;
        this.gameGraphics = this.getGraphics();
        this.random = new Random();
        // Flags for up to 250 dictionary entries; loadDictionary sets the first dictionary.size()
        // of them.
        this.wordOnBoard = new boolean[250];
        this.boardChars = new char[TILE_COUNT];
        this.boardTiles = new int[TILE_COUNT];
        this.pickedTiles = new int[TILE_COUNT];
        this.pickedSlots = new int[TILE_COUNT];
        this.trapAvailable = new int[TILE_COUNT];
        this.lastWordSlots = new int[TILE_COUNT];
        // Both flags start true, so the first run() loads images and builds a stage.
        this.freshLaunch = true;
        this.running = true;
        this.inputEnabled = true;
        this.needsInit = true;
        this.cursorTile = 0;
        this.score = 0;
        this.finalScore = 0;
        this.stageStartScore = 0;
        // 420 seconds per stage.
        this.timeLimit = 420;
        this.remainingTime = this.timeLimit;
        this.stageTimer = 0;
        this.level = 1;
        this.stageClear = false;
        this.timeOut = false;
    }


    /**
     * Soft keys are looked up before the thread starts, so keyPressed compares against the
     * device's codes. Each call starts a new thread running run(). The Graphics is taken here,
     * after the menu has set full-screen mode: one taken before it draws into a buffer never shown.
     */
    public final void activate() {
        this.gameGraphics = this.getGraphics();
        this.findSoftKeys();
        this.freshLaunch = true;
        this.running = true;
        this.inputEnabled = true;
        this.midlet.oyunoynaniyor = true;
        this.midlet.yenioyunbasladi = true;
        // A new thread is started on each call. An older thread still in its loop stops at its
        // next check, because this field no longer points to it.
        this.thread = new Thread(this);
        this.thread.start();
    }


    /**
     * Restores saved data if there is any and loads images and the stage when flagged. It then
     * loops: update the clock, draw, flush, sleep 100 ms and check for an empty word list.
     * drawScreen may move to the next stage or call endGame, and endGame clears running and
     * thread, which ends the loop.
     */
    public final void run() {

        // resume a saved game: two digits of level, seven digits of score
        if (midlet.durdurmakaydi.equals("1")) {
            // Data "030001250" gives level 3 and score 1250; parseInt accepts the leading zeros.
            level = Integer.parseInt(midlet.alinandurdurmaverisi.substring(0, 2));
            stageStartScore = Integer.parseInt(midlet.alinandurdurmaverisi.substring(2, 9));
            score = stageStartScore;
            // A restore forces a new board even if this instance already built a stage.
            freshLaunch = true;
            needsInit = true;
            midlet.durdurmakaydi = "0";
        }


        // activate sets freshLaunch after hideNotify has nulled the images, so they are loaded
        // again before the first draw.
        if (this.freshLaunch) {
            this.loadResources();
        }


        // needsInit is true only on the first run or after a restore. A re-activated canvas keeps
        // its board, and because stageStartTime is not reset, time spent hidden counts against the
        // clock.
        if (this.needsInit) {
            this.initStage();
        }


        while (this.running && this.thread == Thread.currentThread()) {
            // The clock is divided to seconds before the cast to int, both here and in initStage,
            // so the difference is elapsed seconds; e.g. 420 - 15 elapsed gives 405.
            this.remainingTime = this.timeLimit - ((int) (System.currentTimeMillis() / 1000) - this.stageStartTime);
            if (this.remainingTime < 0) {
                this.remainingTime = 0;
            }

            // With timeOut set, drawScreen runs the game-over animation on the frames that follow.
            if (this.remainingTime <= 0) {
                this.inputEnabled = false;
                this.timeOut = true;
            }

            this.drawScreen(this.gameGraphics);
            this.flushGraphics();


            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }

            // The count is computed inside drawScreen during this frame, so it reflects the
            // buckets as they were just drawn.
            if (this.remainingWordCount == 0) {
                this.inputEnabled = false;
                this.stageClear = true;
            }

        }

    }

    /**
     * Loads every image into the static fields and then derives tile sizes and board positions
     * from the letter sheet and the canvas width. Load errors are caught and ignored.
     */
    private void loadResources() {
        try {
            this.letterSheet = Image.createImage("/resimler/tumharfler.png");
            this.headerImage = Image.createImage("/resimler/ustbaslik.png");
            this.backgroundImage = Image.createImage("/resimler/arkaplan.png");

            this.signsImage = Image.createImage("/resimler/tabelalar.png");
            this.smallDigitSheet = Image.createImage("/resimler/rakamlarkucukalt.png");
            this.remainingBackground = Image.createImage("/resimler/kalanlarzemin.png");
            this.bottomBar = Image.createImage("/resimler/altcubuk.png");
            this.markSheet = Image.createImage("/resimler/isaretler.png");
            this.stageClearImage = Image.createImage("/resimler/seviyebitti.png");
            this.newLevelImage = Image.createImage("/resimler/yeniseviye.png");
            this.largeDigitSheet = Image.createImage("/resimler/rakamlarbuyuk.png");
            this.gameOverImage = Image.createImage("/resimler/oyunbitti.png");
        } catch (Exception e) {
        }

        // The sheet is 27 columns by 3 rows; for example, a 648 by 72 sheet gives 24 by 24 tiles.
        this.tileWidth = this.letterSheet.getWidth() / FRAME_COUNT;
        this.tileHeight = this.letterSheet.getHeight() / FRAME_ROWS;
        this.tileGap = 4;
        // Centres eight tiles and seven 4-pixel gaps: width 240 with 24-pixel tiles gives (240 -
        // 220) / 2 = 10.
        this.boardTileX = (this.getWidth() - (this.tileWidth * TILE_COUNT + this.tileGap * (TILE_COUNT - 1))) / 2;
        this.boardTileY = 165;
        this.smallTileWidth = 25;
        this.smallTileHeight = 25;
        this.smallTileGap = 0;
        // drawScreen recomputes pickedX every frame from pickedCount.
        this.pickedX = this.getWidth() / 2;
        this.pickedY = 125;
        this.freshLaunch = false;
    }


    /**
     * scrambleBoard must run first because loadDictionary reads boardChars. The clock is set after
     * the files are read, so loading time does not count against the stage.
     */
    private void initStage() {
        this.scrambleBoard();
        this.loadDictionary();
        this.stageStartTime = (int) (System.currentTimeMillis() / 1000);
        this.stageClear = false;
        this.needsInit = false;
        // The value is 1, not 0, because run() tests the count after drawScreen. When drawScreen
        // starts a new stage it has already summed the old, empty buckets to 0, and 1 stops that
        // same frame from flagging the new stage as clear.
        this.remainingWordCount = 1;
    }


    /**
     * Resets the per-stage pick state and draws a random eight-letter word. It shuffles the word's
     * letters into boardChars and boardTiles and stores the shuffled letters back in sourceWord.
     */
    private void scrambleBoard() {
        this.stageTimer = 0;
        this.pickedCount = 0;
        this.lastWordLength = 0;
        this.wordStatus = 0;

        for (int i = 0; i < TILE_COUNT; ++i) {
            this.trapAvailable[i] = 0;
        }

        this.wordInProgress = "";
        this.wordIndex = -1;
        this.sourceWord = "";


        // pick two different random letters and take a full-length word from that word list
        while (this.sourceWord.equals("")) {
            char first = 'a';
            char second;

            // Both letters start as 'a', so the body always runs at least once. The loop exits
            // only when the newly drawn second letter differs from the first.
            for (second = 'a'; second == first; second = LETTERS.charAt(Math.abs(this.random.nextInt() % LETTERS.length()))) {
                first = LETTERS.charAt(Math.abs(this.random.nextInt() % LETTERS.length()));
            }

            // An empty result, from a missing file or from no eight-letter line after the random
            // start, repeats the loop with a new pair.
            this.sourceWord = this.pickRandomWord("" + first + second);
        }

        for (int i = 0; i < this.sourceWord.length(); ++i) {
            this.boardChars[i] = this.sourceWord.charAt(i);
        }


        // Each slot i swaps with a slot strictly after it. No later swap touches slot i again, so
        // its tile index can be set at once; the last slot is never i and is set after the loop.
        for (int i = 0; i < this.boardChars.length - 1; ++i) {
            // The range is i + 1 to 7: for i = 6 the modulus is 1, so slot 7 is the only choice.
            int swapIndex = i + 1 + Math.abs(this.random.nextInt() % (this.boardChars.length - i - 1));
            char swapped = this.boardChars[swapIndex];
            this.boardChars[swapIndex] = this.boardChars[i];
            this.boardChars[i] = swapped;
            this.boardTiles[i] = LETTERS.indexOf(this.boardChars[i]);
        }

        this.boardTiles[this.boardChars.length - 1] = LETTERS.indexOf(this.boardChars[this.boardChars.length - 1]);

        // sourceWord is rebuilt below in board order.
        this.sourceWord = "";


        for (int i = 0; i < this.boardChars.length; ++i) {
            this.sourceWord = this.sourceWord + this.boardChars[i];
        }


    }


    /**
     * Reads the whole list file for a two-letter prefix, then returns the first line exactly
     * TILE_COUNT long from a random line onward. Lines before the start are never tried, so a
     * start past the last eight-letter line gives "". Any exception, a missing file included, also
     * gives "".
     */
    private String pickRandomWord(String prefix) {
        String path = "/kelimeler/" + prefix + ".csv";

        try {
            InputStream in = this.getClass().getResourceAsStream(path);
            StringBuffer buffer = new StringBuffer("");

            int ch;
            // Bytes become chars one to one, with no decoding of multi-byte text.
            while ((ch = in.read()) != -1) {
                buffer.append((char) ch);
            }
            in.close();

            String text = buffer.toString();
            String[] lines = splitLines(text, "\n");
            // A file with no complete line gives length 0; the modulus then throws, and the catch
            // returns "".
            int start = Math.abs(this.random.nextInt() % lines.length);

            for (int i = start; i < lines.length; ++i) {
                if (lines[i].length() == TILE_COUNT) {
                    return lines[i];
                }
            }
        } catch (Exception e) {
        }

        return "";
    }


    /**
     * Collects the distinct board letters and loads one list file for every ordered pair of them.
     * Every word that fits the board is kept, and every entry is then marked unfound.
     */
    private void loadDictionary() {
        this.dictionary = new Vector();
        // Indexed by word length, 0 to 8.
        this.wordLenBucket = new int[this.boardChars.length + 1];
        char[] distinctChars = new char[this.boardChars.length];
        this.distinctLetterCount = 0;
        distinctChars[0] = this.boardChars[0];

        int i;
        int j;
        // Each letter is written at the next index, and a repeat steps the count back so the next
        // letter overwrites it. For b, a, n, a, the second 'a' goes to index 3, matches at j = 1,
        // and the count drops back to 2.
        for (i = 1; i < this.boardChars.length; ++i) {
            ++this.distinctLetterCount;
            distinctChars[this.distinctLetterCount] = this.boardChars[i];

            for (j = 0; j < i; ++j) {
                if (this.boardChars[i] == this.boardChars[j]) {
                    --this.distinctLetterCount;
                    break;
                }
            }
        }

        // The count was the last filled index until here; adding one turns it into a count.
        ++this.distinctLetterCount;

        // Pairs with i equal to j are skipped, so a file for a doubled letter such as "aa" is
        // never read. Eight different letters give 8 × 7 = 56 files.
        for (i = 0; i < this.distinctLetterCount; ++i) {
            for (j = 0; j < this.distinctLetterCount; ++j) {
                if (i != j) {
                    this.addWordsFor("" + distinctChars[i] + distinctChars[j]);
                }
            }
        }


        // Flags beyond dictionary.size() keep older values, but indexOf results and the loop in
        // endGame stay below that size.
        for (j = 0; j < this.dictionary.size(); ++j) {
            this.wordOnBoard[j] = true;
        }

    }


    // adds every word of the list that can be spelled with the board letters
    private void addWordsFor(String prefix) {
        // A missing file gives a null stream, and the read on it throws. The catch then skips that
        // prefix and adds nothing.
        String path = "/kelimeler/" + prefix + ".csv";

        try {
            InputStream in = this.getClass().getResourceAsStream(path);
            StringBuffer buffer = new StringBuffer("");


            int ch;
            while ((ch = in.read()) != -1) {
                buffer.append((char) ch);
            }
            in.close();


            String text = buffer.toString();
            String[] lines = splitLines(text, "\n");


            for (int index = 0; index < lines.length; ++index) {


                // One flag per board slot, so each tile can cover at most one letter of the word.
                int[] used = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                int matched = 0;

                // Each letter takes the first unused slot holding the same letter. With a single
                // 'e' on the board, "tee" matches only 2 of 3 letters and is rejected.
                for (int c = 0; c < lines[index].length(); ++c) {
                    for (int t = 0; t < TILE_COUNT; ++t) {


                        if (lines[index].charAt(c) == this.boardChars[t] && used[t] == 0) {

                            used[t] = 1;
                            ++matched;
                            break;
                        }
                    }
                }


                // A word longer than 8 letters can never match every letter, so the bucket index
                // stays within 0 to 8.
                if (matched == lines[index].length()) {


                    this.dictionary.addElement(lines[index]);
                    ++this.wordLenBucket[matched];
                }
            }


        } catch (Exception e) {
        }

    }


    /**
     * Redraws the whole frame from the current state and recomputes remainingWordCount. It also
     * moves the stage-clear or game-over animation on by one frame, which can start a new stage or
     * call endGame, so it changes game state as well as drawing.
     */
    private void drawScreen(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());


        int i;
        int j;
        // Tiles the background over the canvas, with one extra tile in each direction to cover any
        // partial remainder.
        for (i = 0; i < this.getWidth() / this.backgroundImage.getWidth() + 1; ++i) {
            for (j = 0; j < this.getHeight() / this.backgroundImage.getHeight() + 1; ++j) {
                graphics.drawImage(this.backgroundImage, i * this.backgroundImage.getWidth(), j * this.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        graphics.drawImage(this.headerImage, this.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);


        // Board tiles come from row 2; a picked slot holds -1 and draws column 0.
        for (i = 0; i < TILE_COUNT; ++i) {
            graphics.drawRegion(this.letterSheet, (this.boardTiles[i] + 1) * this.tileWidth, 2 * this.tileHeight, this.tileWidth, this.tileHeight, 0, i * (this.tileWidth + this.tileGap) + this.boardTileX, this.boardTileY, Graphics.TOP | Graphics.LEFT);
        }

        // The cursor slot is drawn again on top of the board, from row 0.
        graphics.drawRegion(this.letterSheet, (this.boardTiles[this.cursorTile] + 1) * this.tileWidth, 0 * this.tileHeight, this.tileWidth, this.tileHeight, 0, this.cursorTile * (this.tileWidth + this.tileGap) + this.boardTileX, this.boardTileY, Graphics.TOP | Graphics.LEFT);

        // Centres the picked row: three 25-pixel tiles on width 240 start at (240 - 75) / 2 = 82.
        this.pickedX = (this.getWidth() - (this.pickedCount * this.smallTileWidth + (this.pickedCount - 1) * this.smallTileGap)) / 2;
        if (this.pickedCount > 0) {
            for (i = 0; i < this.pickedCount; ++i) {
                // The small tile size of 25 is used as the frame size when cutting from the letter
                // sheet.
                graphics.drawRegion(this.letterSheet, (this.pickedTiles[i] + 1) * this.smallTileWidth, 1 * this.smallTileHeight, this.smallTileWidth, this.smallTileHeight, 0, this.pickedX + i * (this.smallTileWidth + this.smallTileGap), this.pickedY, Graphics.TOP | Graphics.LEFT);
            }
        }

        // The top half of the signs image is centred at one quarter of the width and the bottom
        // half at three quarters.
        graphics.drawRegion(this.signsImage, 0, 0, this.signsImage.getWidth(), this.signsImage.getHeight() / 2, 0, this.getWidth() / 4, this.boardTileY + 60, Graphics.TOP | Graphics.HCENTER);
        graphics.drawRegion(this.signsImage, 0, this.signsImage.getHeight() / 2, this.signsImage.getWidth(), this.signsImage.getHeight() / 2, 0, 3 * this.getWidth() / 4, this.boardTileY + 60, Graphics.TOP | Graphics.HCENTER);
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // score, seven digits right-aligned
        graphics.drawRegion(this.smallDigitSheet, this.score % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 97 - this.smallDigitSheet.getWidth() / 10, this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);
        // Digit k is (score - score % 10^k) / 10^k % 10; for 1250 and k = 1 that is 1250 / 10 % 10
        // = 5. Each digit is one tenth of the sheet width and sits one digit width further left
        // than the one before.
        graphics.drawRegion(this.smallDigitSheet, (this.score - this.score % 10) / 10 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 97 - 2 * (this.smallDigitSheet.getWidth() / 10), this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(this.smallDigitSheet, (this.score - this.score % 100) / 100 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 97 - 3 * (this.smallDigitSheet.getWidth() / 10), this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(this.smallDigitSheet, (this.score - this.score % 1000) / 1000 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 97 - 4 * (this.smallDigitSheet.getWidth() / 10), this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(this.smallDigitSheet, (this.score - this.score % 10000) / 10000 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 97 - 5 * (this.smallDigitSheet.getWidth() / 10), this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(this.smallDigitSheet, (this.score - this.score % 100000) / 100000 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 97 - 6 * (this.smallDigitSheet.getWidth() / 10), this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(this.smallDigitSheet, (this.score - this.score % 1000000) / 1000000 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 97 - 7 * (this.smallDigitSheet.getWidth() / 10), this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);
        // remaining seconds, three digits right-aligned
        graphics.drawRegion(this.smallDigitSheet, this.remainingTime % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 201 - this.smallDigitSheet.getWidth() / 10, this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(this.smallDigitSheet, (this.remainingTime - this.remainingTime % 10) / 10 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 201 - 2 * (this.smallDigitSheet.getWidth() / 10), this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(this.smallDigitSheet, (this.remainingTime - this.remainingTime % 100) / 100 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 201 - 3 * (this.smallDigitSheet.getWidth() / 10), this.boardTileY + 89, Graphics.TOP | Graphics.RIGHT);

        graphics.drawImage(this.remainingBackground, this.getWidth() / 2, 35, Graphics.TOP | Graphics.HCENTER);

        // words still to find per length (3 to 8 letters), summed into the remaining total
        this.remainingWordCount = 0;

        // Six columns 27 pixels apart cover lengths 3 to 8, with two digits each, so a count above
        // 99 shows only its last two digits. Buckets 0 to 2 are left out of the total, so shorter
        // words never keep a stage from ending.
        for (i = 0; i < 6; ++i) {
            graphics.drawRegion(this.smallDigitSheet, this.wordLenBucket[i + 3] % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 46 - this.smallDigitSheet.getWidth() / 10 + i * 27, 67, Graphics.TOP | Graphics.RIGHT);
            graphics.drawRegion(this.smallDigitSheet, (this.wordLenBucket[i + 3] - this.wordLenBucket[i + 3] % 10) / 10 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 46 - 2 * (this.smallDigitSheet.getWidth() / 10) + i * 27, 67, Graphics.TOP | Graphics.RIGHT);
            this.remainingWordCount += this.wordLenBucket[i + 3];
        }


        // The total is drawn as three digits right-aligned at x 226.
        graphics.drawRegion(this.smallDigitSheet, this.remainingWordCount % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 226 - this.smallDigitSheet.getWidth() / 10, 67, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(this.smallDigitSheet, (this.remainingWordCount - this.remainingWordCount % 10) / 10 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 226 - 2 * (this.smallDigitSheet.getWidth() / 10), 67, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(this.smallDigitSheet, (this.remainingWordCount - this.remainingWordCount % 100) / 100 % 10 * (this.smallDigitSheet.getWidth() / 10), 0, this.smallDigitSheet.getWidth() / 10, this.smallDigitSheet.getHeight(), 0, 226 - 3 * (this.smallDigitSheet.getWidth() / 10), 67, Graphics.TOP | Graphics.RIGHT);


        // wordStatus picks one of three frames: 0 no word matched, 1 an unfound dictionary word, 2
        // a word already found.
        graphics.drawRegion(this.markSheet, this.wordStatus * (this.markSheet.getWidth() / 3), 0, this.markSheet.getWidth() / 3, this.markSheet.getHeight(), 0, this.getWidth() / 2, this.boardTileY + 60, Graphics.TOP | Graphics.HCENTER);

        graphics.drawImage(this.bottomBar, 0, this.getHeight() - this.bottomBar.getHeight(), Graphics.TOP | Graphics.LEFT);


        // 40 frames of the stage-clear image, 40 frames of the next level number, and then the new
        // stage at frame 80. With the 100 ms sleep, each image stays up for at least 4 seconds.
        if (this.stageClear) {

            this.inputEnabled = false;
            ++this.stageTimer;
            if (this.stageTimer < 40) {
                graphics.drawImage(this.stageClearImage, this.getWidth() / 2, 50, Graphics.TOP | Graphics.HCENTER);
            }

            if (this.stageTimer >= 40 && this.stageTimer < 80) {
                graphics.drawImage(this.newLevelImage, this.getWidth() / 2, 50, Graphics.TOP | Graphics.HCENTER);
                // Shows level + 1 as two digits split at the centre: tens anchored to its
                // right edge, units to its left edge. Level 12 shows 1 and 2.
                graphics.drawRegion(this.largeDigitSheet, (this.level + 1 - (this.level + 1) % 10) / 10 * (this.largeDigitSheet.getWidth() / 10), 0, this.largeDigitSheet.getWidth() / 10, this.largeDigitSheet.getHeight(), 0, this.getWidth() / 2, 75, Graphics.TOP | Graphics.RIGHT);
                graphics.drawRegion(this.largeDigitSheet, (this.level + 1) % 10 * (this.largeDigitSheet.getWidth() / 10), 0, this.largeDigitSheet.getWidth() / 10, this.largeDigitSheet.getHeight(), 0, this.getWidth() / 2, 75, Graphics.TOP | Graphics.LEFT);
            }

            // Each cleared stage adds 1000 points.
            if (this.stageTimer >= 80) {
                ++this.level;
                this.score += 1000;
                // stageStartScore follows score at each stage start. run() seeds both from saved data.
                this.stageStartScore = this.score;
                // initStage builds a new board, restarts the clock and sets remainingWordCount to
                // 1.
                this.initStage();
                this.stageTimer = 0;
                this.stageClear = false;
                this.inputEnabled = true;
            }
        }


        // Shows the game-over image for 40 frames, then calls endGame on frame 41.
        if (this.timeOut) {

            this.inputEnabled = false;
            ++this.stageTimer;
            if (this.stageTimer <= 40) {
                graphics.drawImage(this.gameOverImage, this.getWidth() / 2, 50, Graphics.TOP | Graphics.HCENTER);
            }


            if (this.stageTimer > 40) {
                this.running = false;

                // endGame runs here on the game thread and switches the display to the score
                // screen.
                this.endGame();
            }
        }

    }

    /**
     * Handles keys on the event thread, and only while inputEnabled is true. Picks and returns
     * move letters between boardTiles and the picked arrays, and each change repeats the
     * dictionary lookup that sets wordStatus.
     */
    public final void keyPressed(int keyCode) {
        if (this.inputEnabled) {
            int i;
            // The left soft key or * goes to the menu canvas. The right soft key or # ends the
            // round on the score screen.
            if (keyCode != this.leftSoftKey && keyCode != KEY_STAR) {
                if (keyCode != this.rightSoftKey && keyCode != KEY_POUND) {

                    // key 1: pick up again the letters of the last accepted word
                    if (keyCode == KEY_NUM1) {
                        // Requires an empty pick row and a previous word.
                        if (this.pickedCount == 0 && this.lastWordLength > 0) {
                            this.wordInProgress = "";


                            for (i = 0; i < this.lastWordLength; ++i) {

                                // Submitting or key 3 put these letters back in their slots, so
                                // boardTiles still holds them; setting each slot to -1 empties it
                                // just as FIRE does.
                                this.pickedTiles[i] = this.boardTiles[this.lastWordSlots[i]];
                                this.pickedSlots[i] = this.lastWordSlots[i];
                                this.boardTiles[this.lastWordSlots[i]] = -1;
                                this.wordInProgress += LETTERS.substring(this.pickedTiles[i], this.pickedTiles[i] + 1);
                            }


                            this.pickedCount = this.lastWordLength;
                            // The rebuilt word is looked up again, so a word already submitted
                            // gets status 2.
                            this.wordIndex = this.dictionary.indexOf(this.wordInProgress);
                            if (this.wordIndex > -1 && this.wordOnBoard[this.wordIndex]) {
                                this.wordStatus = 1;
                            }

                            if (this.wordIndex > -1 && !this.wordOnBoard[this.wordIndex]) {
                                this.wordStatus = 2;
                            }


                            if (this.midlet.efektdurumu) {
                                this.playSound("/sesler/harfileri.mid", 1);
                            }
                        } else if (this.midlet.efektdurumu) {
                            // With nothing to restore, the miss sound plays.
                            this.playSound("/sesler/kelimeyok.mid", 1);
                        }
                    // key 3: put all picked letters back on the board
                    } else if (keyCode == KEY_NUM3) {
                        // Letters return to the slots they came from, as recorded in
                        // pickedSlots.
                        if (this.pickedCount > 0) {
                            // The slots are also recorded as the last word, so key 1 can pick them
                            // up again.
                            for (i = 0; i < this.pickedCount; ++i) {
                                this.lastWordSlots[i] = this.pickedSlots[i];
                                this.boardTiles[this.pickedSlots[i]] = this.pickedTiles[i];
                            }


                            this.lastWordLength = this.pickedCount;
                            this.pickedCount = 0;
                            this.wordStatus = 0;
                            this.wordInProgress = "";
                            this.wordIndex = -1;
                        }
                    } else {
                        // UP submits, LEFT and RIGHT move the cursor, DOWN returns the last
                        // picked letter, FIRE picks the letter under the cursor.
                        switch (this.getGameAction(keyCode)) {
                            // Only status 1 scores. Status 2 (already found) and status 0 play the
                            // miss sound.
                            case UP:
                                if (this.wordStatus == 1) {

                                    // n × n × 10 points: a 5-letter word gives 250 and an 8-letter
                                    // word 640.
                                    this.score += this.pickedCount * this.pickedCount * 10;

                                    --this.wordLenBucket[this.pickedCount];
                                    // The word is marked found, so it later gets status 2 and
                                    // endGame leaves it out.
                                    this.wordOnBoard[this.wordIndex] = false;


                                    // Letters go back to their slots, and the slots are recorded
                                    // for key 1.
                                    for (i = 0; i < this.pickedCount; ++i) {
                                        this.lastWordSlots[i] = this.pickedSlots[i];
                                        this.boardTiles[this.pickedSlots[i]] = this.pickedTiles[i];
                                    }


                                    this.lastWordLength = this.pickedCount;
                                    this.pickedCount = 0;
                                    this.wordStatus = 0;
                                    this.wordInProgress = "";
                                    this.wordIndex = -1;


                                    if (this.midlet.efektdurumu) {
                                        this.playSound("/sesler/kelimetamam.mid", 1);
                                    }
                                } else {
                                    if (this.midlet.efektdurumu) {
                                        this.playSound("/sesler/kelimeyok.mid", 1);
                                    }
                                }
                                break;
                            case LEFT:
                                --this.cursorTile;
                                if (this.cursorTile < 0) {
                                    this.cursorTile = TILE_COUNT - 1;
                                }
                                break;
                            case RIGHT:
                                ++this.cursorTile;
                                if (this.cursorTile > TILE_COUNT - 1) {
                                    this.cursorTile = 0;
                                }
                                break;
                            case DOWN:
                                if (this.pickedCount > 0) {
                                    // Returns the most recent pick to its slot, so returns undo
                                    // picks in reverse order.
                                    this.boardTiles[this.pickedSlots[this.pickedCount - 1]] = this.pickedTiles[this.pickedCount - 1];
                                    --this.pickedCount;
                                    if (this.midlet.efektdurumu) {
                                        this.playSound("/sesler/harfgeri.mid", 1);
                                    }

                                    if (this.pickedCount > 0) {
                                        this.wordStatus = 0;
                                        this.wordInProgress = "";


                                        // The word is rebuilt from the remaining picked letters
                                        // and looked up again, so wordStatus matches it.
                                        for (int k = 0; k < this.pickedCount; ++k) {
                                            this.wordInProgress = this.wordInProgress + LETTERS.substring(this.pickedTiles[k], this.pickedTiles[k] + 1);
                                        }


                                        this.wordIndex = this.dictionary.indexOf(this.wordInProgress);
                                        if (this.wordIndex > -1 && this.wordOnBoard[this.wordIndex]) {
                                            this.wordStatus = 1;
                                        }

                                        if (this.wordIndex > -1 && !this.wordOnBoard[this.wordIndex]) {
                                            this.wordStatus = 2;
                                        }
                                    }
                                } else {
                                    // With nothing picked, the status and word are cleared.
                                    this.wordStatus = 0;
                                    this.wordInProgress = "";
                                    this.wordIndex = -1;
                                }
                                break;
                            case FIRE:
                                // A slot holding -1 is already picked, so no slot can be picked
                                // twice and pickedCount never passes 8.
                                if (this.boardTiles[this.cursorTile] > -1) {
                                    this.pickedTiles[this.pickedCount] = this.boardTiles[this.cursorTile];
                                    this.pickedSlots[this.pickedCount] = this.cursorTile;
                                    ++this.pickedCount;
                                    this.boardTiles[this.cursorTile] = -1;
                                    this.wordStatus = 0;
                                    this.wordInProgress = "";


                                    for (int k = 0; k < this.pickedCount; ++k) {
                                        this.wordInProgress = this.wordInProgress + LETTERS.substring(this.pickedTiles[k], this.pickedTiles[k] + 1);
                                    }


                                    // Exact, case-sensitive lookup; -1 leaves wordStatus at 0.
                                    this.wordIndex = this.dictionary.indexOf(this.wordInProgress);
                                    if (this.wordIndex > -1 && this.wordOnBoard[this.wordIndex]) {
                                        this.wordStatus = 1;
                                    }

                                    if (this.wordIndex > -1 && !this.wordOnBoard[this.wordIndex]) {
                                        this.wordStatus = 2;
                                    }

                                    if (this.midlet.efektdurumu) {
                                        this.playSound("/sesler/harfileri.mid", 1);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Ends the game at once with the current score.
                    this.running = false;
                    this.inputEnabled = false;
                    this.endGame();
                }
            } else {
                // Returns to the menu. exitPending keeps the music playing when hideNotify runs,
                // and the menu position is reset to 0 first.
                this.running = false;
                this.inputEnabled = false;
                this.exitPending = true;
                this.midlet.menuScreen.menuOffset = 0;
                this.midlet.menuScreen.menuStart = 0;

                // The menu is activated and set to full screen before it is made current.
                this.midlet.menuScreen.activate();
                this.midlet.menuScreen.setFullScreenMode(true);
                Display.getDisplay(this.midlet).setCurrent(this.midlet.menuScreen);
                this.midlet.menuScreen.entering = true;
            }
        }
    }

    /**
     * Splits the text at each separator; text after the last separator is not returned.
     * "ab\r\ncd\r\n" gives "ab" and "cd".
     */
    private static String[] splitLines(String text, String separator) {
        Vector lines = new Vector();

        int end = text.indexOf(separator);
        for (int start = 0; end >= start; start = end + separator.length(), end = text.indexOf(separator, start)) {
            // the character just before each separator is dropped
            lines.addElement(text.substring(start, end - 1));
        }

        String[] result = new String[lines.size()];
        if (lines.size() > 0) {
            for (int i = 0; i < lines.size(); ++i) {
                result[i] = (String) lines.elementAt(i);
            }
        }

        return result;
    }

    /**
     * Each call closes the last effect's Player and creates a new one in its place.
     */
    private void playSound(String path, int loopCount) {
        if (this.midlet.efektdurumu) {
            try {
                if (this.player != null) {
                    this.player.close();
                }
                // Each effect is a MIDI resource loaded as a new Player.
                this.player = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi");
                this.player.prefetch();
                // A loop count of 1 plays the effect once.
                this.player.setLoopCount(loopCount);
                this.player.start();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Falls back to -6 and -7, then scans codes -127 to 126 for key names that contain "SOFT" in
     * any case along with "1" or "2"; later matches replace earlier ones. getKeyName throws
     * IllegalArgumentException for codes the device lacks, and the try marks those as invalid.
     */
    private void findSoftKeys() {
        this.leftSoftKey = -6;
        this.rightSoftKey = -7;
        for (int keyCode = -127; keyCode < 127; ++keyCode) {
            boolean valid = true;

            try {
                this.getKeyName(keyCode);
            } catch (Exception e) {
                valid = false;
            }

            // getKeyName is called again for each test, so the try above must have passed first.
            if (valid && this.getKeyName(keyCode).toUpperCase().indexOf("SOFT") >= 0) {
                if (this.getKeyName(keyCode).indexOf("1") >= 0) {
                    this.leftSoftKey = keyCode;
                } else if (this.getKeyName(keyCode).indexOf("2") >= 0) {
                    this.rightSoftKey = keyCode;
                }
            }
        }

    }

    /**
     * When paused, stops the music on return; otherwise repaints. It does not restart the game
     * thread, since only activate does that.
     */
    public final void showNotify() {
        if (this.paused) {
            try {
                this.midlet.musicPlayer.stop();
            } catch (Exception e) {
            }
        }

        if (!this.paused) {
            this.repaint();
        }

    }

    /**
     * Stops the loop and input and drops every image; run() reloads them after the next activate.
     */
    public final void hideNotify() {
        this.running = false;
        this.inputEnabled = false;
        // Music stops only when the canvas is hidden without handing over to the menu or the score
        // screen.
        if (this.midlet.muzikdurumu && !this.exitPending) {
            try {
                this.midlet.musicPlayer.stop();
            } catch (Exception e) {
            }
        }

        this.letterSheet = null;
        this.headerImage = null;
        this.backgroundImage = null;
        this.signsImage = null;
        this.smallDigitSheet = null;
        this.remainingBackground = null;
        this.bottomBar = null;
        this.markSheet = null;
        this.stageClearImage = null;
        this.newLevelImage = null;
        this.largeDigitSheet = null;
        this.gameOverImage = null;
        this.exitPending = false;
        // Clearing thread also makes the loop condition in run() fail.
        this.thread = null;
    }

    /**
     * Stops the game, stores the seven-digit final score and passes every unfound word to the
     * score screen before showing it.
     */
    private void endGame() {
        this.running = false;
        this.inputEnabled = false;
        this.exitPending = true;
        this.thread = null;

        // final score is kept as a seven-digit number
        this.finalScore = 1000000 + this.score;

        // Score 2450 gives 1002450. The bounds keep the result at seven digits, so scores above
        // 8999999 become 9999999.
        if (this.finalScore < 1000000) {
            this.finalScore = 1000000;
        }

        if (this.finalScore > 9999999) {
            this.finalScore = 9999999;
        }

        // hand the words that were not found to the score screen
        this.midlet.scoreScreen.wordCount = 0;

        // scoreScreen.words must be large enough for every word still marked unfound.
        for (int i = 0; i < this.dictionary.size(); ++i) {
            if (this.wordOnBoard[i]) {
                this.midlet.scoreScreen.words[this.midlet.scoreScreen.wordCount] = this.dictionary.elementAt(i).toString();
                ++this.midlet.scoreScreen.wordCount;
            }
        }

        // Activated and set to full screen before becoming current, in the same order as the menu
        // exit.
        this.midlet.scoreScreen.activate();
        this.midlet.scoreScreen.setFullScreenMode(true);
        Display.getDisplay(this.midlet).setCurrent(this.midlet.scoreScreen);
    }
}
