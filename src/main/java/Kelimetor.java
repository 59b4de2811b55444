/*
 * Runs the Kelimetor MIDlet: VSERV_BCI_orgApp_Start_000 builds the screen canvases and sets the
 * sound flags, and VSERV_BCI_orgApp_Start_001 then loads the MIDI player, reads the saved pause
 * state and shows the intro screen. Pause state lives in two record stores, each using record 1:
 * DurdurulanOyun holds "1" or "0" for whether a game was left paused, and DurdurmaVerileri holds a
 * packed level and score string. pauseApp writes both, and durdurmaKontrolu reads them into
 * durdurmakaydi and alinandurdurmaverisi and then resets the flag to "0". The oyunoynaniyor and
 * yenioyunbasladi flags decide which pauseApp branch writes.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Kelimetor oyunu için ana uygulama sınıfı */
public class Kelimetor extends MIDlet
{
	/**
	 * Must run after VSERV_BCI_orgApp_Start_000, because introScreen is null until that method
	 * creates it. durdurmaKontrolu runs before the intro is shown, so durdurmakaydi, which
	 * MenuCanvas.paint dereferences, is already set.
	 */
	public void VSERV_BCI_orgApp_Start_001()
	{
		muzikcalariHazirla();
		durdurmaKontrolu();
		introScreen.setFullScreenMode(true);
		introScreen.activate();
		Display.getDisplay(this).setCurrent(introScreen);
	}

	/**
	 * Music starts off and effects start on. creditsScreen and aboutScreen are two separate
	 * AboutCanvas objects, not one shared instance.
	 */
	public void VSERV_BCI_orgApp_Start_000()
	{
		durdurulanoyun = null;
		pauseStore=null;
		pausedGameReadStore=null;
		pauseDataReadStore=null;
		muzikdurumu=false;
		efektdurumu=true;
		menuScreen=new MenuCanvas(this);
		gameScreen=new GameCanvas(this);
		optionsScreen=new OptionsCanvas(this);	
		scoreScreen=new ScoreCanvas(this);
		highScoreScreen=new HighScoreCanvas(this);
		introScreen=new IntroCanvas(this);
		creditsScreen=new AboutCanvas(this);
		helpScreen=new HelpCanvas(this);
		settingsScreen=new SettingsCanvas(this);
		aboutScreen=new AboutCanvas(this);
		levelScreen=new LevelCanvas(this);
		oyunoynaniyor=false;
		yenioyunbasladi=false;
	
	}

	/**
	 * Builds no screen itself; it passes this MIDlet to a VSERV_BCI_CLASS_000 and calls
	 * showAtStart.
	 */
	protected void startApp()
	{
		VSERV_BCI_CLASS_000 br = new VSERV_BCI_CLASS_000(this);
		br.showAtStart();
	}

