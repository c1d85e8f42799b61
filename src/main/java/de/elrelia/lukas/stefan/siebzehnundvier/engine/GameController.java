package de.elrelia.lukas.stefan.siebzehnundvier.engine;

import de.elrelia.lukas.stefan.siebzehnundvier.callback.Callback;
import de.elrelia.lukas.stefan.siebzehnundvier.game.RoundState;

public class GameController {

    private Callback view;

    private final RoundState state;
    private RenderLoop thread;
    private boolean running;

    public GameController(RoundState state) {
        this.state = state;
    }

    /**
     * Clearing active ends the RenderLoop. Setting running to false lets start() run again.
     */
    public void stop() {
        synchronized (this) {
            state.setActive(false);
            running = false;
        }
    }

    /**
     * Stores a fifth of the screen width as the width unit, which the hands read only when built.
     * Example: 500 gives 100.
     */
    public void setScreenWidth(int screenWidth) {
        state.setWidth(screenWidth / 5);
    }

    /**
     * Stores a fifth of the screen height as the height unit, so it must be set before the hands
     * are built.
     */
    public void setScreenHeight(int screenHeight) {
        state.setHeight(screenHeight / 5);
    }

    public void attachView(Callback view) {
        if (this.view != null) {
            throw new IllegalArgumentException("view set twice");
        }

        this.view = view;
        thread = new RenderLoop(this);

    }

    /**
     * A new RenderLoop is made because a Java Thread starts only once. A view must be attached
     * first, since the loop calls getView().
     */
    public void start() {
        synchronized (this) {
            if (!running) {
                state.setActive(true);
                thread = new RenderLoop(this);
                thread.start();
                running = true;
            }
        }
    }

    /**
     * This method only starts the unstarted thread made by attachView.
     */
    public void startThread() {
        synchronized (this) {
            if (!running) {
                thread.start();
                running = true;
            }
        }
    }

    public int getTurn() {
        return state.getTurn();
    }

    public void nextTurn() {
        state.nextTurn();
    }

    public void resetTurn() {
        state.resetTurn();
    }

    public int getWidth() {
        return state.getWidth();
    }

    public int getHeight() {
        return state.getHeight();
    }

    public RoundState getState() {
        return state;
    }

    public Callback getView() {
        return view;
    }
}
