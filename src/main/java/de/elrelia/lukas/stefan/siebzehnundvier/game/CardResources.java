/*
 * Turns integer card codes into images scaled to a given rectangle, and into lowercase name
 * strings. A CardResources wraps the app's Resources. getCardBitmap picks a drawable id for the
 * code, and loadCardBitmap decodes that drawable and resizes it to the Rect's size. getCardName
 * maps the same codes to string literals without touching resources. Both lookups run from code 1
 * upward and return null for any code they do not list; only getCardBitmap lists code 33.
 */
package de.elrelia.lukas.stefan.siebzehnundvier.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import de.elrelia.lukas.stefan.siebzehnundvier.R;

/**
 * Keeps no cached bitmaps, so each getCardBitmap call decodes and scales again and drawing one
 * card many times repeats that work.
 */
public class CardResources {

    /**
     * The source for every decode in loadCardBitmap; it is set once in the constructor and never
     * reassigned.
     */
    private Resources resources;

    /**
     * Only stores the reference; nothing is decoded until getCardBitmap is first called.
     */
    public CardResources(Resources resources) {
        this.resources = resources;
    }

    /**
     * Resizes to exactly the Rect's width and height, so the image's aspect ratio is lost when the
     * Rect's proportions differ. For example, Rect(10, 20, 110, 170) yields a bitmap 100 wide and
     * 150 high, whatever the drawable's own size.
     */
    private Bitmap loadCardBitmap(int resource, Rect rect) {
        // decodeResource reads the drawable at its stored size, adjusted for screen density. This
        // full-size bitmap serves only as the source for the scaling step below and is not
        // returned.
        Bitmap bitmap = BitmapFactory.decodeResource(this.resources, resource);
        // The width and height come from the edge differences, the same values as Rect.width() and
        // Rect.height(). A Rect with zero width or height makes the scaling fail with
        // IllegalArgumentException. The final true asks for filtering while scaling, which smooths
        // the resized image.
        return Bitmap.createScaledBitmap(bitmap, rect.right - rect.left, rect.bottom - rect.top, true);
    }

    /**
     * Codes 1 to 32 each select a different card drawable, and 33 selects the drawable named
     * deckblatt. Any other value, including 0 and negatives, returns null without decoding
     * anything, so callers must check for null before drawing. For example, getCardBitmap(4, new
     * Rect(0, 0, 80, 120)) decodes R.drawable.eichelass and returns it at 80 by 120.
     */
    public Bitmap getCardBitmap(int card, Rect rect) {
        // The nested conditions are tested in order and stop at the first match, so each call
        // decodes at most one resource. A code above 33 fails every test and reaches the final
        // null.
        return card == 1
                ? loadCardBitmap(R.drawable.maxl, rect)
                : card == 2
                    ? loadCardBitmap(R.drawable.boelle, rect)
                    : card == 3
                        ? loadCardBitmap(R.drawable.spitz, rect)
                        : card == 4
                            ? loadCardBitmap(R.drawable.eichelass, rect)
                            : card == 5
                                ? loadCardBitmap(R.drawable.grasass, rect)
                                : card == 6
                                    ? loadCardBitmap(R.drawable.herzass, rect)
                                    : card == 7
                                        ? loadCardBitmap(R.drawable.schellenass, rect)
                                        : card == 8
                                            ? loadCardBitmap(R.drawable.eichelkoenig, rect)
                                            : card == 9
                                                ? loadCardBitmap(R.drawable.graskoenig, rect)
                                                : card == 10
                                                    ? loadCardBitmap(R.drawable.schellenkoenig, rect)
                                                    : card == 11
                                                        ? loadCardBitmap(R.drawable.eichelober, rect)
                                                        : card == 12
                                                            ? loadCardBitmap(R.drawable.grasober, rect)
                                                            : card == 13
                                                                ? loadCardBitmap(R.drawable.herzober, rect)
                                                                : card == 14
                                                                    ? loadCardBitmap(R.drawable.schellenober, rect)
                                                                    : card == 15
                                                                        ? loadCardBitmap(R.drawable.eichelunter, rect)
                                                                        : card == 16
                                                                            ? loadCardBitmap(R.drawable.grasunter, rect)
                                                                            : card == 17
                                                                                ? loadCardBitmap(R.drawable.herzunter, rect)
                                                                                : card == 18
                                                                                    ? loadCardBitmap(R.drawable.schellenunter, rect)
                                                                                    : card == 19
                                                                                        ? loadCardBitmap(R.drawable.eichelzehner, rect)
                                                                                        : card == 20
                                                                                            ? loadCardBitmap(R.drawable.graszehner, rect)
                                                                                            : card == 21
                                                                                                ? loadCardBitmap(R.drawable.herzzehner, rect)
                                                                                                : card == 22
                                                                                                    ? loadCardBitmap(R.drawable.schellenzehner, rect)
                                                                                                    : card == 23
                                                                                                        ? loadCardBitmap(R.drawable.eichelneuner, rect)
                                                                                                        : card == 24
                                                                                                            ? loadCardBitmap(R.drawable.grasneuner, rect)
                                                                                                            : card == 25
                                                                                                                ? loadCardBitmap(R.drawable.herzneuner, rect)
                                                                                                                : card == 26
                                                                                                                    ? loadCardBitmap(R.drawable.schellenneuner, rect)
                                                                                                                    : card == 27
                                                                                                                        ? loadCardBitmap(R.drawable.eichelachter, rect)
                                                                                                                        : card == 28
                                                                                                                            ? loadCardBitmap(R.drawable.grasachter, rect)
                                                                                                                            : card == 29
                                                                                                                                ? loadCardBitmap(R.drawable.herzachter, rect)
                                                                                                                                : card == 30
                                                                                                                                    ? loadCardBitmap(R.drawable.schellenachter, rect)
                                                                                                                                    : card == 31
                                                                                                                                        ? loadCardBitmap(R.drawable.grassiebener, rect)
                                                                                                                                        : card == 32
                                                                                                                                            ? loadCardBitmap(R.drawable.herzsiebener, rect)
                                                                                                                                            : card == 33
                                                                                                                                                ? loadCardBitmap(R.drawable.deckblatt, rect)
                                                                                                                                                : null;
    }

