/*
 * Holds up to nine dealer card images and a running point total, and paints them as an overlapping
 * row of cards. The constructor lays out nine equal-sized rectangles once, from the controller's
 * width and height units, so those units must be set before a hand is built. addCard scores each
 * card by its name and fills the first empty slot in a fixed centre-outward order. draw paints
 * each filled slot into its own rectangle from left to right. recycle frees the images and zeroes
 * the counters so the same object can take the next round.
 */
package de.elrelia.lukas.stefan.siebzehnundvier.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import de.elrelia.lukas.stefan.siebzehnundvier.game.CardResources;

public class DealerHand {

    /**
     * Nine draw targets, from K at the far left to S at the far right; draw paints slot B into K,
     * C into L, and so on up to J into S.
     */
    private Rect rectK = new Rect();
    private Rect rectL = new Rect();
    private Rect rectM = new Rect();
    private Rect rectN = new Rect();
    private Rect rectO = new Rect();
    private Rect rectP = new Rect();
    private Rect rectQ = new Rect();
    private Rect rectR = new Rect();
    private Rect rectS = new Rect();

    /**
     * Each slot is null while empty; addCard fills the slots in the order E, F, D, G, C, H, B, I,
     * J.
     */
    private Bitmap cardSlotB;
    private Bitmap cardSlotC;
    private Bitmap cardSlotD;
    private Bitmap cardSlotE;
    private Bitmap cardSlotF;
    private Bitmap cardSlotG;
    private Bitmap cardSlotH;
    private Bitmap cardSlotI;
    private Bitmap cardSlotJ;

    private GameController controller;

    private CardResources cardImages;

    /**
     * Running sum from addScoreFor, kept until recycle.
     */
    private int score;

    /**
     * Raised by every addCard call, even one made after all nine slots are full, so it can exceed
     * nine.
     */
    private int cardCount;

    public DealerHand(CardResources cardImages, GameController controller) {
        // controller must be stored before layoutRects runs, because that method reads the width
        // and height units from it.
        this.controller = controller;
        this.layoutRects();
        this.cardImages = cardImages;
    }

    /**
     * The first substring found decides, tested in this order, so a name containing "zehner" adds
     * 10 and one containing "ass" adds 11. A name that matches none adds nothing. The order
     * matters for any name that holds more than one of these substrings.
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

        // With a width unit of 100, each card is 133 wide while left edges are only 50 apart, so
        // neighbouring cards overlap.
        int cardWidth = width + width / 3;

        // All nine rectangles share this top and bottom; a height unit of 200 gives 800 to 1000 +
        // 40 + 66 = 1106.
        int dealerTop = (height * 4);
        int dealerBottom = (height * 5 + height / 5 + height / 3);

        rectK.top = dealerTop;
        rectL.top = dealerTop;
        rectM.top = dealerTop;
        rectN.top = dealerTop;
        rectO.top = dealerTop;
        rectP.top = dealerTop;
        rectQ.top = dealerTop;
        rectR.top = dealerTop;
        rectS.top = dealerTop;

        rectK.bottom = dealerBottom;
        rectL.bottom = dealerBottom;
        rectM.bottom = dealerBottom;
        rectN.bottom = dealerBottom;
        rectO.bottom = dealerBottom;
        rectP.bottom = dealerBottom;
        rectQ.bottom = dealerBottom;
        rectR.bottom = dealerBottom;
        rectS.bottom = dealerBottom;

        rectK.left = 0;
        rectK.right = rectK.left + cardWidth;
        // Each left edge steps half a width unit past the previous one: 0, 50, 100 ... 400 for a
        // unit of 100.
        rectL.left = rectK.left + width / 2;
        rectL.right = rectL.left + cardWidth;
        rectM.left = rectL.left + width / 2;
        rectM.right = rectM.left + cardWidth;
        rectN.left = rectM.left + width / 2;
        rectN.right = rectN.left + cardWidth;
        rectO.left = rectN.left + width / 2;
        rectO.right = rectO.left + cardWidth;
        rectP.left = rectO.left + width / 2;
        rectP.right = rectP.left + cardWidth;
        rectQ.left = rectP.left + width / 2;
        rectQ.right = rectQ.left + cardWidth;
        rectR.left = rectQ.left + width / 2;
        rectR.right = rectR.left + cardWidth;
        rectS.left = rectR.left + width / 2;
        rectS.right = rectS.left + cardWidth;
    }

    /**
     * Nulling the slots after recycling lets addCard refill them starting at slot E. It also makes
     * draw skip the freed bitmaps.
     */
    public void recycle() {
        if (cardSlotB != null) cardSlotB.recycle();
        if (cardSlotC != null) cardSlotC.recycle();
        if (cardSlotD != null) cardSlotD.recycle();
        if (cardSlotE != null) cardSlotE.recycle();
        if (cardSlotF != null) cardSlotF.recycle();
        if (cardSlotG != null) cardSlotG.recycle();
        if (cardSlotH != null) cardSlotH.recycle();
        if (cardSlotI != null) cardSlotI.recycle();
        if (cardSlotJ != null) cardSlotJ.recycle();

        cardSlotB = null;
        cardSlotC = null;
        cardSlotD = null;
        cardSlotE = null;
        cardSlotF = null;
        cardSlotG = null;
        cardSlotH = null;
        cardSlotI = null;
        cardSlotJ = null;

        cardCount = 0;
        score = 0;
    }

