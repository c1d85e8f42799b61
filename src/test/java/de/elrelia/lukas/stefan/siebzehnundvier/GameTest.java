/*
 * Drives siebzehnundvierActivity through Table, which taps fixed places on the view, runs one
 * frame per onComplete call and reads back pixels of placeholder colours, private fields of the
 * view and the files pSiege and cSiege. A tap changes the view's state at once, but the screen
 * shows it only after a frame, so checks of a colour follow a frame() call while checks of fields
 * and files need none. The last test leaves Table aside and drives the wake lock through the
 * activity lifecycle and the render loop through a Screen.
 */
package de.elrelia.lukas.stefan.siebzehnundvier;

import static de.elrelia.lukas.stefan.siebzehnundvier.Table.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import de.elrelia.lukas.stefan.siebzehnundvier.engine.DealerHand;
import de.elrelia.lukas.stefan.siebzehnundvier.engine.PlayerHand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The jobs of a game, from the menu through the rounds. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void newGameSetsThePursesSavesThemAndOpensTheBetting() throws Exception {
        Table table = new Table();
        // A saved 400 shows that a new game overwrites the file with 1000 instead of keeping the
        // old purse.
        Table.write(table.activity, "pSiege", "400");
        table.tap(NEW_GAME);
        table.frame();

        assertFalse(table.view.getMenue());
        assertEquals("1000", table.read("pSiege"));
        assertEquals("1000", table.read("cSiege"));
        // A new game opens round one, and the 50 chip at COINS shows that the betting chips are
        // drawn.
        assertEquals(1, table.activity.controller.getTurn());
        assertEquals(FUENFZIG, table.at(COINS));
    }

    @Test
    public void continueAsTheFirstTouchLoadsTheSavedPurses() throws Exception {
        // The files are written and the activity started before the Table exists, so CONTINUE is
        // the first touch the view gets.
        siebzehnundvierActivity activity = Table.start();
        Table.write(activity, "pSiege", "730");
        Table.write(activity, "cSiege", "1270");
        Table table = new Table(activity);
        table.tap(CONTINUE);

        assertFalse(table.view.getMenue());
        assertEquals(730, table.money("playerMoney"));
        assertEquals(1270, table.money("bankerMoney"));
    }

    @Test
    public void infoPagesOpenTurnAndClose() {
        Table table = new Table();
        int[] pages = new int[6];
        int page = 0;
        // One pixel at TOP is taken after each tap and frame: INFO opens page one, two NEXT taps
        // reach page three, a third NEXT stays there, PREVIOUS goes back to two and CLOSE returns
        // to the menu.
        for (int[] place : new int[][] {INFO, NEXT, NEXT, NEXT, PREVIOUS, CLOSE}) {
            table.tap(place);
            table.frame();
            pages[page++] = table.at(TOP);
        }

        assertEquals(INFO1, pages[0]);
        assertEquals(INFO2, pages[1]);
        assertEquals(INFO3, pages[2]);
        assertEquals(INFO3, pages[3]);
        assertEquals(INFO2, pages[4]);
        assertEquals(MENU, pages[5]);
    }

    @Test
    public void aChipIsPlacedAndTheComputerAnswersWithNoMore() {
        Table table = new Table();
        table.tap(NEW_GAME);
        table.frame();
        table.tap(CHIP_20);
        table.tap(CHIP_10); // before the frame: the placed chip stays
        table.frame();

        assertEquals(ZWANZIG, table.at(BET_SLOT));
        assertEquals(980, table.money("playerMoney"));
        // The computer answers with 10 or 20, never more than the player's 20, and its purse drops
        // by the same amount: 1000 - 10 = 990 or 1000 - 20 = 980.
        int computer = table.at(PAYOUT_SLOT);
        assertTrue(computer == ZEHN || computer == ZWANZIG);
        assertEquals(computer == ZEHN ? 990 : 980, table.money("bankerMoney"));
    }

    @Test
    public void inAnEvenRoundThePlayersChipCannotPassTheComputers() {
        Table table = new Table();
        // Finishing round one and drawing one frame lands in round two's betting, where the
        // computer's chip already lies in the payout slot.
        table.toPrompt(1);
        table.finishRound();
        table.frame();
        int slot = table.at(PAYOUT_SLOT);
        // Maps the slot's colour back to a chip value; 0 means no known chip was shown.
        int computer = slot == ZEHN ? 10 : slot == ZWANZIG ? 20 : slot == FUENFZIG ? 50 : 0;
        int before = table.money("playerMoney");

        assertEquals(0, table.activity.controller.getTurn() % 2);
        assertNotEquals(0, computer);
        // A chip tap takes money only when its value equals the computer's chip: with a computer
        // chip of 20, the 50 tap leaves the purse as it was, the 20 tap takes 20 and the 10 tap
        // takes nothing.
        table.tap(CHIP_50);
        assertEquals(computer == 50 ? before - 50 : before, table.money("playerMoney"));
        before = table.money("playerMoney");
        table.tap(CHIP_20);
        assertEquals(computer == 20 ? before - 20 : before, table.money("playerMoney"));
        before = table.money("playerMoney");
        table.tap(CHIP_10);
        assertEquals(computer == 10 ? before - 10 : before, table.money("playerMoney"));
    }

    @Test
    public void cardsAreDealtThePlayerDrawsAndStandsAndTheComputerDrawsTo16() {
        Table table = new Table();
        table.toPrompt(1);
        // As these casts read them, the field playerHand holds the computer's hand and bankerHand
        // the player's.
        PlayerHand computer = (PlayerHand) table.get("playerHand");
        DealerHand player = (DealerHand) table.get("bankerHand");

        // By the time the player is asked, the computer has drawn to at least 16 and the player
        // holds one card.
        assertTrue(computer.getScore() >= 16);
        assertEquals(1, player.getCardCount());
        table.tap(ONE_MORE);
        table.frame();
        assertEquals(2, player.getCardCount());
        table.tap(ENOUGH);
        table.frame();
        // After ENOUGH the prompt colour is gone and playerWon or bankerWon is set.
        assertNotEquals(PROMPT, table.at(PROMPT_AT));
        assertTrue(table.settled());
    }

    @Test
    public void theWinnerGetsThePotAndTheNextRoundSwapsTheBanker() throws Exception {
        Table table = new Table();
        table.toPrompt(1);
        assertEquals(PBANKER, table.at(BANKER));
        table.tap(ENOUGH);
        table.frame();
        int player = table.money("playerMoney");
        int computer = table.money("bankerMoney");

        // Chips only move between the two purses, so they still add up to the 2000 of a new game,
        // and both files already hold the new amounts.
        assertEquals(2000, player + computer);
        assertEquals(String.valueOf(player), table.read("pSiege"));
        assertEquals(String.valueOf(computer), table.read("cSiege"));
        // standing on one card loses to the computer's 16 or more: the computer gets the pot
        assertTrue(computer >= 990 + 20);
        assertEquals(LOSE, table.at(LOSE_BANNER));
        // Finishing the round and one more frame shows round two, where the banker marker turns
        // from PBANKER to CBANKER.
        table.finishRound();
        table.frame();
        assertEquals(CBANKER, table.at(BANKER));
    }

    @Test
    public void gearBackKeyAndSoundButton() {
        Table table = new Table();
        table.tap(NEW_GAME);
        // GEAR during a game shows the menu at once; getMenue reads the flag without a frame.
        table.tap(GEAR);
        assertTrue(table.view.getMenue());

        table.tap(CONTINUE);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true, so the back key counts as handled, and the menu is shown again.
        assertTrue(table.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(table.view.getMenue());

        table.tap(CONTINUE);
        // SOUND toggles: one tap and frame show SOUND_OFF at the button, a second shows SOUND_ON
        // again.
        table.tap(SOUND);
        table.frame();
        assertEquals(SOUND_OFF, table.at(SOUND));
        table.tap(SOUND);
        table.frame();
        assertEquals(SOUND_ON, table.at(SOUND));
    }

    @Test
    public void pauseAndResumeTheWakeLockAndTheRenderLoopFollowsTheSurface() throws Exception {
        ActivityController<siebzehnundvierActivity> controller =
                Robolectric.buildActivity(siebzehnundvierActivity.class).setup();
        siebzehnundvierActivity activity = controller.get();
        // Pausing releases the wake lock and resuming takes it again.
        controller.pause();
        assertFalse(activity.wakeLock.isHeld());
        controller.resume();
        assertTrue(activity.wakeLock.isHeld());

        Screen screen = new Screen();
        // Screen serves as the view's SurfaceHolder; surfaceChanged starts the render loop, which
        // posts frames into it.
        activity.gameView.surfaceCreated(screen);
        activity.gameView.surfaceChanged(screen, 0, 1080, 1920);
        assertTrue(screen.awaitMoreFrames(1));
        activity.gameView.surfaceDestroyed(screen);
        // surfaceDestroyed stops the loop, and a later surfaceChanged alone restarts it without a
        // new surfaceCreated.
        assertFalse(activity.game.isActive());
        activity.gameView.surfaceChanged(screen, 0, 1080, 1920);
        assertTrue(activity.game.isActive());
        assertTrue(screen.awaitMoreFrames(2));
        activity.gameView.surfaceDestroyed(screen);
        // close makes lockCanvas return null and waits for a frame in progress, so the loop stops
        // drawing into the bitmap when the test ends.
        screen.close();
    }
}
