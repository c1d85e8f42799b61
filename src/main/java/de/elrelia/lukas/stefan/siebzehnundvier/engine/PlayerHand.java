/*
 * Holds up to nine player card images, the player's point total and a bet, and paints the cards in
 * an overlapping row. Each card is drawn either face up or as a single shared back image.
 * Rectangles are laid out once in the constructor from the controller's width and height units,
 * and the back image is fetched there for card index 33. addCard scores cards and fills slots from
 * the middle outward, and draw chooses face or back for each slot according to showCards. rollBet
 * sets the bet from the controller's turn and the bet passed in, and recycle clears cards, score
 * and bet for the next round.
 */
package de.elrelia.lukas.stefan.siebzehnundvier.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import de.elrelia.lukas.stefan.siebzehnundvier.game.CardResources;

public class PlayerHand {

    private Rect rectK = new Rect();
    private Rect rectL = new Rect();
    private Rect rectM = new Rect();
    private Rect rectN = new Rect();
    private Rect rectO = new Rect();
    private Rect rectP = new Rect();
    private Rect rectQ = new Rect();
    private Rect rectR = new Rect();
    private Rect rectS = new Rect();

    private Bitmap cardSlotA;
    private Bitmap cardSlotB;
    private Bitmap cardSlotC;
    private Bitmap cardSlotD;
    private Bitmap cardSlotE;
    private Bitmap cardSlotF;
    private Bitmap cardSlotG;
    private Bitmap cardSlotH;
    private Bitmap cardSlotI;

    private GameController controller;

    /**
     * Painted in place of every filled slot when draw is told to hide the cards. recycle does not
     * touch it, so it lasts for the life of the hand.
     */
    private Bitmap backBitmap;
    private CardResources cardImages;

    /**
     * Raised by every addCard call, including calls made after all nine slots are full.
     */
    private int cardCount;
    private int score;
    /**
     * Zero until rollBet sets it, and zero again after recycle.
     */
    private int bet;

    public PlayerHand(CardResources cardImages, GameController controller) {
        this.controller = controller;
        // layoutRects must run before the back image is fetched, because that call is given rectK.
        this.layoutRects();
        this.cardImages = cardImages;
        this.backBitmap = cardImages.getCardBitmap(33, rectK);
    }

    /**
     * The first matching substring decides, in the listed order; "koenig" adds 4 and an unmatched
     * name adds 0.
     */
    private void addScoreFor(String cardName) {
        if (cardName.indexOf("siebener") >= 0) {
            score = score + 7;
        } else if (cardName.indexOf("achter") >= 0) {
            score = score + 8;
        } else if (cardName.indexOf("neuner") >= 0) {
            score = score + 9;
        } else if (cardName.indexOf("zehner") >= 0) {
            score = score + 10;
        } else if (cardName.indexOf("unter") >= 0) {
            score = score + 2;
        } else if (cardName.indexOf("ober") >= 0) {
            score = score + 3;
        } else if (cardName.indexOf("koenig") >= 0) {
            score = score + 4;
        } else if (cardName.indexOf("ass") >= 0) {
            score = score + 11;
        }
    }

