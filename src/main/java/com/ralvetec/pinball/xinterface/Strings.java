/*
 * Holds the game's user-facing text as one static table, indexed by the integer constants declared
 * here, with English defaults and per-language translations read from a text stream. The table is
 * built with defaults by createStringResources; init reads the whole stream through prepareInit,
 * then matches each line's first field against every resource key and stores up to five following
 * fields as translation columns. get then picks the column for the current language setting in
 * Assets and falls back to the default. Because the table is static, every caller shares it;
 * release empties it, and get cannot be used again until init or createStringResources rebuilds
 * it.
 */
package com.ralvetec.pinball.xinterface;

import com.ralvetec.gameengine.xinterface.XStringAssets;
import com.ralvetec.pinball.assets.Assets;

import java.io.InputStream;

public class Strings extends XStringAssets {	
	/**
	 * Each constant is a slot number in res, not text. A new constant must be unique across this
	 * class and all nested classes and must stay below MAX_INDEXES, or createStringResources
	 * overwrites another entry or throws ArrayIndexOutOfBoundsException.
	 */
	public static final int Yes = 0;
	public static final int No = 1;
	public static final int OK = 2;
	public static final int BestScore = 3;
	public static final int GameOver = 4;
	public static final int NewBestScore = 5;
	public static final int Pause = 6;
	public static final int MenuButton = 7;
	public static final int TryAgain = 8;
	public static final int Tables = 9;
	public static final int NoGameToResume=10;
	public static final int SoundPrompt = 11;
	public static final int Loading = 12;
	public static final int Name = 13;
	public static final int Back = 14;
	public static final int BestScoreDialogText = 15;
	public static final int Close = 16;
	public static final int Play = 17;
	
	/**
	 * First of three consecutive slots, 20 to 22; createStringResources fills MiniGame+1 and
	 * MiniGame+2 by offset, so slots 21 and 22 have no constants of their own.
	 */
	public static final int MiniGame = 20;			
	
	public static final int Launch = 28;	
	public static final int NudgeButton = 29;
	
	/**
	 * Menu texts use slots 30 to 59. The nested classes only group the numbers; all groups share
	 * the one res array.
	 */
	public static class MenuItems {
		public static final int NewGame = 30;
		public static final int Settings = 31;
		public static final int Instructions = 32;
		public static final int Exit = 33;
		public static final int Resume = 34;
		public static final int About = 35;
		public static final int Back = 36;
		public static final int Pause = 37;
		public static final int GameResume = 38;
		public static final int Replay = 39;
		public static final int HighScores = 40;
		public static final int SettingsSoundPromptOn = 41;
		public static final int SettingsSoundPromptOff = 42;
		public static final int SettingsSoundEffectOn = 43;
		public static final int SettingsSoundEffectOff = 44;
		public static final int SettingsVolume1 = 45;
		public static final int SettingsVolume2= 46;
		public static final int SettingsVolume3 = 47;
		public static final int SettingsVolume4 = 48;
		public static final int SettingsVolume5= 49;
		public static final int ChangeSoundPrompt = 50;
		public static final int ChangeSoundEffects = 51;
		public static final int ChangeVolume = 52;
		public static final int ChangeLanguage = 53;
		public static final int ChangeVibrate = 54;
		public static final int SettingsLanguagePrefix = 55;
		public static final int SettingsVibrateOn = 56;
		public static final int SettingsVibrateOff = 57;
		public static final int Multiplayer = 58;
		public static final int ScoreLoop = 59;
	}
		
	/**
	 * Table-selection texts use slots 60 to 64.
	 */
	public static class SelectTable{
		public static final int SelectTable = 60;
		public static final int HighScore= 61;
		public static final int Skill = 62;
		public static final int GameResume=63;	
		public static final int MoreTables=64;
	}
	
	/**
	 * Settings screen texts use slots 70 to 84.
	 */
	public static class Settings{
		public static final int On=70;
		public static final int Off=71;
		public static final int SoundPrompt=72;
		public static final int SoundOn=73;
		public static final int Volume=74;
		public static final int Title=75;
		public static final int Language=76;
		public static final int Vibrate=77;
		public static final int FlipperControls = 78;
		public static final int AdWarning = 79;
		public static final int ResetHighScoreButtonLabel = 80;
		public static final int Nudge = 81;
		public static final int ShowInGameHelp = 82;
		public static final int FullscreenLabel = 83;
		public static final int FullscreenInstructions = 84;
	}
	
