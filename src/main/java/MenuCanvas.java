/*
 * Draws and drives the main menu: a 3×3 grid of 48-pixel icons cut from three vertical strip
 * images, plus a highlighted copy of the selected icon and a caption, over a tiled background.
 * paint loads the images while imagesPending is set and computes the layout. keyPressed moves the
 * selection and, on fire, maps it to the index menuOffset + row*3 + column, which picks the next
 * screen. Row 0 shows only icons 1 and 2 unless the MIDlet's durdurmakaydi is "1"; then icon 0,
 * which reopens the existing game screen, is shown as well.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Canvas for the main menu screen. */
public final class MenuCanvas extends Canvas{  private int screenWidth;  private int screenHeight;   private int selectedColumn;  private int selectedRow;  private int previousRow;  private boolean imagesPending;  private boolean introRunning;  private boolean leaving;  public boolean entering;  private Image[] menuIconsNormal;  private Image[] menuIconsSelected;  private Image background;  private Image bottomBar;  private Image subtitles;  private Display display;  private Kelimetor midlet=null;
  /**
   * Static, so shared by all instances. detectSoftKeys fills them from the device's key names,
   * with -6 and -7 as defaults.
   */
  private static int softKey1Code;  private static int softKey2Code;
  /**
   * menuStart is the first icon drawn in row 0: 1 hides icon 0 and 0 shows it. menuOffset is set
   * by paint and added to the fire index. highlightOffset shifts the highlight within row 0, and
   * slideOffset shifts row 2 to the right.
   */
  public int menuOffset;  public int menuStart;  public int highlightOffset;  public int slideOffset;
  /**
   * Counts paints since the last activate or showNotify; from the second paint on, introRunning is
   * cleared.
   */
  private int frameCount;

  /**
   * Starts with menuStart 1, so row 0 hides icon 0 until paint sees a recorded pause.
   */
  public MenuCanvas(Kelimetor midlet){  this.midlet=midlet;  menuOffset=1;  menuStart=menuOffset;    screenWidth = getWidth();    screenHeight = getHeight();    selectedColumn = 0;    selectedRow = 0;	previousRow = 0;    menuIconsNormal = new Image[3];    menuIconsSelected = new Image[3];    introRunning = true;	entering = false;  highlightOffset=27;  slideOffset=27;  }

  /**
   * Setting imagesPending makes the next paint reload every image, which the fire branches release
   * when leaving the menu.
   */
  public final void activate(){    detectSoftKeys();    leaving = false;    imagesPending = true;    frameCount=0;    repaint();    }