    private void layoutRects() {
        int width = controller.getWidth();
        int height = controller.getHeight();

        // height * 3 / 5 is evaluated left to right, so a height unit of 200 gives a top of 120 +
        // 20 = 140.
        rectK.top = height * 3 / 5 + height / 10;
        rectL.top = height * 3 / 5 + height / 10;
        rectM.top = height * 3 / 5 + height / 10;
        rectN.top = height * 3 / 5 + height / 10;
        rectO.top = height * 3 / 5 + height / 10;
        rectP.top = height * 3 / 5 + height / 10;
        rectQ.top = height * 3 / 5 + height / 10;
        rectR.top = height * 3 / 5 + height / 10;
        rectS.top = height * 3 / 5 + height / 10;


        // The same unit of 200 gives 200 + 14 + 100 = 314, so every card is 174 tall.
        rectK.bottom = height + height / 14 + height / 2;
        rectL.bottom = height + height / 14 + height / 2;
        rectM.bottom = height + height / 14 + height / 2;
        rectN.bottom = height + height / 14 + height / 2;
        rectO.bottom = height + height / 14 + height / 2;
        rectP.bottom = height + height / 14 + height / 2;
        rectQ.bottom = height + height / 14 + height / 2;
        rectR.bottom = height + height / 14 + height / 2;
        rectS.bottom = height + height / 14 + height / 2;

        // Cards start half a width unit in, step 4/10 of a unit each time and are 3/4 of a unit
        // wide. For a unit of 100 the left edges run S 50, R 90, Q 130 ... K 370, and each 75-wide
        // card overlaps its neighbour by 35.
        rectS.left = width / 2;
        rectS.right = (rectS.left + width * 3 / 4);
        rectR.left = rectS.left + width * 4 / 10;
        rectR.right = (rectR.left + width * 3 / 4);
        rectQ.left = rectR.left + width * 4 / 10;
        rectQ.right = (rectQ.left + width * 3 / 4);
        rectP.left = rectQ.left + width * 4 / 10;
        rectP.right = (rectP.left + width * 3 / 4);
        rectO.left = rectP.left + width * 4 / 10;
        rectO.right = (rectO.left + width * 3 / 4);
        rectN.left = rectO.left + width * 4 / 10;
        rectN.right = (rectN.left + width * 3 / 4);
        rectM.left = rectN.left + width * 4 / 10;
        rectM.right = (rectM.left + width * 3 / 4);
        rectL.left = rectM.left + width * 4 / 10;
        rectL.right = (rectL.left + width * 3 / 4);
        rectK.left = rectL.left + width * 4 / 10;
        rectK.right = (rectK.left + width * 3 / 4);
    }

    /**
     * Freed bitmaps are nulled so draw skips them and addCard restarts at slot D. The bet is
     * cleared together with the score.
     */
    public void recycle() {
        if (cardSlotA != null) cardSlotA.recycle();
        if (cardSlotB != null) cardSlotB.recycle();
        if (cardSlotC != null) cardSlotC.recycle();
        if (cardSlotD != null) cardSlotD.recycle();
        if (cardSlotE != null) cardSlotE.recycle();
        if (cardSlotF != null) cardSlotF.recycle();
        if (cardSlotG != null) cardSlotG.recycle();
        if (cardSlotH != null) cardSlotH.recycle();
        if (cardSlotI != null) cardSlotI.recycle();
        cardSlotA = null;
        cardSlotB = null;
        cardSlotC = null;
        cardSlotD = null;
        cardSlotE = null;
        cardSlotF = null;
        cardSlotG = null;
        cardSlotH = null;
        cardSlotI = null;

        cardCount = 0;
        bet = 0;
        score = 0;

    }

    public void addCard(int index) {
        // The card is counted and scored before any slot is looked for, so a tenth card adds
        // points but has nowhere to go.
        cardCount++;
        addScoreFor(cardImages.getCardName(index));
        // With a width unit of 100, the fill order places cards at left edges 250, 210, 290, 170,
        // 330, 130, 370, 90 and 50. The row spreads out from the middle, alternately to the left
        // and to the right.
        if (cardSlotD == null) {
            cardSlotD = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotE == null) {
            cardSlotE = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotC == null) {
            cardSlotC = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotF == null) {
            cardSlotF = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotB == null) {
            cardSlotB = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotG == null) {
            cardSlotG = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotA == null) {
            cardSlotA = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotH == null) {
            cardSlotH = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotI == null) {
            cardSlotI = cardImages.getCardBitmap(index, rectK);
        }
    }