	/**
	 * About screen texts use slots 90 to 97. init treats Version and Support2 specially after
	 * loading translations.
	 */
	public static class About{
		public static final int Copyright=90;
		public static final int Version=91;
		public static final int Support1=92;
		public static final int Support2=93;
		public static final int Title=94;
		public static final int TableVersion=95;
		public static final int Website = 96;
		public static final int TitleShort = 97;
	}
	
	/**
	 * In-game message texts use slots 110 to 132.
	 */
	public static class Message{
		public static final int Done = 110;
		public static final int TargetHit = 111;
		public static final int AllTargetHit = 112;
		public static final int ScoreMultiplier = 113;
		public static final int RampBonus=114;
		public static final int LockdownBats = 115;
		public static final int LockdownArcade = 116;
		public static final int LockdownMiniGame = 117;
		public static final int MultiBall = 118;
		public static final int Bumper = 119;
		public static final int MultiBumper = 120;
		public static final int Slingshot = 121;
		public static final int GameOver = 122;
		public static final int FreeRide = 123;
		public static final int BallsLeft=124;
		public static final int Balls=125;
		public static final int PinPush=126;
		public static final int Score=127;
		public static final int FullTilt=128;
		public static final int Nudge=129;
		public static final int ExtraBall = 130;
		public static final int TruckAttack = 131;
		public static final int Multiplier = 132;
	}
		
	/**
	 * BASE equals Jellyfish, so createStringResources fills slot 220 through BASE+0. The block
	 * runs to 235, below Message1's 240.
	 */
	public static class Messages3{
		public static final int BASE = 220;
		public static final int Jellyfish = 220;
		public static final int CavernExplored = 221;
		public static final int CavernOpen = 222;
		public static final int TunnelOpen = 223;
		public static final int MultiBallOpen = 224;
		public static final int Whoosh = 225;
		public static final int NotQuite = 226;
		public static final int SubActivated = 227;
		public static final int CoralExploration = 228;
		public static final int StunTheShark = 229;
		public static final int AvoidTheJellyfish = 230;
		public static final int ReefExploration = 231;
		public static final int CavernExploration = 232;
		public static final int OpenTheChest = 233;
		public static final int DIVE_END = 234;
		public static final int StationCompleted = 235;
	}
	
	public static class Message1{
		/**
		 * BASE equals ForceField at 240. The block ends at 253, below Message2's BASE of 260.
		 */
		public static final int BASE = 240;
		public static final int ForceField = 240;
		public static final int PointDefense = 241;
		public static final int LaunchSuccessful = 242;
		public static final int TargetDown = 243;
		public static final int GravityWell = 244;
		
		public static final int NiceManeuvering = 245;
		public static final int AlienAttack = 246;
		public static final int MissionCompleted = 247;
		public static final int SquadronDestroyed = 248;
		public static final int Minigame = 249;
		public static final int Hyperjump = 250;
		public static final int ToAnotherWorld = 251;
		public static final int GraviticReboundEngaged = 252;
		public static final int Refuel = 253;
	}
	
	/**
	 * Slots 260 to 277. Hiss at 277 is the highest slot the table fills, which keeps it below
	 * MAX_INDEXES of 284.
	 */
	public static class Message2{
		public static final int BASE = 260;
		public static final int Trouble=260;
		public static final int Bang=261;
		public static final int NothingYet=262;
		public static final int HideoutEmpty=263;
		public static final int PayDay=264;
		public static final int GoodJobCowboy=265;
		public static final int NotQuite=266;
		public static final int Ranch=267;
		public static final int JustInTime=268;
		public static final int Saloon=269;
		public static final int GotOne=270;		 
		public static final int RanchGame=271;
		public static final int GotEmAll=272;
		public static final int GotEm=273;
		public static final int ExitOpen=274;
		public static final int Shootem=275;
		public static final int Bonus=276;
		public static final int Hiss=277;
	}
	
	/**
	 * Help texts use slots 140 and 141. The bonus constants declared further down take 145 to 150,
	 * between this block and HighScores at 159.
	 */
	public static class Help{
		public static final int Title = 140;
		public static final int Keys = 141;
	}
	
	public static final int HighScores=159;	
	public static final int ResetHighscorePrompt = 160;
	public static final int Reset= 161;
	public static final int HighScoreDialogButton= 162;
	public static final int ResetTooltips = 163;
	public static final int AreYouSure=164;
	public static final int MiniGameSuccess= 165;
	
	/**
	 * First of four consecutive tooltip slots, 170 to 173, filled by offset.
	 */
	public static final int ToolTips= 170;
		
	/**
	 * First of seven table-name slots, 180 to 186. TableNamesCapitals keeps the same offsets from
	 * 190, so name n sits at 180+n and its capitalised form at 190+n.
	 */
	public static final int TableNames= 180;
	
