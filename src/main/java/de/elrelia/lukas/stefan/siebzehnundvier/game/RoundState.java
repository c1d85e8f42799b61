package de.elrelia.lukas.stefan.siebzehnundvier.game;

/**
 * Holds mutable per-round values. The width and height units start at 0, and setters store any
 * int without checks.
 */
public class RoundState implements GameState {

    private int width;
    private int height;
    /**
     * A new round starts as active.
     */
    private boolean active = true;
    /**
     * Turns count from 1.
     */
    private int turn = 1;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    public int getTurn() {
        return this.turn;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Adds one each call, with no upper limit.
     */
    public void nextTurn() {
        this.turn++;
    }

    /**
     * Returns the count to its starting value of 1, not 0.
     */
    public void resetTurn() {
        this.turn = 1;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

}