    /**
     * Painting runs from the leftmost rectangle S to the rightmost K, so each card lands over the
     * overlapping edge of its left neighbour. With showCards false every filled slot still paints
     * the back image, so the number of cards stays visible while their faces are hidden.
     */
    public void draw(boolean showCards, Canvas canvas, Paint paint) {

        if (cardSlotI != null) {
            if (showCards) {
                canvas.drawBitmap(cardSlotI, null, rectS, paint);
            } else {
                canvas.drawBitmap(backBitmap, null, rectS, paint);
            }
        }
        if (cardSlotH != null) {
            if (showCards) {
                canvas.drawBitmap(cardSlotH, null, rectR, paint);
            } else {
                canvas.drawBitmap(backBitmap, null, rectR, paint);
            }
        }
        if (cardSlotG != null) {
            if (showCards) {
                canvas.drawBitmap(cardSlotG, null, rectQ, paint);
            } else {
                canvas.drawBitmap(backBitmap, null, rectQ, paint);
            }
        }
        if (cardSlotF != null) {
            if (showCards) {
                canvas.drawBitmap(cardSlotF, null, rectP, paint);
            } else {
                canvas.drawBitmap(backBitmap, null, rectP, paint);
            }
        }
        if (cardSlotE != null) {
            if (showCards) {
                canvas.drawBitmap(cardSlotE, null, rectO, paint);
            } else {
                canvas.drawBitmap(backBitmap, null, rectO, paint);
            }
        }
        if (cardSlotD != null) {
            if (showCards) {
                canvas.drawBitmap(cardSlotD, null, rectN, paint);
            } else {
                canvas.drawBitmap(backBitmap, null, rectN, paint);
            }
        }
        if (cardSlotC != null) {
            if (showCards) {
                canvas.drawBitmap(cardSlotC, null, rectM, paint);
            } else {
                canvas.drawBitmap(backBitmap, null, rectM, paint);
            }
        }
        if (cardSlotB != null) {
            if (showCards) {
                canvas.drawBitmap(cardSlotB, null, rectL, paint);
            } else {
                canvas.drawBitmap(backBitmap, null, rectL, paint);
            }
        }
        if (cardSlotA != null) {
            if (showCards) {
                canvas.drawBitmap(cardSlotA, null, rectK, paint);
            } else {
                canvas.drawBitmap(backBitmap, null, rectK, paint);
            }
        }

    }

    public int getScore() {
        return this.score;
    }

    /**
     * The parity of the round's turn picks the rule.
     */
    public void rollBet(int previousBet) {

        // Even turns ignore previousBet. Math.random() lies in [0, 1), so the expression lies in
        // [1, 4) and the cast gives 1, 2 or 3 with equal chance, mapping to 10, 20 or 50.
        if (controller.getTurn() % 2 == 0) {
            int rolledBet = (int) (Math.random() * 3 + 1);
            if (rolledBet == 1) {
                bet = 10;
            } else if (rolledBet == 2) {
                bet = 20;
            } else if (rolledBet == 3) {
                bet = 50;
            } else {
                bet = 10;
            }
        } else {
            // On an odd turn the bet never exceeds previousBet: 10 stays 10, 20 gives 10 or 20,
            // and 50 allows any of the three. Any other previousBet leaves bet unchanged.
            if (previousBet == 10) {
                bet = 10;
            } else if (previousBet == 20) {
                // Here the range is [1, 3), which gives 1 or 2 and so a bet of 10 or 20 with equal
                // chance.
                int rolledBet = (int) (Math.random() * 2 + 1);
                if (rolledBet == 1) {
                    bet = 10;
                } else if (rolledBet == 2) {
                    bet = 20;
                } else {
                    bet = 10;
                }
            } else if (previousBet == 50) {
                // The same three-way roll as on even turns.
                int rolledBet = (int) (Math.random() * 3 + 1);
                if (rolledBet == 1) {
                    bet = 10;
                } else if (rolledBet == 2) {
                    bet = 20;
                } else if (rolledBet == 3) {
                    bet = 50;
                } else {
                    bet = 10;
                }
            }
        }
    }

    public int getCardCount() {
        return cardCount;
    }

    public int getBet() {
        return this.bet;
    }
}