	public static final int TableNamesCapitals= 190;
	
	/**
	 * Tap, Shake and Hold take 200 to 202. The constants declared after SkillLevelNames continue
	 * at 203 to 209, so the numbers do not follow declaration order.
	 */
	public static final int Tap=200;
	public static final int Shake=201;
	public static final int Hold=202;
	/**
	 * First of seven skill-level slots, 210 to 216, filled by offset.
	 */
	public static final int SkillLevelNames= 210;
	
	public static final int AskAgain= 203;
	
	public static final int LoadingIOException= 204;
	
	public static final int LoadingOutOfMemoryException = 205;
	
	public static final int Global = 206;
	
	public static final int ControlHelp = 207;
	
	public static final int LoadingJsonException=208;
	
	public static final int LoadingUnspecifiedException=209;
	
	/**
	 * Six consecutive slots, 145 to 150, declared on one line.
	 */
	public static final int BonusTimesSign=145, BonusString=146, BonusRamp=147, BonusTarget=148, BonusCapture=149, BonusBumper=150;
	
	/** Add all new strings to this one short - otherwise bad things will happen!!! */
	public static final int MAX_INDEXES=284;
	
	/**
	 * Static, so every Strings instance and every static reader share this one table. Each call to
	 * createStringResources replaces it for all of them. Slots with no resource stay null.
	 */
	public static StringResource[] res; //Las cadenas de texto indexadas por su constante
	
	/**
	 * Holds the raw language file text only between prepareInit and the end of init, which sets it
	 * back to null.
	 */
	String alltext;
	
	public Strings() {
		super();
	}
	
