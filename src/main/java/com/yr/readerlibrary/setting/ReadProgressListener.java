package com.yr.readerlibrary.setting;

/**
 * ReadProgressBar change listener
 */

public interface ReadProgressListener {

    /**
     * read progress bar change listener.
     *
     * @param systemBrightnessOn true or false
     * @param params             the bar's progress divided by 100
     * @param fromUser           true if triggered by the system brightness switch, false if triggered by dragging the bar
     */
    void onReadProgressChanged(Boolean systemBrightnessOn, float params, boolean fromUser);
}
