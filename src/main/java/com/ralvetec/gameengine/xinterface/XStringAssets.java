/*
 * Localized string table contract plus static text helpers: splitting comma lists and CR-separated
 * lines, finding a language's line in a text, and filling up to three %s markers. Implementations
 * fill the table through init from a stream, a localization file name and the current language,
 * then serve entries by id through get. StringResource bundles a key, a default value and an array
 * of five string slots.
 */
package com.ralvetec.gameengine.xinterface;

import java.io.InputStream;

public abstract class XStringAssets
{   	
	public static final String LanguagePrompt = "Language / Langue / Idioma / Sprache / Lingua";
    public static final String Space = " ";
    public static final String PercentSign = "%";
    public static final String Dash = "-";
	public static final String Empty = "";
	

	public abstract String get(int _id);
    public abstract void init(InputStream posfile, String localizationfilename, String currentLanguage);
    public abstract void release();
	
    /**
     * Two passes over the commas (code 44): the first counts them to size the array as count plus
     * one, and the second cuts the pieces. "a,,b" gives ["a", "", "b"], text with no comma gives
     * one element holding all of it, and a trailing comma adds a final empty string.
     */
    public static String[] splitString(String zestring)
    {
    	int index=-1;
    	int size=0;
    	do
    	{
    		index =zestring.indexOf(44,index+1);
    		size++;
    	} while (index >= 0);
    	
    	String[] returnstring=new String[size];
    	
    	index=-1;
    	int lastindex=0;
    	size=0;

    	do
    	{
    		// lastindex starts at -1, so the first piece begins at position 0.
    		lastindex=index;
    		index =zestring.indexOf(44,index+1);
    		String substring;
    		if (index < 0)
    		{
    			substring=zestring.substring(lastindex+1);
    		}
    		else
    		{
    			substring =zestring.substring(lastindex+1,index);
    		}
    		returnstring[size]=substring;
    		size++;
    	} while (index >= 0);
    	
    	return returnstring;
    }

    /**
     * Splits on carriage returns (code 13), counting them first to size the array. Searching
     * starts at position 1 and each piece begins one past the previous CR. The first piece
     * therefore starts at position 1, and an LF that follows a CR stays at the front of the next
     * piece.
     */
    public static String[] splitPerLine(String alltext)
    {
    	int index = 0;
    	int nbline=0;
    	do 
    	{
    		index = alltext.indexOf(13, index+1);
    		nbline++;
    	} while (index >= 0);
    	
    	String[] splits=new String[nbline];
    	nbline=0;
    	index = 0;
    	do 
    	{
    		splits[nbline]=alltext.substring(index+1,
    			(alltext.indexOf(13, index+1)<0)?alltext.length():alltext.indexOf(13, index+1));
    		nbline++;
    		index = alltext.indexOf(13, index+1);
    	} while (index >= 0);
    
    	return splits;
    }
    
    
    /**
     * Returns the first line that begins with language, or null if none does. Line starts are
     * taken one past each LF (code 10), and the first check is made at position 1. The result runs
     * to the next CR, or to the end of the text.
     */
    public static String getLanguageLine(String language,String alltext)
    {
    	int index = 0;
    	
    	while(true)
    	{
    		// indexOf returns the first match at or after index+1, so the two are equal only when
    		// language starts exactly there.
    		if(alltext.indexOf(language, index+1)==index+1) break;
    		index = alltext.indexOf(10, index+1);
    		if(index<0)return null;
    	}
    	String mystring=alltext.substring(index+1,
    			(alltext.indexOf(13, index+1)<0)?alltext.length():alltext.indexOf(13, index+1));
    
    	return mystring;
    }
    
    
	private final static String pattern = "%s";
    
    public static String format (String formatter,String arg0)
    {
    	return format (formatter, arg0,null,null);
    }
    public static String format (String formatter,String arg0,String arg1)
    {
    	return format (formatter, arg0,arg1,null);
    }
    /**
     * Replaces the first three %s markers in order with arg0, arg1 and arg2; any later markers are
     * dropped. A null argument is concatenated as the text null, so the one-argument overload
     * turns a second marker into null. Trace: format("%s of %s","3","5") copies "", appends 3,
     * copies " of ", appends 5 and returns "3 of 5".
     */
    public static String format (String formatter,String arg0,String arg1,String arg2)
    {
    	String buffer = "";
    	int nextIndex = -1;
    	int currentIndex = 0;
    	int counter = 0;
    	while (true)
    	{
    		nextIndex = formatter.indexOf(pattern, nextIndex+1);
    		if (nextIndex < 0)
    		{
    			return buffer + formatter.substring(currentIndex);
    		}
    		buffer+= formatter.substring(currentIndex, nextIndex);
    		switch (counter)
    		{
    			case 0:
    				buffer += arg0;
    			break;
    				
    			case 1:
    				buffer += arg1;
    			break;
    				
    			case 2:
    				buffer += arg2;
    			break;
    		}
    		counter++;
    		currentIndex = nextIndex + pattern.length();
    	}
    }
    
    public static class StringResource
    {
    	public StringResource(String _key, String _defaultValue)
    	{
    		key = _key;
    		defaultValue = _defaultValue;
        	// The five slots stay null until they are filled.
        	strings = new String[5];
    	}
    	
    	/**
    	 * Clears every reference, so fields read after release are null.
    	 */
    	public void release()
    	{
        	strings = null;
        	defaultValue = null;
        	key = null;
    	}
    	
    	public char firstChar;
    	public String key;
        public String defaultValue;
    	public String[] strings;
    }
}
