/*
 * Base record for a grid item, holding type, id, container, screen, cell, span, gesture flag and
 * drop position. The constructor sets id, container, screen and cell to -1 and the span to 1x1.
 */
package com.dratara.launcher.shortcut;

class ItemInfo {
    int type;
    long id;
    long container;
    int screen;
    int cellX;
    int cellY;
    int spanX;
    int spanY;
    boolean isGesture;
    int[] dropPos;

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + type + " container=" + container + " screen=" + screen + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + " isGesture=" + isGesture + " dropPos=" + dropPos + ")";
    }

    ItemInfo() {
        id = -1L;
        container = -1L;
        screen = -1;
        cellX = -1;
        cellY = -1;
        spanX = 1;
        spanY = 1;
        isGesture = false;
        dropPos = null;
    }
}
