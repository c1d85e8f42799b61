/*
 * Declares one no-argument, no-result method, onComplete, that callers implement as a callback.
 */
package de.elrelia.lukas.stefan.siebzehnundvier.callback;

public interface Callback {
    void onComplete();
}
