package com.ralvetec.gameengine.xinterface.dialog;

/**
 * Supplies labels for the high-score form and receives the entered name.
 */
public interface XHighScoreDialog
{
    public String getButtonLabel();

    public String getBestScoreLabel();

    /**
     * Called when hiscore form completed.
     * 
     * @param _name
     *            Name entered by player
     */
    public void done(String _name);
    
    public void release();
}
