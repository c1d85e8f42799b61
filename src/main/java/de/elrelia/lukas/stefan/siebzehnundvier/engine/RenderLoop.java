/*
 * Calls the view's onComplete back to back, with no pause, until the round state's active flag is
 * cleared.
 */
package de.elrelia.lukas.stefan.siebzehnundvier.engine;

class RenderLoop extends Thread {

    private GameController controller;

    RenderLoop(GameController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        while (controller.getState().isActive()) {
            controller.getView().onComplete();
        }
    }
}