  public final void paint(Graphics graphics){
  // A recorded pause switches row 0 to all three icons. Nothing in this class sets menuStart back
  // to 1.
  if(midlet.durdurmakaydi.equals("1"))
  {
	  menuStart=0;
	  menuOffset=0;
	  highlightOffset=0;
  }
  // With 48-pixel icons and 10-pixel gaps the grid is 164 pixels wide. On a 240-pixel screen
  // leftAlign is 38, each column starts 58 pixels after the previous one, and the 90-pixel caption
  // box starts at 75. The bottom bar is stretched to the screen width. Background tiles repeat
  // screenWidth/width+1 times across and down so a partial last tile covers the remainder, e.g.
  // 240/50+1 = 5 tiles covering 250 pixels.
  screenWidth = getWidth();  screenHeight = getHeight();  int menuIconWidth = 48;  int spaceBetweenMenuIcons = 10;  int totalWidth = (menuIconWidth * 3) +
  spaceBetweenMenuIcons * 2;  int leftAlign = (screenWidth - totalWidth) / 2;  int columnWidth = menuIconWidth + spaceBetweenMenuIcons;  int titlesWidth = 90;  int titleLeftAlign = (screenWidth - titlesWidth) / 2;  int titleHeight = 15;  graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,  Font.SIZE_MEDIUM));  graphics.setColor(0, 0, 0);  if (imagesPending){    try{    menuIconsNormal[0] = Image.createImage("/resimler/menutuslari00.png");    menuIconsNormal[1] = Image.createImage("/resimler/menutuslari01.png");    menuIconsNormal[2] = Image.createImage("/resimler/menutuslari02.png");    menuIconsSelected[0] = Image.createImage("/resimler/menutuslari10.png");	menuIconsSelected[1] = Image.createImage("/resimler/menutuslari11.png");	menuIconsSelected[2] = Image.createImage("/resimler/menutuslari12.png");	subtitles = Image.createImage("/resimler/altyazilar.png");    background = Image.createImage("/resimler/arkaplan.png");    bottomBar = Image.createImage("/resimler/altcubuk2.png");    }    catch (IOException ex) {    Alert alert =
    new Alert("Hata:","Resim dosyas\u0131 a\u00e7\u0131lam\u0131yor.(1)",null, null);    alert.setTimeout(Alert.FOREVER);    display.setCurrent(alert);    }    bottomBar = scaleImage(bottomBar, screenWidth, bottomBar.getHeight() );    imagesPending = false;    }    int titleTop = screenHeight - bottomBar.getHeight() - titleHeight - 1;    int TilesOffsetY = 20;  int backgroundOffsetY = TilesOffsetY + 25;  int TilesIntendX = 15;  int TilesIntendY = TilesIntendX + backgroundOffsetY;  graphics.fillRect(0, 0, screenWidth, screenHeight);  for (int i = 0;    i < screenWidth / background.getWidth() + 1; ++i){    for (int j = 0; j < screenHeight / background.getHeight() + 1; ++j){    graphics.drawImage(background, i * (background.getWidth()),     j * background.getHeight(),     Graphics.LEFT | Graphics.TOP);    }
   }
    graphics.drawImage(bottomBar, 0, screenHeight,    Graphics.LEFT | Graphics.BOTTOM);    frameCount++;
    // Row tops are TilesIntendY - 45, +11 and +67, i.e. 15, 71 and 127. Row 0 draws icons
    // menuStart to 2 and adds columnWidth*menuStart/2. With menuStart 1 its two icons sit at
    // leftAlign+29 and leftAlign+87, centred under the three-icon rows.
    graphics.fillRect(titleLeftAlign - 1, titleTop - 1, titlesWidth + 2,     titleHeight + 2);    graphics.setColor(192, 192, 192);    graphics.drawRect(titleLeftAlign - 1, titleTop - 1, titlesWidth + 2,    titleHeight + 2);    if (! (introRunning)  ) {        menuOffset=0;       }    for (int i = menuStart; i < 3; i++)     {    graphics.drawRegion(menuIconsNormal[0], 0, i * menuIconWidth,     menuIconWidth,     menuIconWidth, 0, (leftAlign + (columnWidth *            (i - menuStart) + (columnWidth *menuStart / 2))),     TilesIntendY - 45, Graphics.TOP | Graphics.LEFT);    }    for (int i = 0; i < 3; i++) {    graphics.drawRegion(menuIconsNormal[1], 0, i * menuIconWidth,     menuIconWidth,     menuIconWidth, 0, leftAlign + (columnWidth * i), TilesIntendY + 11,     Graphics.TOP | Graphics.LEFT);    }    for (int i = 0; i < 3; i++) {    graphics.drawRegion(menuIconsNormal[2], 0, i * menuIconWidth,     menuIconWidth,     menuIconWidth, 0, leftAlign + (columnWidth * i) + slideOffset,     TilesIntendY + 67, Graphics.TOP | Graphics.LEFT);    }    if (frameCount < 2)    {    entering = false;    }    if (frameCount > 1)    {      imagesPending = false;    introRunning = false;	}

    // In row 0 with icon 0 hidden, menuOffset 1 selects the next strip cell and highlightOffset 29
    // matches that row's half-column shift; e.g. column 0 draws icon 1 at leftAlign+29. keyPressed
    // reuses the menuOffset left here when it computes the fire index.
    menuOffset=0;
	highlightOffset=0;
    if(menuStart==1 && selectedRow==0)
    {
     highlightOffset=29;
     menuOffset=menuStart;
    }
	// Row 2 is drawn slideOffset pixels to the right, so its highlight moves by the same amount.
	int highlightSlide=0;
	if(selectedRow==2)
	highlightSlide=slideOffset;
    // The highlight top is TilesIntendY + row*56 - 45, which lands on the row's own 15, 71 or 127.
    // The caption is cell (row*3 + column + menuOffset) of a strip of 15-pixel rows, the same
    // index the fire key uses.
    graphics.drawRegion(menuIconsSelected[selectedRow], 0,    (selectedColumn + menuOffset) * menuIconWidth, menuIconWidth,     menuIconWidth, 0,    leftAlign + (columnWidth * selectedColumn) + (menuOffset * highlightOffset) + highlightSlide,     TilesIntendY + (selectedRow * 56) - 45, Graphics.LEFT | Graphics.TOP);    graphics.drawRegion(subtitles, 0, ( (selectedRow * 3) + selectedColumn + menuOffset) *    titleHeight, titlesWidth, titleHeight, 0, titleLeftAlign, titleTop,    Graphics.TOP | Graphics.LEFT);	graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,		     Font.SIZE_SMALL));    graphics.setColor(255, 255, 255);   }

  /**
   * Soft key 1 and '*' act as fire. Soft key 2 and '#' stop and close the music if it is on, call
   * destroyApp and VSERV_BCI_CLASS_000.showAtEnd, and return without touching the selection.
   */
  public final void keyPressed(int keyCode)  {
   int gameCode =   getGameAction(keyCode);
   if (keyCode == softKey1Code ||    keyCode == KEY_STAR) {    gameCode = FIRE;}   if (keyCode == softKey2Code ||    keyCode == KEY_POUND) {   	 if(midlet.muzikdurumu)   	 {   		 try{   	 midlet.musicPlayer.stop();   	 midlet.musicPlayer.close();   	 midlet.musicPlayer=null;   	 midlet.muzikdurumu=false;   	 }   	 catch (Exception ex){}   	 }	 try{	 midlet.destroyApp(false);     VSERV_BCI_CLASS_000 br = new VSERV_BCI_CLASS_000(midlet);    br.showAtEnd();}catch(Exception ex){}    return;   }    switch (gameCode)  {   case LEFT:    previousRow = selectedRow;     selectedColumn--;     if (selectedColumn < 0) selectedColumn = 0;    repaint();    break;   case RIGHT:     previousRow = selectedRow;    selectedColumn++;     if (selectedColumn >2) selectedColumn = 2;     if(selectedRow==0 && menuStart==1 && selectedColumn > 1)
     selectedColumn = 1;
     // Row 0 with icon 0 hidden, and row 2 while slideOffset is positive, have only two reachable
     // columns, so column 2 is clamped to 1. Moving down from row 1 column 2 therefore lands on
     // row 2 column 1.
     if(selectedRow==2 && slideOffset>0 && selectedColumn > 1)     selectedColumn = 1;     repaint();    break;   case DOWN    :    previousRow = selectedRow;    selectedRow++;    if (selectedRow > 2) selectedRow = 2;    if(selectedRow==0 && menuStart==1 && selectedColumn > 1)     selectedColumn = 1;     else     if(selectedRow==2 && selectedColumn > 1 && slideOffset>0)     selectedColumn = 1;    repaint();   break;   case UP    :    previousRow = selectedRow;    selectedRow--;    if (selectedRow < 0) selectedRow = 0;    if(selectedRow==0 && menuStart==1 && selectedColumn > 1)
    selectedColumn = 1;
    // With menuStart 1, row 0 gives indices 1 and 2, row 1 gives 3 to 5 and row 2 gives 6 and 7;
    // index 0 is reachable only when menuStart is 0. Index 0 shows the existing gameScreen without
    // rebuilding it. The branches that open another screen drop the image references, so the menu
    // must pass through activate or showNotify before it paints again.
    repaint();   break;   case FIRE:    if (Math.abs(menuOffset+(selectedRow * 3 + selectedColumn) ) == 0)    {    leaving = true;    midlet.gameScreen.openedFromMenu=true;    midlet.gameScreen.setFullScreenMode(true);    Display.getDisplay(midlet).setCurrent(midlet.gameScreen);    midlet.gameScreen.activate();    background = null;    bottomBar = null;    subtitles = null;    menuIconsNormal[0] = null;    menuIconsNormal[1] = null;    menuIconsNormal[2] = null;    menuIconsSelected[0] = null;    menuIconsSelected[1] = null;    menuIconsSelected[2] = null;             previousRow = selectedRow;    introRunning = true;    }

    // Index 1 builds a fresh GameCanvas. Clearing durdurmakaydi stops pauseApp from marking the
    // old save again, and clearing it before activate keeps the new game's run() from resuming it.
    if (Math.abs(menuOffset+(selectedRow * 3 + selectedColumn) ) == 1)    {    leaving = true;    midlet.gameScreen=null;    midlet.gameScreen=new GameCanvas(midlet);    midlet.gameScreen.openedFromMenu=true;    midlet.gameScreen.setFullScreenMode(true);    Display.getDisplay(midlet).setCurrent(midlet.gameScreen);    midlet.durdurmakaydi="0";    midlet.gameScreen.activate();    background = null;    bottomBar = null;    subtitles = null;    menuIconsNormal[0] = null;    menuIconsNormal[1] = null;    menuIconsNormal[2] = null;    menuIconsSelected[0] = null;    menuIconsSelected[1] = null;    menuIconsSelected[2] = null;    previousRow = selectedRow;    introRunning = true;    }

    // The high score, options and score screens are activated before they are made current, and
    // each receives this menu's menuStart. leaving is set so that hideNotify keeps the music
    // playing.
    if (Math.abs(menuOffset+(selectedRow * 3 + selectedColumn) ) == 2)    {    leaving = true;
    midlet.highScoreScreen.activate();
    midlet.highScoreScreen.setFullScreenMode(true);
    Display.getDisplay(midlet).setCurrent(midlet.highScoreScreen);
    midlet.highScoreScreen.menuStart=menuStart;
    background = null;    bottomBar = null;    subtitles = null;    menuIconsNormal[0] = null;    menuIconsNormal[1] = null;    menuIconsNormal[2] = null;    menuIconsSelected[0] = null;    menuIconsSelected[1] = null;    menuIconsSelected[2] = null;    previousRow = selectedRow;    introRunning = true;    }

    if (Math.abs(menuOffset+(selectedRow * 3 + selectedColumn) ) == 3)    {    leaving = true;    midlet.optionsScreen.activate();
    midlet.optionsScreen.setFullScreenMode(true);    Display.getDisplay(midlet).setCurrent(midlet.optionsScreen);    midlet.optionsScreen.menuStart=menuStart;
    background = null;    bottomBar = null;    subtitles = null;    menuIconsNormal[0] = null;    menuIconsNormal[1] = null;    menuIconsNormal[2] = null;    menuIconsSelected[0] = null;    menuIconsSelected[1] = null;    menuIconsSelected[2] = null;    previousRow = selectedRow;    introRunning = true;    }

    if (Math.abs(menuOffset+(selectedRow * 3 + selectedColumn) ) == 4)    {    leaving = true;    midlet.scoreScreen.activate();    midlet.scoreScreen.setFullScreenMode(true);    Display.getDisplay(midlet).setCurrent(midlet.scoreScreen);    midlet.scoreScreen.menuStart=menuStart;
    background = null;    bottomBar = null;    subtitles = null;    menuIconsNormal[0] = null;    menuIconsNormal[1] = null;    menuIconsNormal[2] = null;    menuIconsSelected[0] = null;    menuIconsSelected[1] = null;    menuIconsSelected[2] = null;    previousRow = selectedRow;    introRunning = true;    }

    // Exit stops and closes the player, then calls pauseApp so a running game is written to the
    // record stores before destroyApp and showAtEnd run.
    if (Math.abs(menuOffset+(selectedRow * 3 + selectedColumn) ) == 5)    {    leaving = true;
    	try{
    	midlet.musicPlayer.stop();    	midlet.musicPlayer.close();    	midlet.musicPlayer=null; 	}    	catch(Exception e){}        midlet.pauseApp();         try{        midlet.destroyApp(false);        VSERV_BCI_CLASS_000 br = new VSERV_BCI_CLASS_000(midlet);        br.showAtEnd();
        }        catch(Exception e){        introRunning = true;        }                  return;	}    if (Math.abs(menuOffset+(selectedRow * 3 + selectedColumn) ) == 6)    {    leaving = true;    midlet.helpScreen.activate();    midlet.helpScreen.setFullScreenMode(true);
    Display.getDisplay(midlet).setCurrent(midlet.helpScreen);    midlet.helpScreen.menuStart=menuStart;    midlet.helpScreen.openedFromMenu=true;
    background = null;    bottomBar = null;    subtitles = null;    menuIconsNormal[0] = null;    menuIconsNormal[1] = null;    menuIconsNormal[2] = null;    menuIconsSelected[0] = null;    menuIconsSelected[1] = null;    menuIconsSelected[2] = null;    previousRow = selectedRow;    introRunning = true;    }

    if (Math.abs(menuOffset+(selectedRow * 3 + selectedColumn) ) == 7)    {    leaving = true;    midlet.settingsScreen.activate();    midlet.settingsScreen.setFullScreenMode(true);    Display.getDisplay(midlet).setCurrent(midlet.settingsScreen);    midlet.settingsScreen.menuStart=menuStart;
    background = null;    bottomBar = null;    subtitles = null;    menuIconsNormal[0] = null;    menuIconsNormal[1] = null;    menuIconsNormal[2] = null;    menuIconsSelected[0] = null;    menuIconsSelected[1] = null;    menuIconsSelected[2] = null;    previousRow = selectedRow;    introRunning = true;    }

   break;        default:    break;

   }
   }

  /**
   * Starts from the common -6 and -7 codes and scans codes -127 to 126, skipping any code for
   * which getKeyName throws. A name that contains "SOFT" in any case plus "1" or "2" overrides the
   * matching code; e.g. a name "Soft2" sets softKey2Code.
   */
  private void detectSoftKeys(){    softKey1Code = -6;    softKey2Code = -7;    for (int i = -127; i < 127; i++){    boolean error = false;    try{    getKeyName(i);    }    catch (Exception ex){    error = true;    }    if (!error) {    if (getKeyName(i).toUpperCase().indexOf("SOFT") >= 0){    if (getKeyName(i).indexOf("1") >= 0)    softKey1Code = i;    else    if (getKeyName(i).indexOf("2") >= 0)    softKey2Code = i;    }    }    }   }

 /**
  * Nearest-neighbour resize: each output pixel copies source pixel (x*sourceWidth/width,
  * y*sourceHeight/height) with alpha kept. For example, stretching a 100-pixel-wide row to 240
  * takes output x 120 from source x 50.
  */
 public static Image scaleImage(Image source, int width, int height){    int sourceWidth = source.getWidth();    int sourceHeight = source.getHeight();    int[] inputArray = new int[sourceWidth * sourceHeight];    source.getRGB(inputArray, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);    int[] outputArray = new int[width * height];    for (int y = 0; y < height; ++y){    int dp = y * width;    int sp = ( (y * sourceHeight) / height) * sourceWidth;    for (int x = 0; x < width; ++x){    int sx = (x * sourceWidth) / width;    outputArray[dp + x] = inputArray[sp + sx];    }    }    return Image.createRGBImage(outputArray, width, height, true);  }

  /**
   * When music is enabled, restarts it on an endless loop. Unless entering is set, it also re-arms
   * image loading and the intro frames so the menu redraws from scratch.
   */
  public final void showNotify(){	  if(midlet.muzikdurumu){		    try	        {       	 midlet.musicPlayer.setLoopCount(-1);	       	 midlet.musicPlayer.start();	        }	      	 catch (Exception ex){}	        }      if (!entering)      {        previousRow = selectedRow;	    imagesPending = true;		introRunning = true;        frameCount=0;	    repaint();      }
   }

  /**
   * Stops the music only when the menu is hidden without a fire branch having set leaving, so
   * switching to another menu screen keeps it playing. leaving is then cleared for the next time
   * the menu is shown.
   */
  public final void hideNotify(){	  if(midlet.muzikdurumu){ if (!leaving) {		    try	        {       	 midlet.musicPlayer.stop();	        }	      	 catch (Exception ex){}	        }	        }        leaving = false;   }
 }