	//Se crean las cadenas de texto con su valor por defecto
	public void createStringResources() {
		// A fresh array is allocated on every call, so any translations loaded earlier are
		// dropped. Slots not assigned below stay null (for example 18, 19 and 23 to 27), and get
		// returns "" for them.
		res=new StringResource[MAX_INDEXES];		

		// The first argument is the key that init matches against the first field of each line in
		// the language file. The second is the default that get returns when no translation is
		// found for the current language.
		res[Yes]=new StringResource("Yes",		"Yes");				
		res[No]=new StringResource("No",		"No");
		res[OK]=new StringResource("Done",		"Done");
		res[BestScore]=new StringResource("BestScore",		"Best: ");
		res[GameOver]=new StringResource("GameOver",		"Game Over");
		res[NewBestScore]=new StringResource("NewBestScore",		"New Best Score!");
		res[Pause]=new StringResource("Pause",		"PAUSED");
		res[MenuButton]=new StringResource("MenuButton",		"Menu");
		res[TryAgain]=new StringResource("TryAgain",		"Try Again");
		res[Tables]=new StringResource("Tables",		"Tables");
		res[Play]=new StringResource("Play",	"Play");

		res[NoGameToResume]=new StringResource("NoGameToResume",		"There are no games to resume");
		res[SoundPrompt]=new StringResource("SoundPrompt",		"Enable sound?");
		res[Loading]=new StringResource("Loading",	"LOADING");
		res[Name]=new StringResource("Name","Pinball Deluxe");
		res[Back]=new StringResource("Back","Back");
		res[Close]=new StringResource("Close","???");
		res[BestScoreDialogText]=new StringResource("BestScoreDialogText","Best Score! Enter your name:");
		
		// The file keys here differ from the constant names. A translation line must use the key
		// given in the constructor call, not the Java name.
		res[MiniGame]=new StringResource("MiniGames1","DERBY: ");	
		res[MiniGame+1]=new StringResource("MiniGames2","SHAZAM: ");
		res[MiniGame+2]=new StringResource("MiniGames3","TARGET PRACTICE: ");
		
		// NudgeButton is stored under the key "PlungerButton", so the language file must use that
		// key to translate it.
		res[NudgeButton]=new StringResource("PlungerButton", "Nudge");
		res[Launch]=new StringResource("Launch", "Hold to launch ball");
		
		res[MenuItems.NewGame]=new StringResource("Menu_NewGame", "New Game");
		res[MenuItems.Settings]=new StringResource("Menu_Settings", "Options");
		res[MenuItems.Instructions]=new StringResource("Menu_Instructions", "Help");
		res[MenuItems.Exit]=new StringResource("Menu_Exit", "Exit");
		res[MenuItems.Resume]=new StringResource("Menu_Resume", "Resume");
		res[MenuItems.About]=new StringResource("Menu_About", "About");
		res[MenuItems.Back]=new StringResource("Menu_Back", "Back");
		res[MenuItems.Pause]=new StringResource("Menu_Pause", "Pause");
		res[MenuItems.GameResume]=new StringResource("Menu_GameResume", "Resume");
		res[MenuItems.Multiplayer]=new StringResource("Menu_Multiplayer", "Multi");
		
		res[MenuItems.Replay]=new StringResource("Menu_Replay",  "Play Another Game");
		res[MenuItems.HighScores]=new StringResource("Menu_HighScores",  "High Scores");
		
		res[MenuItems.SettingsSoundPromptOn]=new StringResource("Menu_SoundPromptOn",  "Turn Sound Prompt On");
		res[MenuItems.SettingsSoundPromptOff]=new StringResource("Menu_SoundPromptOff",  "Turn Sound Prompt Off");
		res[MenuItems.SettingsSoundEffectOn]=new StringResource("Menu_SoundEffectOn",  "Turn Sound Effects On");
		res[MenuItems.SettingsSoundEffectOff]=new StringResource("Menu_SoundEffectOff",  "Turn Sound Effects Off");
		res[MenuItems.SettingsVolume1]=new StringResource("Menu_Volume1",  "Set Volume to 1");
		res[MenuItems.SettingsVolume2]=new StringResource("Menu_Volume2",  "Set Volume to 2");
		res[MenuItems.SettingsVolume3]=new StringResource("Menu_Volume3",  "Set Volume to 3");
		res[MenuItems.SettingsVolume4]=new StringResource("Menu_Volume4",  "Set Volume to 4");
		res[MenuItems.SettingsVolume5]=new StringResource("Menu_Volume5",  "Set Volume to 5");
		res[MenuItems.ChangeSoundPrompt]=new StringResource("Menu_ChangeSoundPrompt",  "Edit Sound Prompt");
		res[MenuItems.ChangeSoundEffects]=new StringResource("Menu_ChangeSoundEffects",  "Edit Sound Effect");
		res[MenuItems.ChangeVolume]=new StringResource("Menu_ChangeVolume",  "Edit Volume");
		res[MenuItems.ChangeLanguage]=new StringResource("Menu_Language",  "Edit Language");
		res[MenuItems.ChangeVibrate]=new StringResource("Menu_Vibrate",  "Edit Vibrate");
		
		res[MenuItems.SettingsLanguagePrefix]=new StringResource("Menu_LanguagePrefix",  "Set language to ");
		res[MenuItems.SettingsVibrateOn]=new StringResource("Menu_VibrateOn",  "Turn Vibrate On");
		res[MenuItems.SettingsVibrateOff]=new StringResource("Menu_VibrateOff",  "Turn Vibrate Off");
		
		res[MenuItems.ScoreLoop]=new StringResource("Menu_Scoreloop",  "???");
		
		res[SelectTable.MoreTables]=new StringResource("MenuItems_MoreTables",  "Get More");
					
		res[SelectTable.SelectTable]=new StringResource("SelectTable_SelectTable", "SELECT YOUR TABLE");
		res[SelectTable.Skill]=new StringResource("SelectTable_Skill", "Skill: ");
		res[SelectTable.HighScore]=new StringResource("SelectTable_HighScore", "Best score: ");
		res[SelectTable.GameResume]=new StringResource("SelectTable_GameResume","Resume Previous Game");
		
		res[HighScores]=new StringResource("HighScoreTitle",  "HIGH SCORES");
		res[ResetHighscorePrompt]=new StringResource("ResetPrompt",  "Are you sure you want to erase your current high scores?");
		res[Reset]=new StringResource("ResetButton",  "Reset");
		res[HighScoreDialogButton]=new StringResource("HighScoreDialogButton",  "Reset");
		res[ResetTooltips]=new StringResource("ResetToolTips",  "Reset ToolTips");
		res[AreYouSure]=new StringResource("AreYouSure",  "Are you sure?");
		
		res[ToolTips]=new StringResource("ToolTip0",  "You are about to play \'Truck Attack\': avoid the truck by changing lanes with the left and right flipper controls.");
		res[ToolTips+1]=new StringResource("ToolTip1",  "\'Demolition Derby\': Hit the bumpers 6 times to complete this mini-game.");
		res[ToolTips+2]=new StringResource("ToolTip2",  "\'Shazam\': Capture the ball in the Arcade or Haunted Mansion twice to complete this mini-game.");
		res[ToolTips+3]=new StringResource("ToolTip3",  "\'Target Practice\': Hit 9 targets to complete this mini-games.");
		
		res[MiniGameSuccess]=new StringResource("MiniGameSuccess",  "SUCCESS");
				
		// Table names are placed by offset from TableNames. Offsets 5 and 6 carry the same default
		// text.
		res[TableNames]=new StringResource("TableNames0",  "Carnival");
		res[TableNames+1]=new StringResource("TableNames1",  "Farwest Shootout");
		res[TableNames+2]=new StringResource("TableNames2",  "Beyond Pluto");
		res[TableNames+3]=new StringResource("TableNames3",  "Underwater Explorer");
		res[TableNames+4]=new StringResource("TableNames4",  "Brix");
		res[TableNames+5]=new StringResource("TableNames5",  "Fastball");
		res[TableNames+6]=new StringResource("TableNames6",  "Fastball");
	
		res[TableNamesCapitals]=new StringResource("TableNamesCapitals0",  "CARNIVAL");
		res[TableNamesCapitals+1]=new StringResource("TableNamesCapitals1",  "FARWEST SHOOTOUT");
		res[TableNamesCapitals+2]=new StringResource("TableNamesCapitals2",  "BEYOND PLUTO");
		res[TableNamesCapitals+3]=new StringResource("TableNamesCapitals3",  "UNDERWATER EXPLORER");
		res[TableNamesCapitals+4]=new StringResource("TableNamesCapitals4",  "BRIX");
		res[TableNamesCapitals+5]=new StringResource("TableNamesCapitals5",  "FASTBALL");
		res[TableNamesCapitals+6]=new StringResource("TableNamesCapitals6",  "FASTBALL");
		
		res[Tap]=new StringResource("Tap",  "Tap");
		res[Shake]=new StringResource("Shake",  "Shake");
		res[Hold]=new StringResource("Hold",  "Hold");
		res[AskAgain]=new StringResource("AskAgain","Ask on startup");
		
		// Skill level n is at SkillLevelNames+n for n from 0 to 6.
		res[SkillLevelNames]=new StringResource("SkillLevel0",  "Uplayed");
		res[SkillLevelNames+1]=new StringResource("SkillLevel1",  "Novice");
		res[SkillLevelNames+2]=new StringResource("SkillLevel2",  "Amateur");
		res[SkillLevelNames+3]=new StringResource("SkillLevel3",  "Your show promise...");
		res[SkillLevelNames+4]=new StringResource("SkillLevel4",  "Pro");
		res[SkillLevelNames+5]=new StringResource("SkillLevel5",  "Pinball Master");
		res[SkillLevelNames+6]=new StringResource("SkillLevel6",  "We are not worthy!");
		
		// The On and Off defaults include arrow characters on opposite sides.
		res[Settings.On]=new StringResource("Settings_On",  "< On");
		res[Settings.Off]=new StringResource("Settings_Off",  "Off >");
		res[Settings.SoundPrompt]=new StringResource("Settings_SoundPrompt",  "Sound Prompt?");
		res[Settings.SoundOn]=new StringResource("Settings_SoundOn",  "Sound Effects");
		res[Settings.Volume]=new StringResource("Settings_Volume",  "Volume");
		res[Settings.Title]=new StringResource("Settings_Title",  "SETTINGS");
		res[Settings.Language]=new StringResource("Settings_Language","Language");
		res[Settings.Vibrate]=new StringResource("Settings_Vibrate","Vibrate");
		res[Settings.FlipperControls]=new StringResource("Settings_FlipperControl","Show Flipper Buttons");
		res[Settings.AdWarning]=new StringResource("Settings_AdWarning","???");
		res[Settings.ResetHighScoreButtonLabel]=new StringResource("Settings_ResetHighScoreButtonLabel","???");
		res[Settings.Nudge]=new StringResource("Settings_Nudge","???");
		res[Settings.ShowInGameHelp]=new StringResource("Settings_ShowInGameHelp","???");
		res[Settings.FullscreenLabel]=new StringResource("Settings_FullscreenLabel","???");
		res[Settings.FullscreenInstructions]=new StringResource("Settings_FullscreenInstructions","???");
		
		res[About.Copyright]=new StringResource("About_Copyright",  "Copyright 2011-2013");
		res[About.Version]=new StringResource("About_Version",  "Version ");
		res[About.Support1]=new StringResource("About_Support1",  "Need help?");
		// This default is replaced in init: whenever the language file has a line for this key,
		// each column it provides is set to the supportEmail argument.
		res[About.Support2]=new StringResource("About_Support2",  "support@studio.example");
		res[About.Title]=new StringResource("About_Title",  "PINBALL DELUXE");
		res[About.TableVersion]=new StringResource("About_TableVersion",  "Table Versions");
		res[About.Website] = new StringResource("About_Website",  "www.arcade-tables.example");
		res[About.TitleShort] = new StringResource("About_TitleShort",  "ABOUT");
		
		res[Message.Done]=new StringResource("Message_Done",  "DONE");
		res[Message.TargetHit]=new StringResource("Message_TargetHit",  "TARGET HIT");
		res[Message.AllTargetHit]=new StringResource("Message_AllTargetHit",  "TARGETS DOWN");
		res[Message.ScoreMultiplier]=new StringResource("Message_ScoreMultiplier",  "MULTIPLIER");
		res[Message.RampBonus]=new StringResource("Message_RampBonus",  "RAMP BONUS");
		res[Message.LockdownBats]=new StringResource("Message_LockdownBats",  "MANSION CLOSED");
		res[Message.LockdownArcade]=new StringResource("Message_LockdownArcade",  "ARCADE CLOSED");
		res[Message.LockdownMiniGame]=new StringResource("Message_LockdownMiniGame",  "");
		res[Message.MultiBall]=new StringResource("Message_MultiBall",  "MULTI BALL");
		res[Message.Bumper]=new StringResource("Message_Bumper",  "BUMP");
		res[Message.MultiBumper]=new StringResource("Message_MultiBumper",  "BUMP X");
		res[Message.Slingshot]=new StringResource("Message_Slingshot",  "BUMP");
		res[Message.GameOver]=new StringResource("Message_GameOver",  "GAME OVER");
		res[Message.FreeRide]=new StringResource("Message_FreeRide",  "FREE RIDE");
		res[Message.BallsLeft]=new StringResource("Message_BallsLeft",  "BALLS LEFT: ");
		res[Message.Balls]=new StringResource("Message_Balls",  "BALLS: ");
		res[Message.PinPush]=new StringResource("Message_PinPush",  "LUCKY");
		res[Message.Score]=new StringResource("Message_Score",  "SCORE");
		res[Message.FullTilt]=new StringResource("Message_FullTilt",  "TILT");
		// Message.Nudge is stored under the key "Message_Tilt", while FullTilt uses
		// "Message_FullTilt".
		res[Message.Nudge]=new StringResource("Message_Tilt",  "NUDGE");
		res[Message.ExtraBall]=new StringResource("Message_ExtraBall",  "EXTRA BALL");
		res[Message.TruckAttack]=new StringResource("Message_TruckAttack",  "TRUCK ATTACK");
		res[Message.Multiplier]=new StringResource("Message_Multiplier",  "BONUS X");
		
		res[Help.Title]=new StringResource("Help_Title",  "HELP");
		res[Help.Keys]=new StringResource("Help_Keys",  "Alternatively, you can control the flippers with the MENU and SEARCH keys");
		
		// BASE+0 is the same slot as Messages3.Jellyfish, 220. The same pattern is used for
		// Message1 and Message2 below.
		res[Messages3.BASE+0]=new StringResource("Messages3_Jellyfish",  "!!!!");
		res[Messages3.CavernExplored]=new StringResource("Messages3_CavernExplored",  "!!!!");
		res[Messages3.CavernOpen]=new StringResource("Messages3_CavernOpen",  "!!!!");
		res[Messages3.TunnelOpen]=new StringResource("Messages3_TunnelOpen",  "!!!!");
		res[Messages3.MultiBallOpen]=new StringResource("Messages3_MultiBallOpen",  "!!!!");
		res[Messages3.Whoosh]=new StringResource("Messages3_Whoosh",  "!!!!");
		res[Messages3.NotQuite]=new StringResource("Messages3_NotQuite",  "!!!!");
		res[Messages3.SubActivated]=new StringResource("Messages3_SubActivated",  "!!!!");
		res[Messages3.CoralExploration]=new StringResource("Messages3_CoralExploration",  "!!!!");
		res[Messages3.StunTheShark]=new StringResource("Messages3_StunTheShark",  "!!!!");
		res[Messages3.AvoidTheJellyfish]=new StringResource("Messages3_AvoidTheJellyfish",  "!!!!");
		res[Messages3.ReefExploration]=new StringResource("Messages3_ReefExploration",  "!!!!");
		res[Messages3.CavernExploration]=new StringResource("Messages3_CavernExploration",  "!!!!");
		res[Messages3.OpenTheChest]=new StringResource("Messages3_OpenTheChest",  "!!!!");
		res[Messages3.DIVE_END]=new StringResource("Messages3_DIVE_END",  "!!!!");
		res[Messages3.StationCompleted]=new StringResource("Messages3_StationCompleted",  "!!!!");
		
		res[Message1.BASE+0]=new StringResource("Messages1_ForceField",  "FORCEFIELD ENGAGED");
		res[Message1.PointDefense]=new StringResource("Messages1_PointDefense",  "DEFLECTED");
		res[Message1.LaunchSuccessful]=new StringResource("Messages1_LaunchSuccessful",  "LAUNCH SUCCESS");
		res[Message1.TargetDown]=new StringResource("Messages1_TargetDown",  "SHIP DOWN");
		res[Message1.GravityWell]=new StringResource("Messages1_GravityWell",  "GRAVITY WELL");
		
		res[Message1.NiceManeuvering]=new StringResource("Messages1_NiceManeuvering",  "NICE MANEUVER");
		res[Message1.AlienAttack]=new StringResource("Messages1_AlienAttack",  "ALIEN INVASION");
		res[Message1.MissionCompleted]=new StringResource("Messages1_MissionCompleted",  "MISSION COMPLETED");
		res[Message1.SquadronDestroyed]=new StringResource("Messages1_SquadronDestroyed",  "SQUADRON DESTROYED");
		res[Message1.Minigame]=new StringResource("Messages1_Minigame",  "SCOUT ASTEROID");
		res[Message1.ToAnotherWorld]=new StringResource("Messages1_ToAnotherWorld",  "TO ANOTHER WORLD...");
		res[Message1.Hyperjump]=new StringResource("Messages1_Hyperjump",  "HYPERJUMP ENGAGED");
		res[Message1.GraviticReboundEngaged]=new StringResource("Messages1_Gravitic",  "GRAVITIC REBOUND READY");
		res[Message1.Refuel]=new StringResource("Messages1_Refuel",  "REFUELLING");
			
		res[Message2.BASE+0]=new StringResource("Messages2_Trouble",  "???");
		res[Message2.Bang]=new StringResource("Messages2_Bang",  "???");
		res[Message2.NothingYet]=new StringResource("Messages2_NothingYet",  "???");
		res[Message2.HideoutEmpty]=new StringResource("Messages2_HideoutEmpty",  "???");
		res[Message2.PayDay]=new StringResource("Messages2_PayDay",  "???");
		res[Message2.GoodJobCowboy]=new StringResource("Messages2_GoodJobCowboy",  "???");
		res[Message2.NotQuite]=new StringResource("Messages2_NotQuite",  "???");
		res[Message2.Ranch]=new StringResource("Messages2_Ranch",  "???");
		res[Message2.JustInTime]=new StringResource("Messages2_JustInTime",  "???");
		res[Message2.Saloon]=new StringResource("Messages2_Saloon",  "???");
		res[Message2.GotOne]=new StringResource("Messages2_GotOne",  "???");		 
		res[Message2.RanchGame]=new StringResource("Messages2_RanchGame",  "???");
		res[Message2.GotEmAll]=new StringResource("Messages2_GotEmAll",  "???");
		res[Message2.GotEm]=new StringResource("Messages2_GotEm",  "???");
		res[Message2.ExitOpen]=new StringResource("Messages2_ExitOpen",  "???");
		res[Message2.Shootem]=new StringResource("Messages2_Shootem",  "???");
		res[Message2.Bonus]=new StringResource("Messages2_Bonus",  "???");
		res[Message2.Hiss]=new StringResource("Messages2_Hiss",  "???");
		
		// The key is "BonusTimeSign", without the s in the constant's name.
		res[BonusTimesSign]=new StringResource("BonusTimeSign","X");
		res[BonusString]=new StringResource("BonusString", "BONUS");
		res[BonusRamp]=new StringResource("BonusRamp", "RAMP");
		res[BonusTarget]=new StringResource("BonusTarget", "TARGET");
		res[BonusCapture]=new StringResource("BonusCapture", "CAPTURE");
		res[BonusBumper]=new StringResource("BonusBumper", "BUMPER");
		
		// These four loading-error texts fill slots 204, 205, 208 and 209, interleaved with Global
		// and ControlHelp at 206 and 207.
		res[LoadingIOException]=new StringResource("LoadingIOException",  "Oooops. It appears that we are missing one file. Sorry about that. To fix the problem, you will have to reinstall the app.");
		
		res[LoadingOutOfMemoryException]=new StringResource("LoadingOutOfMemoryException", "Oooops. Your device doesn't have enough memory to load this table.");
		
		res[LoadingJsonException]=new StringResource("LoadingJsonException", "Oooops. The table definition could not be read. Sorry about that. To fix the problem, you will have to reinstall the app.");
		
		res[LoadingUnspecifiedException]=new StringResource("LoadingUnspecifiedException", "Oooops. Something bad happened while loading the table and we are not able to proceed. Sorry about that.");

		res[Global]=new StringResource("Global",  "???");
		res[ControlHelp]=new StringResource("ControlHelp",  "???");
		
	}


