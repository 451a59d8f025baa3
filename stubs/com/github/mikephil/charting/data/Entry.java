// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// own plain code under the real names, only the members this app calls. The charts really draw the
// given values on a Canvas (lines, bars, value labels, axes with grid lines and labels).
package com.github.mikephil.charting.data;

/** One value y at position x. */
public class Entry {
    private float x = 0f;
    private float y = 0f;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
