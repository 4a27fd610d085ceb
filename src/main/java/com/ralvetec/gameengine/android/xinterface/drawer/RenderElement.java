/*
 * Holds one recorded draw command: type selects the action and the other public fields hold its
 * arguments. Some fields serve several types; e.g. operation carries the alpha value for
 * TYPE_ALPHA and the color for TYPE_COLOR.
 */
package com.ralvetec.gameengine.android.xinterface.drawer;

public class RenderElement {

    public static final byte TYPE_BITMAP = 1;
    public static final byte TYPE_RECT = 2;
    public static final byte TYPE_MASK = 3;
    public static final byte TYPE_ALPHA = 4;
    public static final byte TYPE_TRANSLATE = 5;
    public static final byte TYPE_CLIP_RECT = 6;
    public static final byte TYPE_CLIP_RESTORE = 7;
    public static final byte TYPE_COLOR = 8;
    public static final byte TYPE_MOVING_BITMAP = 9;
    public static final byte TYPE_QUARTER_ROTATION = 10;
    public static final byte TYPE_RESET_QUARTER_ROTATION = 11;

    public static final byte TYPE_UNKNOWN = 0;

    public byte type;
    public int x;
    public int y;
    public int width;
    public int height;
    public int left;
    public int top;
    public int operation;
    public float speedX;
    public float speedY;
    public Object data;

    /**
     * Overwrites every field, so a recycled instance keeps nothing from its previous command.
     */
    public void set(byte type, Object data, int x, int y, int width, int height, int left, int top, int operation, float speedX, float speedY) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.speedX = speedX;
        this.speedY = speedY;
        this.data = data;
        this.operation = operation;
    }

}
