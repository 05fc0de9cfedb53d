/*
 * Animation timing curve that overshoots and settles at 1, like a bounce.
 */
package com.melbelia.findmytwin.looklike.Animation;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }


    public float getInterpolation(float time) {
        // Computes 1 - e^(-t/amplitude)·cos(frequency·t); at t=0 this gives 0.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
