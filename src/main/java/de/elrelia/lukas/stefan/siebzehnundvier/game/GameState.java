/*
 * An empty interface with no members; RoundState implements it as a kind of game state.
 */
package de.elrelia.lukas.stefan.siebzehnundvier.game;

public interface GameState {  }