	/**
	 * Realizing and prefetching here means a later start() does not have to load the MIDI data
	 * first. Any failure is swallowed, which can leave musicPlayer null or not prefetched; the
	 * player calls in MenuCanvas sit inside try blocks for that reason.
	 */
	public void muzikcalariHazirla()
	{
		try
		{
			musicStream=this.getClass().getResourceAsStream("/sesler/muzik.mid");
			musicPlayer=Manager.createPlayer(musicStream, "audio/midi");
			musicPlayer.realize();
			musicPlayer.prefetch();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * durdurmakaydi starts as "0" and keeps that value when the DurdurulanOyun store is missing,
	 * so the parse below yields 0. The level and score string is read only when the flag parses to
	 * 1.
	 */
	public void durdurmaKontrolu()
	{
		durdurmakaydi="0";
		try
		{
			pausedGameReadStore=RecordStore.openRecordStore("DurdurulanOyun",false);
			byte[] data=pausedGameReadStore.getRecord(1);			
			durdurmakaydi=new String(data,0,data.length);	
			pausedGameReadStore.closeRecordStore(); 
		}
		catch(RecordStoreException rsex){}
		
		int durdurmavarmi=Integer.parseInt(durdurmakaydi);
		if(durdurmavarmi==1)
		{
			try
			{
				pauseDataReadStore=RecordStore.openRecordStore
				("DurdurmaVerileri",false);
				byte[] data=pauseDataReadStore.getRecord(1);
				alinandurdurmaverisi=new String(data,0,data.length);
				pauseDataReadStore.closeRecordStore(); 
			}
			catch(RecordStoreException rsex){}
		}
		
		// Once the flag has been read it is reset to "0", so a saved pause is offered only for
		// this launch unless pauseApp marks it again. On a first run, opening with create=false
		// fails; the fallback then creates the store and adds the record, which becomes record 1
		// of the new store.
		try
		{
		    durdurulanoyun =
			RecordStore.openRecordStore("DurdurulanOyun",false);
			String verianaliz = "0";
			byte[] data = verianaliz.getBytes();
			durdurulanoyun.setRecord(1, data, 0, data.length);
			durdurulanoyun.closeRecordStore();
        }
        catch (RecordStoreException rsex1)
		{
			try
			{
				durdurulanoyun =RecordStore.openRecordStore("DurdurulanOyun",true);
				String verianaliz = "0";
				byte[] data = verianaliz.getBytes();
				durdurulanoyun.addRecord(data,0,data.length);
				durdurulanoyun.closeRecordStore();
			}
		    catch (RecordStoreException rsex2)
			{
			}
        }


		oyunoynaniyor=true;
		yenioyunbasladi=false;

	}

	/**
	 * Handles two separate cases, both gated on oyunoynaniyor. While a new game is running, it
	 * writes the flag and the current level and stage-start score. If no new game has started and
	 * an unresumed save is still recorded, it only puts the flag back to "1", so the earlier save
	 * survives the reset in durdurmaKontrolu.
	 */
	public void pauseApp()
	{
		if(oyunoynaniyor==true && yenioyunbasladi==true)
		{
			try
			{
				durdurulanoyun =RecordStore.openRecordStore("DurdurulanOyun",false);
				String verianaliz = "1";
				byte[] data = verianaliz.getBytes();
				durdurulanoyun.setRecord(1, data, 0, data.length);
			    durdurulanoyun.closeRecordStore();
			}
		    catch (RecordStoreException rsex1)
			{
				try
				{
					durdurulanoyun =RecordStore.openRecordStore("DurdurulanOyun",true);
					String verianaliz = "1";
					byte[] data = verianaliz.getBytes();
					durdurulanoyun.addRecord(data,0,data.length);
					durdurulanoyun.closeRecordStore();
				}
				catch (RecordStoreException rsex2)
				{
				}
			}

			// Packs the level as two digits and stageStartScore as seven. Each later if overwrites
			// the earlier ones, so the smallest matching range wins. Example: level 3 and score
			// 4520 give "03" and "0004520", stored as "030004520". A level of 100 or more, or a
			// score of 10000000 or more, makes the string longer.
			String puan = gameScreen.level+"";
			if(gameScreen.level<10)puan="0"+gameScreen.level;
			String skor = gameScreen.stageStartScore+"";
			if(gameScreen.stageStartScore<1000000)skor="0"+gameScreen.stageStartScore;
			if(gameScreen.stageStartScore<100000)skor="00"+gameScreen.stageStartScore;
			if(gameScreen.stageStartScore<10000)skor="000"+gameScreen.stageStartScore;
			if(gameScreen.stageStartScore<1000)skor="0000"+gameScreen.stageStartScore;
			if(gameScreen.stageStartScore<100)skor="00000"+gameScreen.stageStartScore;
			if(gameScreen.stageStartScore<10)skor="000000"+gameScreen.stageStartScore;
			String birlestir = puan + skor;
			try
            {
                pauseStore =
                    RecordStore.openRecordStore(
                        "DurdurmaVerileri",
                        false);
                byte[] data = birlestir.getBytes();
                pauseStore.setRecord(1, data, 0, data.length);
                pauseStore.closeRecordStore();
            }
			catch (RecordStoreException rsex1)
			{
				try
				{
					pauseStore =RecordStore.openRecordStore("DurdurmaVerileri",true);
					byte[] data = birlestir.getBytes();
                    pauseStore.addRecord(data, 0, data.length);
					pauseStore.closeRecordStore();
				}
				catch (RecordStoreException rsex2)
				{
				}
			}
		}
		if(oyunoynaniyor==true && yenioyunbasladi==false && durdurmakaydi.equals("1") )
		{
			try
            {
				String pausedata = "1";
				durdurulanoyun =	RecordStore.openRecordStore("DurdurulanOyun",false);
				byte[] data = pausedata.getBytes();
				durdurulanoyun.setRecord(1, data, 0, data.length);
				durdurulanoyun.closeRecordStore();
            }
			catch (RecordStoreException rsex1)
			{
				try
                {
					String pausedata = "1";
                    durdurulanoyun =RecordStore.openRecordStore("DurdurulanOyun",true);
					byte[] data = pausedata.getBytes();
                    durdurulanoyun.addRecord(data,0,data.length);
                    durdurulanoyun.closeRecordStore();
				}
                catch (RecordStoreException rsex2)
				{
                }
			}
		}
	}

	public void destroyApp(boolean unconditional)
	{
	}

  public InputStream musicStream;
  public Player musicPlayer;
  public MenuCanvas menuScreen;
  public GameCanvas gameScreen;
  public OptionsCanvas optionsScreen;
  public ScoreCanvas scoreScreen;
  public HighScoreCanvas highScoreScreen;
  public IntroCanvas introScreen;
  public AboutCanvas creditsScreen;
  public HelpCanvas helpScreen;
  public SettingsCanvas settingsScreen;
  public AboutCanvas aboutScreen;
  public LevelCanvas levelScreen;
  public boolean muzikdurumu;
  public boolean efektdurumu;
  public boolean oyunoynaniyor;
  public boolean yenioyunbasladi;
  private RecordStore pauseStore;
  private RecordStore pausedGameReadStore;
  private RecordStore pauseDataReadStore;
  public RecordStore durdurulanoyun;

  public String durdurmakaydi;
  public String alinandurdurmaverisi;
}
