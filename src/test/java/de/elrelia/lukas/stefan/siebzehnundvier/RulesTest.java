/*
 * Checks the rules that GameTest and PurchaseTest rest on: card scores in both hand classes, how
 * rounds are settled, the computer's bet roll, the start and stop of GameController's loop, and
 * how Continue and the werbung file are read. settle() is the shared path for the round rules: it
 * plays to the prompt, puts chosen cards into the view's hands, stands, and gives back what each
 * purse gained, checking on the way that the pot is split with nothing lost. cards() and
 * controller() build the parts a hand needs outside the activity, with the same 1080x1920 size
 * that Table's places assume.
 */
package de.elrelia.lukas.stefan.siebzehnundvier;

import static de.elrelia.lukas.stefan.siebzehnundvier.Table.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.elrelia.lukas.stefan.siebzehnundvier.engine.DealerHand;
import de.elrelia.lukas.stefan.siebzehnundvier.engine.GameController;
import de.elrelia.lukas.stefan.siebzehnundvier.engine.PlayerHand;
import de.elrelia.lukas.stefan.siebzehnundvier.game.CardResources;
import de.elrelia.lukas.stefan.siebzehnundvier.game.RoundState;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on. Card codes: 4 an Ass, 15 an Unter, 19-22 Zehner, 23-26 Neuner, 27 an Achter. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static CardResources cards() {
        return new CardResources(RuntimeEnvironment.getApplication().getResources());
    }

    private static GameController controller() {
        GameController controller = new GameController(new RoundState());
        controller.setScreenWidth(1080);
        controller.setScreenHeight(1920);
        return controller;
    }

    @Test
    public void cardScoresInBothHands() {
        // scores[code - 1] is the score of one card with that code: code 4 scores 11, code 15
        // scores 2, codes 19 to 22 score 10, codes 23 to 26 score 9 and code 27 scores 8.
        int[] scores = {4, 7, 7, 11, 11, 11, 11, 4, 4, 4, 3, 3, 3, 3, 2, 2, 2, 2,
                10, 10, 10, 10, 9, 9, 9, 9, 8, 8, 8, 8, 7, 7};
        for (int code = 1; code <= 32; code++) {
            // Fresh hands for each code, so each score comes from a single card.
            PlayerHand computer = new PlayerHand(cards(), controller());
            DealerHand player = new DealerHand(cards(), controller());
            computer.addCard(code);
            player.addCard(code);
            assertEquals("code " + code, scores[code - 1], computer.getScore());
            assertEquals("code " + code, scores[code - 1], player.getScore());
        }
    }

    /**
     * Plays round turn to the prompt, hands the view the chosen hands, stands and settles; gives
     * what each purse gained. In odd rounds the computer draws first, in even ones the player.
     */
    private static int[] settle(int turn, int[] computerCards, int[] playerCards) {
        Table table = new Table();
        table.toPrompt(turn);
        PlayerHand computer = new PlayerHand(cards(), table.activity.controller);
        DealerHand player = new DealerHand(cards(), table.activity.controller);
        for (int card : computerCards) {
            computer.addCard(card);
        }
        for (int card : playerCards) {
            player.addCard(card);
        }
        // The computer's cards go into playerHand and the player's into bankerHand, the same
        // mapping that GameTest reads.
        table.set("playerHand", computer);
        table.set("bankerHand", player);
        int playerMoney = table.money("playerMoney");
        int computerMoney = table.money("bankerMoney");
        // Both chips already on the table; with the 10 chip in round one and the computer
        // answering at most 10, the pot is 20.
        int pot = (Integer) table.get("betAmount") + (Integer) table.get("payoutAmount");
        table.tap(ENOUGH);
        // At most five frames until playerWon or bankerWon is set.
        for (int frame = 0; frame < 5 && !table.settled(); frame++) {
            table.frame();
        }
        int[] gains = {table.money("playerMoney") - playerMoney,
                table.money("bankerMoney") - computerMoney};
        if (gains[0] > 0) {
            // The win banner shows only after one more frame.
            table.frame();
            assertEquals(WIN, table.at(WIN_BANNER));
        }
        // The gains add up to the pot: a plain win is {20, 0}, and a two-card 21 paid twice is
        // {30, -10}, where the winner takes the pot of 20 plus 10 more from the other purse.
        assertEquals(pot, gains[0] + gains[1]);
        return gains;
    }

    @Test
    public void bustsAndTies() {
        // the computer's bust with three cards comes first, even when the player is bust too
        assertArrayEquals(new int[] {20, 0}, settle(1, new int[] {19, 20, 23}, new int[] {21, 22, 24}));
        // the player's bust with three cards
        assertArrayEquals(new int[] {0, 20}, settle(1, new int[] {19, 27}, new int[] {21, 22, 24}));
        // a tie goes to the banker: the player in odd rounds, the computer in even ones
        assertArrayEquals(new int[] {20, 0}, settle(1, new int[] {19, 24}, new int[] {20, 25}));
        // In round two the chips depend on the computer's opening bet, so only which side gains is
        // checked.
        int[] even = settle(2, new int[] {19, 24}, new int[] {20, 25});
        assertEquals(0, even[0]);
        assertTrue(even[1] > 0);
    }

    @Test
    public void twoCardHands() {
        // a two-card 21 beats a longer 21 and is paid the computer's chip twice
        assertArrayEquals(new int[] {30, -10}, settle(1, new int[] {20, 23, 15}, new int[] {4, 19}));
        assertArrayEquals(new int[] {-10, 30}, settle(1, new int[] {4, 19}, new int[] {20, 23, 15}));
        // two aces are 22 and win
        assertArrayEquals(new int[] {-10, 30}, settle(1, new int[] {4, 5}, new int[] {19, 23}));
        assertArrayEquals(new int[] {30, -10}, settle(1, new int[] {19, 27}, new int[] {6, 7}));
    }

    @Test
    public void theHigherScoreWins() {
        // 18 against 20, then 20 against 19.
        assertArrayEquals(new int[] {20, 0}, settle(1, new int[] {21, 27}, new int[] {19, 20}));
        assertArrayEquals(new int[] {0, 20}, settle(1, new int[] {19, 20}, new int[] {21, 24}));
    }

    @Test
    public void inAnOddRoundTheComputersBetNeverPassesThePlayers() {
        PlayerHand computer = new PlayerHand(cards(), controller());
        // Fifty rolls, since rollBet may answer differently each time: a 10 is always answered
        // with 10, a 20 with 10 or 20, a 50 with at most 50.
        for (int roll = 0; roll < 50; roll++) {
            computer.rollBet(10);
            assertEquals(10, computer.getBet());
            computer.rollBet(20);
            assertTrue(computer.getBet() == 10 || computer.getBet() == 20);
            computer.rollBet(50);
            assertTrue(computer.getBet() <= 50);
        }
    }

    @Test
    public void theControllerStartsStopsAndTakesOneView() throws Exception {
        RoundState state = new RoundState();
        GameController controller = new GameController(state);
        AtomicInteger frames = new AtomicInteger();
        // The first attachView takes a frame counter; a second view is refused with
        // IllegalArgumentException.
        controller.attachView(frames::incrementAndGet);
        assertThrows(IllegalArgumentException.class, () -> controller.attachView(() -> { }));

        controller.start();
        awaitMore(frames, 0);
        controller.stop();
        assertFalse(state.isActive());
        // Waiting 200 ms before reading the count lets a frame in flight finish, so the next 200
        // ms must add none.
        Thread.sleep(200);
        int stopped = frames.get();
        Thread.sleep(200);
        assertEquals(stopped, frames.get());
        // The same controller starts again after stop and draws new frames.
        controller.start();
        awaitMore(frames, stopped);
        controller.stop();
    }

    private static void awaitMore(AtomicInteger frames, int than) throws InterruptedException {
        // Polls up to 100 times every 50 ms, so about five seconds.
        for (int wait = 0; wait < 100 && frames.get() <= than; wait++) {
            Thread.sleep(50);
        }
        assertTrue(frames.get() > than);
    }

    @Test
    public void continueTakesAStored0As1000AndLeavesAPurseWithBadText() throws Exception {
        Context files = RuntimeEnvironment.getApplication();
        // Stored 0 purses are read as 1000 each and replace the 5 set beforehand.
        Table.write(files, "pSiege", "0");
        Table.write(files, "cSiege", "0");
        Table zero = new Table();
        zero.set("playerMoney", 5);
        zero.set("bankerMoney", 5);
        zero.tap(CONTINUE);
        assertEquals(1000, zero.money("playerMoney"));
        assertEquals(1000, zero.money("bankerMoney"));

        // -40 parses and is taken as it is, while viel does not parse and bankerMoney keeps its 5.
        Table.write(files, "pSiege", "-40");
        Table.write(files, "cSiege", "viel");
        Table bad = new Table();
        bad.set("bankerMoney", 5);
        bad.tap(CONTINUE);
        assertEquals(-40, bad.money("playerMoney"));
        assertEquals(5, bad.money("bankerMoney"));
    }

    @Test
    public void aWerbungFileWithOtherContentKeepsTheAds() throws Exception {
        // A werbung file holding 7 does not count as a purchase, so the ads stay and the plain
        // MENU colour shows.
        Table.write(RuntimeEnvironment.getApplication(), "werbung", "7");
        Table table = new Table();

        assertFalse(table.activity.isAdsRemoved());
        assertEquals(MENU, table.at(TOP));
    }
}