	//Lee el fichero de idiomas y lo guarda en alltext
	public void prepareInit(InputStream is) {
		
		// Rebuilds the table with defaults before reading, so each init starts from the English
		// defaults rather than from a previous language file.
		createStringResources();
				
		// Starting from an empty string means that if the stream fails at once, init still gets a
		// valid string and simply applies no translations.
		alltext = "";
		int read;
		// The stream is read in chunks of at most 10000 bytes. A 25000-byte file takes at least
		// three reads before read returns -1.
		int SIZE = 10000;
        byte[] buffer = new byte[SIZE];
        	    	 
        try {
	        // The loop goes on until read reports the end of the stream. ISO-8859-1 maps each
	        // byte to one char, so a chunk boundary cannot split a character.
	        do {
	        	// InputStream.read returns the number of bytes placed in the buffer, or -1 at the
	        	// end of the stream. Only the first read bytes are valid.
	        	read = is.read(buffer);
	        	if (read < 0)
	        		break;
	        	String str = new String(buffer, 0, read,"ISO-8859-1");
	        	// Each chunk is appended with string concatenation, so the whole file ends up in
	        	// memory as one String.
	        	alltext += str;
	        } while (true);
        
	      	// The stream is closed only when reading ends normally. If any exception is thrown,
	      	// the empty catch keeps whatever text was appended before it, and init carries on with
	      	// that partial text.
	      	is.close();
        }
        catch (Exception e) {
        	
		}
    }
	
	
	//Asigna a cada cadena las traducciones leidas del fichero
	public void init(InputStream is, String version, String supportEmail) {		
		
		// Must run before the firstChar loop, because prepareInit creates new StringResource
		// objects whose firstChar has not been set yet.
		prepareInit(is);
				
		// Caches the first character of each key so the inner matching loop can reject most
		// entries with a char comparison before calling equalsIgnoreCase.
		for (int i=0; i<MAX_INDEXES; i++)
			if (res[i]!=null)
				res[i].firstChar = res[i].key.charAt(0);
		
		// The text is split into lines. Empty lines are skipped just below, so blank lines in the
		// file are harmless.
		String[] lines = splitPerLine(alltext);
		
		for (int i=0 ; i<lines.length; i++) {			
			//Si la cadena esta vacia no hacemos nada
			if (lines[i].length() == 0)
				continue;
			
			String key = lines[i];			
			// parts[0] is the key field and parts[1] onward are the translation columns.
			String[] parts = splitString(key);
			// The char is widened to int to compare with each cached firstChar.
			int index = parts[0].charAt(0);			
			// The scan does not stop at the first match, so every slot whose key matches receives
			// the columns. If a key appears on several lines, the later line overwrites the
			// columns it provides.
			for (int j=0; j<MAX_INDEXES; j++) {								
				StringResource sr = res[j];				
				// The first character must match exactly, while the full key is compared ignoring
				// case. Null slots are skipped.
				if ((sr != null) && (sr.firstChar==index) && sr.key.equalsIgnoreCase(parts[0]) ) {					
					// Copies parts[1] to parts[5] into strings[0] to strings[4]. Extra fields are
					// ignored, and a line with only the key and three fields fills strings[0] to
					// strings[2], leaving the other columns unchanged.
					for (int k = 1; (k < 6) && (k < parts.length); k++)
						sr.strings[k-1] = parts[k];
													
					// If this is About part, insert the program version
					if (j==About.Version) {
						for (int k = 1; (k < 6) && (k < parts.length); k++)
							sr.strings[k-1] += version;
					}
					else if (j==About.Support2) {
						for (int k = 1; (k < 6) && (k < parts.length); k++)
							sr.strings[k-1] = supportEmail;
					}
				}
			}
		}
		
		// Releases the file text once all lines are applied. A later init reads its own stream
		// again.
		alltext =null;	
	}


	//Libera la memoria
	public void release() {
		
		// Calls release on each existing resource and clears every slot, including ones that were
		// already null.
		for (int i=0; i<MAX_INDEXES; i++)
		{
			if (res[i] != null)
				res[i].release();
			res[i] = null;
		}
		// Once this runs, get throws NullPointerException on res.length until
		// createStringResources or init builds a new table.
		res = null;
	}		

	//Cojo la cadena para el idioma especificado	
	public String get(int resourceIndex)
	{		
		//Si no hay una traducción para un idioma se cogen las de ingles que son el valor por defecto de strings
		return (resourceIndex<res.length && res[resourceIndex]!=null)?(Assets.settings.language.value<res[resourceIndex].strings.length && res[resourceIndex].strings[Assets.settings.language.value]!=null)?res[resourceIndex].strings[Assets.settings.language.value]:res[resourceIndex].defaultValue:"";
	}	
	
}
