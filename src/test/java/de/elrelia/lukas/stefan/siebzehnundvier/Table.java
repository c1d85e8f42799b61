package de.elrelia.lukas.stefan.siebzehnundvier;

import android.content.Context;
import android.view.MotionEvent;

import de.elrelia.lukas.stefan.siebzehnundvier.callback.GameView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Locale;

import org.robolectric.Robolectric;

/**
 * A German game on the start's display: touches at the places that GameView's hit tests name
 * on a 1080x1920 screen, frames through onComplete, and what the screen and the files show.
 */
class Table {

    // placeholder colours
    static final int MENU = 0x1A5276, MENU_PAID = 0x196F3D, INFO1 = 0x1B2631, INFO2 = 0x212F3D,
            INFO3 = 0x283747, ZEHN = 0x1E90FF, ZWANZIG = 0x8E44AD,
            FUENFZIG = 0xE67E22, SOUND_ON = 0x27AE60, SOUND_OFF = 0x7F8C8D, WIN = 0xF1C40F,
            LOSE = 0x641E16, CBANKER = 0x2E4053, PBANKER = 0xB9770E, PROMPT = 0x16A085;

    // places on the screen
    static final int[] NEW_GAME = {540, 600}, CONTINUE = {540, 900}, PURCHASE = {540, 1200},
            INFO = {540, 1500}, CONSENT = {540, 1800}, PREVIOUS = {280, 1650},
            CLOSE = {540, 1650}, NEXT = {800, 1650}, CHIP_10 = {430, 1250}, CHIP_20 = {650, 1114},
            CHIP_50 = {430, 1000}, ONE_MORE = {540, 980}, ENOUGH = {530, 1400},
            GEAR = {1000, 100}, SOUND = {1000, 270}, TOP = {540, 60}, BET_SLOT = {70, 780},
            PAYOUT_SLOT = {840, 780}, WIN_BANNER = {100, 700}, LOSE_BANNER = {240, 790},
            BANKER = {20, 440}, COINS = {340, 900}, PROMPT_AT = {370, 800};

    final siebzehnundvierActivity activity;
    final GameView view;
    final Screen screen = new Screen();

    Table() {
        this(start());
    }

    Table(siebzehnundvierActivity activity) {
        this.activity = activity;
        view = activity.gameView;
        view.surfaceCreated(screen);
        frame();
    }

    static siebzehnundvierActivity start() {
        Locale.setDefault(Locale.GERMANY);
        return Robolectric.buildActivity(siebzehnundvierActivity.class).setup().get();
    }

    void tap(int[] place) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, place[0], place[1], 0));
    }

    void frame() {
        view.onComplete();
    }

    int at(int[] place) {
        return screen.pixel(place[0], place[1]);
    }

    int money(String purse) {
        return (Integer) get(purse);
    }

    /**
     * A new game, then rounds with a 10 chip until the player is asked for a card, once the cards
     * are dealt, in round turn (1 or 2); a round that the computer ends by going bust is played
     * out, and the game begun again.
     */
    void toPrompt(int turn) {
        for (int game = 0; game < 20; game++) {
            tap(GEAR);
            tap(NEW_GAME);
            frame();
            for (int round = 1; round <= turn; round++) {
                tap(CHIP_10);
                boolean asked = false;
                for (int frame = 0; frame < 20 && !asked && !settled(); frame++) {
                    frame();
                    asked = at(PROMPT_AT) == PROMPT && (Boolean) get("shuffled");
                }
                if (asked && round == turn) {
                    return;
                }
                finishRound();
            }
        }
        throw new AssertionError("never asked for a card");
    }

    /** Stands, then frames until the next round's betting. */
    void finishRound() {
        tap(ENOUGH);
        for (int frame = 0; frame < 10 && !(Boolean) get("bettingPhase"); frame++) {
            frame();
        }
    }

    boolean settled() {
        return (Boolean) get("playerWon") || (Boolean) get("bankerWon");
    }

    Object get(String name) {
        return get(view, name);
    }

    void set(String name, Object value) {
        try {
            field(view, name).set(view, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field, where nothing else shows the result. */
    static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    String read(String file) throws Exception {
        try (FileInputStream in = activity.openFileInput(file)) {
            return new String(in.readAllBytes());
        }
    }

    static void write(Context context, String file, String text) throws Exception {
        try (FileOutputStream out = context.openFileOutput(file, 0)) {
            out.write(text.getBytes());
        }
    }
}
