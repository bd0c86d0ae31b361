/*
 * Shifts each RGB channel of a color by a fixed amount while keeping its alpha.
 */
package net.daltafen.quranresearchenglish.utils;

import android.graphics.Color;

public class LighterDarkerColor {
    public static int lighter(int color, int amount){

        int newRed = Color.red(color) + amount;
        int newGreen = Color.green(color) + amount;
        int newBlue = Color.blue(color) + amount;

        int redResult;
        int greenResult;
        int blueResult;

        // Each channel goes up unless that would reach 245 or more, in which case it goes down
        // instead; e.g. red 240 with amount 20 gives 260, so the result is 220, while red 100
        // gives 120.
        if (newRed < 245){
            redResult = Color.red(color)+amount;
        } else {
            redResult = Color.red(color)-amount;
        }

        if (newGreen < 245){
            greenResult = Color.green(color)+amount;
        } else {
            greenResult = Color.green(color)-amount;
        }

        if (newBlue < 245){
            blueResult = Color.blue(color)+amount;
        } else {
            blueResult = Color.blue(color)-amount;
        }



        return Color.argb(Color.alpha(color), redResult, greenResult, blueResult);
    }
}