    public void addCard(int index) {
        // Count and score change before the slot search, so a tenth card is scored and counted but
        // never shown.
        cardCount++;
        addScoreFor(cardImages.getCardName(index));
        // The fill order E, F, D, G, C, H, B, I, J lands in rectangles N, O, M, P, L, Q, K, R, S.
        // The hand therefore starts at the fourth position and grows outward, alternating right
        // and left.
        if (cardSlotE == null) {
            // Every bitmap is requested with rectK, which has the same size as the other eight
            // rectangles.
            cardSlotE = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotF == null) {
            cardSlotF = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotD == null) {
            cardSlotD = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotG == null) {
            cardSlotG = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotC == null) {
            cardSlotC = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotH == null) {
            cardSlotH = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotB == null) {
            cardSlotB = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotI == null) {
            cardSlotI = cardImages.getCardBitmap(index, rectK);
        } else if (cardSlotJ == null) {
            cardSlotJ = cardImages.getCardBitmap(index, rectK);
        }
    }

    /**
     * Painting runs left to right, so each card covers the overlapping edge of its left neighbour.
     * A null source rect draws the whole bitmap scaled into the target, and empty slots are
     * skipped.
     */
    public void draw(Canvas canvas, Paint paint) {
        if (cardSlotB != null) {
            canvas.drawBitmap(cardSlotB, null, rectK, paint);
        }
        if (cardSlotC != null) {
            canvas.drawBitmap(cardSlotC, null, rectL, paint);
        }
        if (cardSlotD != null) {
            canvas.drawBitmap(cardSlotD, null, rectM, paint);
        }
        if (cardSlotE != null) {
            canvas.drawBitmap(cardSlotE, null, rectN, paint);
        }
        if (cardSlotF != null) {
            canvas.drawBitmap(cardSlotF, null, rectO, paint);
        }
        if (cardSlotG != null) {
            canvas.drawBitmap(cardSlotG, null, rectP, paint);
        }
        if (cardSlotH != null) {
            canvas.drawBitmap(cardSlotH, null, rectQ, paint);
        }
        if (cardSlotI != null) {
            canvas.drawBitmap(cardSlotI, null, rectR, paint);
        }
        if (cardSlotJ != null) {
            canvas.drawBitmap(cardSlotJ, null, rectS, paint);
        }
    }

    public int getCardCount() {
        return this.cardCount;
    }

    public int getScore() {
        return this.score;
    }
}
