package com.liveeffectlib;

import java.util.ArrayList;

import footprint.FootprintEffect;

/**
 * One walk of footprints: its colour, the time the whole walk takes and the time each print
 * takes to fade. startTime is 0 until the walk starts.
 */
public class FootItem {
    public int color;
    public int cycleDuration;
    public int fadeDuration;
    public long startTime;
    public ArrayList<FootprintEffect.FootStep> steps = new ArrayList<>();

    public FootItem(int stepCount, int cycleDuration) {
        this.cycleDuration = cycleDuration;
        // A print fades over a third of the walk, so a few prints are seen at once.
        this.fadeDuration = cycleDuration / 3;
        // The prints alternate feet, starting with the left one.
        for (int i = 0; i < stepCount; i++) {
            FootprintEffect.FootStep step = new FootprintEffect.FootStep();
            step.left = i % 2 == 0;
            steps.add(step);
        }
    }
}
