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
    int dropPos[];

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("Item(id=").append(id).append(" type=").append(type).append(" container=").append(container).append(" screen=").append(screen).append(" cellX=").append(cellX).append(" cellY=").append(cellY).append(" spanX=").append(spanX).append(" spanY=").append(spanY).append(" isGesture=").append(isGesture).append(" dropPos=").append(dropPos).append(")").toString();
    }

    /**
     * -1 marks id, container, screen and cell position as unset, and each span defaults to one
     * cell. type stays 0 here; AppInfo sets its own.
     */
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