    /**
     * Returns a lowercase name string for codes 1 to 32 and null for everything else, including
     * 33, which getCardBitmap does accept. It uses no Resources and does no loading, so calling it
     * costs only the comparisons. For example, getCardName(20) gives "graszehner".
     */
    public String getCardName(int card) {
        // Uses the same first-match chain as getCardBitmap. Each listed code yields a different
        // string literal, so no two codes share a name.
        return card == 1
                ? "herzkoenig"
                : card == 2
                    ? "schellensiebener"
                    : card == 3
                        ? "eichelsiebener"
                        : card == 4
                            ? "eichelass"
                            : card == 5
                                ? "grasass"
                                : card == 6
                                    ? "herzass"
                                    : card == 7
                                        ? "schellenass"
                                        : card == 8
                                            ? "eichelkoenig"
                                            : card == 9
                                                ? "graskoenig"
                                                : card == 10
                                                    ? "schellenkoenig"
                                                    : card == 11
                                                        ? "eichelober"
                                                        : card == 12
                                                            ? "grasober"
                                                            : card == 13
                                                                ? "herzober"
                                                                : card == 14
                                                                    ? "schellenober"
                                                                    : card == 15
                                                                        ? "eichelunter"
                                                                        : card == 16
                                                                            ? "grasunter"
                                                                            : card == 17
                                                                                ? "herzunter"
                                                                                : card == 18
                                                                                    ? "schellenunter"
                                                                                    : card == 19
                                                                                        ? "eichelzehner"
                                                                                        : card == 20
                                                                                            ? "graszehner"
                                                                                            : card == 21
                                                                                                ? "herzzehner"
                                                                                                : card == 22
                                                                                                    ? "schellenzehner"
                                                                                                    : card == 23
                                                                                                        ? "eichelneuner"
                                                                                                        : card == 24
                                                                                                            ? "grasneuner"
                                                                                                            : card == 25
                                                                                                                ? "herzneuner"
                                                                                                                : card == 26
                                                                                                                    ? "schellenneuner"
                                                                                                                    : card == 27
                                                                                                                        ? "eichelachter"
                                                                                                                        : card == 28
                                                                                                                            ? "grasachter"
                                                                                                                            : card == 29
                                                                                                                                ? "herzachter"
                                                                                                                                : card == 30
                                                                                                                                    ? "schellenachter"
                                                                                                                                    : card == 31
                                                                                                                                        ? "siebenergras"
                                                                                                                                        : card == 32
                                                                                                                                            ? "herzsiebener"
                                                                                                                                            : null;
    }
}
