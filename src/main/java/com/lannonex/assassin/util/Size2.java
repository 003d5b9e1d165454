/*
 * A plain mutable holder for an integer width and height, which defaults to zero when built with
 * the no-argument constructor.
 */
package com.lannonex.assassin.util;

@SuppressWarnings("PrimitiveArrayArgumentToVarargsMethod")
public final class Size2 {

    private int width;
    private int height;

    public Size2() {
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The printed label is "Size", not the class name.
     */
    @Override public String toString() {
        return "Size{" + "width=" + width + ", height=" + height + '}';
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
