/*
 * Runs a two-hand card game on an Android SurfaceView, where onComplete draws one full frame per
 * call and onTouchEvent only records choices that the next frame acts on. The two sides share many
 * boolean phase flags (bettingPhase, revealPhase, playerStood, handsRevealed, playerWon,
 * bankerWon, winnerAnnounced and others), and the flow of a round depends on how they are set from
 * one frame to the next. Layout, hit tests and who opens a round all come from controller: its
 * unit width and height place every Rect, and the parity of its turn picks the dealing order and
 * the tie rules. The first frame after needsLayoutFlag is set pushes the canvas size to controller
 * before building the rectangles and both hands. Balances are stored as decimal text in two
 * private app files, and the start-up menu can read them back.
 */
package de.elrelia.lukas.stefan.siebzehnundvier.callback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.elrelia.lukas.stefan.siebzehnundvier.R;
import de.elrelia.lukas.stefan.siebzehnundvier.engine.DealerHand;
import de.elrelia.lukas.stefan.siebzehnundvier.engine.GameController;
import de.elrelia.lukas.stefan.siebzehnundvier.engine.PlayerHand;
import de.elrelia.lukas.stefan.siebzehnundvier.game.CardResources;
import de.elrelia.lukas.stefan.siebzehnundvier.game.GameState;
import de.elrelia.lukas.stefan.siebzehnundvier.game.SoundEffects;
import de.elrelia.lukas.stefan.siebzehnundvier.siebzehnundvierActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Registers itself as its holder's callback in the constructor, so the three surface lifecycle
 * methods below receive surface events; the Callback interface adds onComplete.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Callback
{
	/**
	 * Supplies the unit width and height used by all layout and touch bands, and the turn counter
	 * whose parity picks dealing order, tie winners and banner timing.
	 */
	private final GameController controller;

	private Context context;
	private siebzehnundvierActivity activity;
	/**
	 * Field initializers run after super(context), so getResources already has a context here;
	 * CardResources and every loadScaledBitmap call read from it.
	 */
	private Resources resources = this.getResources();
	
	/**
	 * Set again by every surface callback, so the next frame builds a new Paint and text size from
	 * the canvas it then holds.
	 */
	private boolean needsPaintInit = true;
	private Paint paint;
	/**
	 * Both coordinates are set to 0 on ACTION_UP; only ACTION_DOWN coordinates are ever
	 * hit-tested.
	 */
	private int touchX;
	private int touchY;
	/**
	 * The first surfaceChanged calls controller.startThread; later calls use controller.start
	 * instead.
	 */
	private boolean firstSurfaceChange = true;
	/**
	 * Every Rect stays empty until layoutRects runs on the first frame after needsLayoutFlag is
	 * set; all game-screen hit tests use these bounds.
	 */
	private Rect playerEnoughRect    = new Rect(); 
	private Rect bankerEnoughRect    = new Rect();
	private Rect betChoiceRect       = new Rect();
	private Rect backgroundRect      = new Rect();
	private Rect tableRect           = new Rect();
	private Rect playerMoneyRect     = new Rect();
	private Rect bankerMoneyRect     = new Rect();
	private Rect playerScoreRect     = new Rect();
	private Rect bankerScoreRect     = new Rect();
	private Rect soundToggleRect     = new Rect();
	private Rect screenRect          = new Rect();
	private Rect winBannerRect       = new Rect();
	private Rect loseBannerRect      = new Rect();
	private Rect gearRect            = new Rect();
	private Rect lowerHalfRect       = new Rect();
	private Rect coinsRect           = new Rect();
	private Rect bankerFigureRect    = new Rect();
	private Rect betSlotRect         = new Rect();
	private Rect payoutSlotRect      = new Rect();
	private Rect eyesRect            = new Rect();
	private Rect promptRect          = new Rect();
	private CardResources cardLabels;
	/**
	 * Holds the names of all cards dealt this round joined together; drawUniqueCard searches it
	 * and resetRound clears it.
	 */
	private String usedCards         = new String();
	private PlayerHand playerHand;
	private DealerHand bankerHand;
	private SoundEffects soundPlayer;
	/**
	 * Starting balances; a new game sets both back to 1000, and loadMoney may replace them from
	 * the saved files.
	 */
	private int playerMoney                  = 1000;
	private int bankerMoney                  = 1000;
	/**
	 * Makes the first frame after a win only record the win; the banner, sound and reset wait for
	 * later frames.
	 */
	private boolean winnerAnnounced;
	private boolean playerWon;
	private boolean bankerWon;
	private boolean gameOver;
	/**
	 * Set after the even-turn 500 ms pause, or straight away by a bust; the even-turn lose banner
	 * waits for it.
	 */
	private boolean suspenseDone;
	/**
	 * Set by a touch on playerEnoughRect or by a bust; together with handsRevealed it starts
	 * settlement in onComplete.
	 */
	private boolean playerStood;
	/**
	 * True until the first laid-out frame and set again by the new-game button; while true,
	 * saveMoney writes 1000 for both balances instead of the fields.
	 */
	private boolean needsLayoutFlag = true;
	private boolean bettingPhase         = true; // switch between betting and playing
	/**
	 * Cleared at the end of every onTouchEvent, so the continue button loads saved balances only
	 * if it is the first event the view receives.
	 */
	private boolean firstTouch = true;
	/**
	 * Amount of the bet chip, already subtracted from playerMoney; payoutAmount is the rolled
	 * chip, already subtracted from bankerMoney.
	 */
	private int betAmount;
	private int payoutAmount;
	private Bitmap betChipImage;
	private Bitmap payoutChipImage;
	/**
	 * Set by one frame while playerHand scores under 16; the next frame pauses 600 ms and deals
	 * playerHand one card.
	 */
	private boolean bankerDrawPending;
	/**
	 * While true, cards for bankerHand come from touches on promptRect; while false, playerHand
	 * draws on its own.
	 */
	private boolean revealPhase;
	/**
	 * Set by a touch on promptRect and consumed by the next frame, which deals bankerHand one
	 * card.
	 */
	private boolean drawRequested;
	private boolean winBannerShown;
	/**
	 * Marks that the opening cards for this round are already dealt.
	 */
	private boolean shuffled;
	/**
	 * Shows the alternate prompt image for exactly one frame after a requested card.
	 */
	private boolean showAltImage;
	private Bitmap anotherCardImage;
	private Bitmap anotherCardImageAlt;
	DecimalFormat moneyFormat = new DecimalFormat("####,##");
	/**
	 * isGerman picks the German or English drawable for every localized image; lastTimeMillis is
	 * the start time for each timed pause in onComplete.
	 */
	private boolean isGerman;	private long lastTimeMillis;
	/**
	 * Starts true, so the first frames show the main menu and game touches are ignored.
	 */
	private boolean menuOpen         = true;
	private boolean soundEnabled     = true;
	private boolean infoPageOpen;
	/**
	 * Page of the info screen, kept between 1 and 3 by the next and previous buttons.
	 */
	private int infoPage             = 1;

	/**
	 * Replaced by the holder passed to surfaceCreated; onComplete locks and posts through it.
	 */
	private SurfaceHolder sh;
	private boolean handsRevealed;

	/**
	 * Registers as the holder's callback and hands itself to controller.attachView. Sizes, hands
	 * and prompt images are not built here but on the first frame that has a canvas.
	 */
	public GameView(siebzehnundvierActivity activity, Context context,GameState gamestate, GameController controller, SoundEffects soundPlayer, boolean isGerman)
	{
		super(context);
		
		sh                   = getHolder();
		sh.addCallback(this);
		
		this.isGerman = isGerman;
		cardLabels = new CardResources(resources);
		this.activity = activity;
		this.context = context;
		this.soundPlayer = soundPlayer;
		this.controller = controller;
		controller.attachView(this);
	}

	/**
	 * Decodes the resource again on each call and scales it to the rectangle's width and height,
	 * for example 90 by 90 for a 90-pixel square gearRect. The rectangle must already be laid out,
	 * because a zero width or height makes Bitmap.createScaledBitmap throw.
	 */
	private Bitmap loadScaledBitmap(int id, Rect rectangle)
	{
		final Bitmap original = BitmapFactory.decodeResource(resources, id);
		return Bitmap.createScaledBitmap(original, rectangle.right-rectangle.left, rectangle.bottom-rectangle.top, true);
	}
	
	/**
	 * The parameter shadows the betAmount field and is passed to playerHand.rollBet. A rolled bet
	 * of 10, 20 or 50 loads the matching chip into payoutSlotRect and takes that sum from
	 * bankerMoney. Any other result leaves payoutChipImage null, so the betting block calls this
	 * again on the next frame. Before the first layout playerHand is null and nothing happens.
	 */
	private void showPayoutChip(int betAmount)
	{
		if (playerHand != null)
		{
			playerHand.rollBet(betAmount);
			// Example: a rolled bet of 20 loads the twenty chip, sets payoutAmount to 20 and
			// lowers bankerMoney from 1000 to 980.
			if (playerHand.getBet() == 10)
			{
				payoutChipImage  = loadScaledBitmap(R.drawable.zehn, payoutSlotRect);
				payoutAmount =  10;
				bankerMoney -= payoutAmount;
			}
			else if (playerHand.getBet() == 20)
			{
				payoutChipImage = loadScaledBitmap(R.drawable.zwanzig, payoutSlotRect);
				payoutAmount = 20;
				bankerMoney -= payoutAmount;
			}
			else if (playerHand.getBet() == 50)
			{
				payoutChipImage = loadScaledBitmap(R.drawable.fuenfzig, payoutSlotRect);
				payoutAmount = 50;
				bankerMoney -= payoutAmount;
			}
		}
	}

	/**
	 * All positions come from the unit size in controller, so this must run after setScreenWidth
	 * and setScreenHeight. For example, with a height unit of 240, a width unit of 120 and a width
	 * of 600, gearRect is 500–590 by 10–100, and soundToggleRect starts at 110, one gearRect.top
	 * below it.
	 */
	private void layoutRects(Canvas canvas)
	{
		screenRect.left = 0;
		screenRect.top = 0;
		screenRect.right        = canvas.getWidth(); 
		screenRect.bottom       = canvas.getHeight();
		tableRect.left    = 0;
		tableRect.right   = screenRect.right;
		tableRect.bottom  = screenRect.bottom;
		// The table starts 1.1 height units down, so with a unit of 240 it begins at 264;
		// backgroundRect then ends at the same edge.
		tableRect.top     = controller.getHeight() + controller.getHeight()/10;
		backgroundRect.left     = 0;
		backgroundRect.top      = 0;
		backgroundRect.right    = screenRect.right;
		backgroundRect.bottom   = tableRect.top;
		lowerHalfRect.top    = canvas.getHeight()/2;
		lowerHalfRect.bottom = canvas.getHeight();
		lowerHalfRect.left   = 0;
		lowerHalfRect.right  = canvas.getWidth();
		
		// The bet slot is square, with its width copied from its height. With units 240 and 120 it
		// spans 30–150 across and 480–600 down; the payout slot uses the same rows, from 460 to
		// 580.
		betSlotRect.top    = controller.getHeight()*2;
		betSlotRect.bottom = betSlotRect.top + controller.getHeight()/2;
		betSlotRect.left   = controller.getWidth()/4;
		betSlotRect.right  = betSlotRect.left + (betSlotRect.bottom-betSlotRect.top);
		payoutSlotRect.top    = betSlotRect.top;
		payoutSlotRect.bottom = betSlotRect.bottom;
		payoutSlotRect.left   = controller.getWidth()*4-controller.getWidth()/6;
		payoutSlotRect.right  = payoutSlotRect.left + (payoutSlotRect.bottom-payoutSlotRect.top);
		
		bankerFigureRect.top    = controller.getHeight()*9/8;
		bankerFigureRect.bottom = bankerFigureRect.top + controller.getHeight()*4/9;
		bankerFigureRect.left   = 0;
		bankerFigureRect.right  = bankerFigureRect.left + canvas.getWidth();
		betChoiceRect.top       = controller.getHeight()*4;
		betChoiceRect.bottom    = betChoiceRect.top + controller.getHeight()*3/5;
		betChoiceRect.left      = controller.getWidth()/2;
		betChoiceRect.right     = betChoiceRect.left + controller.getWidth()*4;
		eyesRect.top          = controller.getHeight()*3;
		eyesRect.bottom       = eyesRect.top + controller.getHeight()*4/9;
		eyesRect.left         = 0;
		eyesRect.right        = eyesRect.left + canvas.getWidth();
		// With units 240 and 120 the stand button spans 820–940 down and 198–390 across.
		playerEnoughRect.top    = controller.getHeight()*7/2 - controller.getHeight()/12;
		playerEnoughRect.bottom = playerEnoughRect.top + controller.getHeight()/2;
		playerEnoughRect.left   = controller.getWidth()*2-controller.getWidth()/4 - controller.getWidth()/10;
		playerEnoughRect.right  = playerEnoughRect.left + controller.getWidth() + controller.getWidth()*2/4 + controller.getWidth()/10;
		bankerEnoughRect.top    = controller.getHeight()/20;
		bankerEnoughRect.bottom = bankerEnoughRect.top + controller.getHeight()*3/4;
		// Anchored on its right edge, a fifth of a width unit left of the screen centre; the left
		// edge is then derived back from it.
		bankerEnoughRect.right  = canvas.getWidth()/2 - controller.getWidth()/5;
		bankerEnoughRect.left   = bankerEnoughRect.right - controller.getWidth()*3/2;
		// The money boxes sit directly under bankerFigureRect; with a height unit of 240 that
		// figure spans 270–376, so both boxes start at 376.
		playerMoneyRect.top    = bankerFigureRect.bottom;
		playerMoneyRect.bottom = playerMoneyRect.top + controller.getHeight()*3/9 + controller.getHeight()/14;
		playerMoneyRect.left   = controller.getWidth()/20;
		playerMoneyRect.right  = playerMoneyRect.left + controller.getWidth()*5/4 + controller.getWidth()/4;
		bankerMoneyRect.top    = playerMoneyRect.top;
		bankerMoneyRect.bottom = playerMoneyRect.bottom;
		bankerMoneyRect.right  = canvas.getWidth()-controller.getWidth()/20;
		bankerMoneyRect.left   = bankerMoneyRect.right - controller.getWidth()*5/4 - controller.getWidth()/4;
		// The score boxes sit directly under eyesRect, mirrored around the screen's horizontal
		// centre.
		playerScoreRect.top     = eyesRect.bottom;
		playerScoreRect.bottom  = playerScoreRect.top + controller.getHeight()*3/9 + controller.getHeight()/14;
		playerScoreRect.left    = controller.getWidth()/2;
		playerScoreRect.right   = playerScoreRect.left + controller.getWidth()*3/4;
		bankerScoreRect.top     = playerScoreRect.top;
		bankerScoreRect.bottom  = playerScoreRect.bottom;
		bankerScoreRect.right   = canvas.getWidth()-controller.getWidth()/2;
		bankerScoreRect.left    = bankerScoreRect.right - controller.getWidth()*3/4;
		promptRect.top      = controller.getHeight()*9/4-controller.getHeight()/5;
		promptRect.bottom   = promptRect.top + controller.getHeight();
		promptRect.left     = controller.getWidth()*5/3;
		promptRect.right    = promptRect.left + controller.getWidth()*5/3;
		loseBannerRect.top    = controller.getHeight()*2;
		loseBannerRect.bottom = loseBannerRect.top + controller.getHeight()*3/5;
		loseBannerRect.left   = controller.getWidth();
		loseBannerRect.right  = loseBannerRect.left + controller.getWidth()*3;
		// The win banner runs from 4/3 height unit down to the bottom of the screen across the
		// full width.
		winBannerRect.top     = controller.getHeight()*4/3;
		winBannerRect.bottom  = screenRect.bottom;
		winBannerRect.left    = screenRect.left;
		winBannerRect.right   = screenRect.right;
		// The coin picker starts a fifth of a height unit above the canvas middle and is 1.2
		// height units tall.
		coinsRect.top     = canvas.getHeight()/2-controller.getHeight()/5;
		coinsRect.bottom  = coinsRect.top + controller.getHeight()*6/5;
		coinsRect.left    = controller.getWidth()*3/2;
		coinsRect.right   = coinsRect.left + controller.getWidth()*2;
		gearRect.top      = controller.getHeight()/24;
		gearRect.right    = screenRect.right - gearRect.top;
		gearRect.left     = gearRect.right - controller.getWidth()*2/3 - gearRect.top; // to keep it square
		gearRect.bottom   = gearRect.top + (gearRect.right-gearRect.left);
		soundToggleRect.top    = gearRect.top + gearRect.bottom;
		soundToggleRect.bottom = soundToggleRect.top + (gearRect.bottom-gearRect.top);
		soundToggleRect.left   = gearRect.left;
		soundToggleRect.right  = gearRect.right;

	} // end of layoutRects
	/**
	 * Reached before the hands exist on a new game, so they are recycled only when both are set.
	 * An odd turn starts the round in revealPhase. Clearing both chips puts the view back into
	 * betting, and clearing usedCards makes all 32 cards drawable again.
	 */
	private void resetRound()
	{
		// Recycling returns each hand's cards before the new round; the hands themselves are kept.
		if (playerHand != null && bankerHand != null)
		{
			playerHand.recycle();
			bankerHand.recycle();
		}
		if (controller.getTurn()%2 == 0)
			revealPhase = false;
		else
			revealPhase = true;
		suspenseDone     = false;
		winnerAnnounced  = false;
		playerWon        = false;
		bankerWon        = false;
		playerStood      = false;
		handsRevealed    = false;
		shuffled         = false;
		drawRequested    = false;
		bankerDrawPending = false;
		betAmount        = 0;
		payoutAmount     = 0;
		// The chip bitmaps are recycled before their references are dropped, so the betting phase
		// must load new ones.
		if (betChipImage != null)
			betChipImage.recycle();
		if (payoutChipImage != null)
			payoutChipImage.recycle();
		betChipImage = null;
		payoutChipImage = null;
		winBannerShown = false;
		bettingPhase  = true;
		usedCards = "";
		// Advances the controller's turn, which flips the parity that every even or odd check in
		// this class reads.
		controller.nextTurn();
		// Asks for a collection once the bitmaps have been recycled.
		System.gc();
	}

	/**
	 * Picks cards by retrying: Math.random lies in [0,1), so 1 + (int)(x*32) is always in 1..32;
	 * for example, x = 0.5 gives 17. The loop ends only on a card whose name is not yet in
	 * usedCards, so a round must never need all 32 cards at once.
	 */
	private int drawUniqueCard()
	{
		int card;
		do
			card = 1 + (int)(Math.random() * 32);
		while (usedCards.indexOf(cardLabels.getCardName(card)) >= 0);
		usedCards += cardLabels.getCardName(card); 
		return card;
	}
	
	/**
	 * Overwrites the private files pSiege and cSiege with the decimal text of playerMoney and
	 * bankerMoney. Any IOException is dropped and both streams are closed in finally.
	 */
	private void saveMoney()
	{
		FileOutputStream pw = null;
		FileOutputStream cw = null;
		try
		{
			String w ;
			// During a new game, needsLayoutFlag is still true, so both files are reset to 1000
			// rather than getting the balances.
			if (needsLayoutFlag)
				w = String.valueOf(1000);
			else
				w = String.valueOf(playerMoney);
			pw = context.openFileOutput("pSiege", Context.MODE_PRIVATE);
			pw.write(w.getBytes());
			if (needsLayoutFlag)
				w = String.valueOf(1000);
			else
				w = String.valueOf(bankerMoney);
			cw = context.openFileOutput("cSiege", Context.MODE_PRIVATE);
			cw.write(w.getBytes());
		}
		catch(IOException e)
		{}
		finally
		{
			try
			{
				if (pw != null) pw.close();
				if (cw != null) cw.close();
			}
			catch (IOException e)
			{}
		}
	}
	
	/**
	 * Reads each file one byte at a time into a string and parses it as an int; a stored 0 becomes
	 * 1000. A missing file or text that is not a number stops the read at that point, so a valid
	 * pSiege with no cSiege updates playerMoney and leaves bankerMoney as it was.
	 */
	private void loadMoney()
	{
		FileInputStream pr = null;
		FileInputStream cr = null;
		try
		{
			String w = "";
			int c;
			pr = context.openFileInput("pSiege");
			while ((c= pr.read()) != -1)
				w += (char)c;
			int b = Integer.parseInt(w);
			if (b != 0)
				playerMoney = b;
			else
				playerMoney = 1000;
			cr = context.openFileInput("cSiege");
			String doc = "";
			while ((c= cr.read()) != -1)
				doc += (char)c;
			b = Integer.parseInt(doc);
			if (b != 0)
				bankerMoney = b;
			else
				bankerMoney = 1000;
		}
		catch(IOException e)
		{}
		catch(NumberFormatException e)
		{}
		finally
		{
			try
			{
				if (pr != null) pr.close();
				if (cr != null) cr.close();
			}
			catch (IOException e)
			{}
		}
	}

	/**
	 * Draws one frame and moves the round on by one step. Each call locks the canvas, changes
	 * state according to the flags, draws from the back to the front, and posts the canvas in
	 * finally.
	 */
	@Override
	public void onComplete()
	{
			Canvas canvas = null;
			// Returns without drawing while the surface is gone, for example between
			// surfaceDestroyed and the next surfaceCreated.
			if (!sh.getSurface().isValid())
				return;
			try
			{
				 canvas = sh.lockCanvas();
				if (canvas != null)
				{
					// The text size follows the canvas, so on a 1920-pixel-high canvas it is 80.
					if (needsPaintInit)
					{
						paint = new Paint();
						needsPaintInit = false;
						Typeface wheaton = Typeface.createFromAsset(activity.getAssets(), "fonts/wheatoncapitals.ttf");
						paint.setTypeface(wheaton);
						paint.setTextSize(canvas.getHeight()/24);
					}
					// controller must learn the canvas size before layoutRects, because every
					// rectangle is built from its units. New hands are created here, so a new game
					// discards the old ones.
					if (needsLayoutFlag && paint != null)
					{
						controller.setScreenWidth(canvas.getWidth());
						controller.setScreenHeight(canvas.getHeight());
						layoutRects(canvas);
						playerHand       = new PlayerHand(cardLabels,controller);
						bankerHand       = new DealerHand(cardLabels,controller);
						if (isGerman)
						{
							anotherCardImage    = loadScaledBitmap(R.drawable.nocheine, promptRect);
							anotherCardImageAlt = loadScaledBitmap(R.drawable.nocheine2, promptRect);
						}
						else
						{
							anotherCardImage    = loadScaledBitmap(R.drawable.nocheineenglish, promptRect);
							anotherCardImageAlt = loadScaledBitmap(R.drawable.nocheine2english, promptRect);
						}
						needsLayoutFlag = false;
					} // end of needsLayoutFlag
					// Deals exactly once per round, after betting. An even turn gives bankerHand
					// two cards and playerHand one, and an odd turn gives one each.
					if (paint != null && !shuffled && !bettingPhase && betChipImage != null && payoutChipImage != null)
					{
						if (controller.getTurn()%2 == 0)
						{
							bankerHand.addCard(drawUniqueCard());
							bankerHand.addCard(drawUniqueCard());
							playerHand.addCard(drawUniqueCard());
						}
						else
						{
							bankerHand.addCard(drawUniqueCard());
							playerHand.addCard(drawUniqueCard());
						}
						shuffled  = true;
						if (soundEnabled)
							soundPlayer.play(context, "mischen");
					}
					// The background is decoded and scaled again on every frame.
					canvas.drawBitmap(loadScaledBitmap(R.drawable.oktobertag, backgroundRect), null, backgroundRect, paint);
					// Busy-waits 500 ms on the render thread before the result shows, and only on
					// an even turn. The loop body is empty, so the next line runs once after the
					// wait.
					if ((playerWon || bankerWon)
						&& playerStood && handsRevealed && controller.getTurn()%2 == 0 && !suspenseDone)
					{
						lastTimeMillis = System.currentTimeMillis();
						while ((System.currentTimeMillis() - lastTimeMillis) < 500L);
							suspenseDone = true;
					} // end of suspense delay
					// A score over 21 counts as a bust only with more than two cards. A bust ends
					// the hand at once. On an even turn it also skips the 500 ms suspense wait by
					// marking the result as already announced.
					if ((playerHand.getScore()>21 && playerHand.getCardCount() > 2)
						|| (bankerHand.getScore()>21 && bankerHand.getCardCount() > 2))
					{
						handsRevealed = true;
						playerStood = true;
						if (controller.getTurn()%2 == 0)
							{suspenseDone = true;
							winnerAnnounced = true;
							}
					} // end of if one is bust
					// Runs on every frame once the hands are revealed and someone has stood. On
					// the first such frame neither side has won, so the final branch decides the
					// winner; later frames only count down to the reset. The balances are saved on
					// every pass.
					if  (handsRevealed && playerStood)
					{
			//////////////////// BANKER WINS ROUND///////////////////
						if (bankerWon)
						{
							// The first frame after the banker's win only records it. The next
							// frame blocks for 1300 ms and starts a new round.
							if (!winnerAnnounced)
								winnerAnnounced = true;
							else
							{
								lastTimeMillis = System.currentTimeMillis();
								while ((System.currentTimeMillis() - lastTimeMillis) < 1300L);
								resetRound();
							}
						} // end of if bankerWon
						else
							if (playerWon)
							{
								// Blocks for 900 or 1000 ms on each frame; the round is reset
								// later by the playerWon block further down, after the win banner.
								if (winnerAnnounced)
								{
									lastTimeMillis = System.currentTimeMillis();
									while ((System.currentTimeMillis() - lastTimeMillis) < 900L);
								}
								else
								{
									lastTimeMillis = System.currentTimeMillis();
									while ((System.currentTimeMillis() - lastTimeMillis) < 1000L);
								}
							} // end of player wins
							else  
							{
								if (playerHand.getScore()>21 && playerHand.getCardCount() > 2)
								{
										playerMoney   += betAmount + payoutAmount;
										playerWon      = true;
								}
								else if (bankerHand.getScore()>21 && bankerHand.getCardCount() > 2)
								{
										bankerMoney   += betAmount + payoutAmount;
										bankerWon      = true;
								}
								else if (bankerHand.getScore() == playerHand.getScore()) //push
								{
									// When both hands reach 21, a two-card 21 beats a longer 21.
									// Any other tie goes by the parity of
									// controller.getTurn(): an even turn credits
									// bankerMoney and an odd turn credits playerMoney.
									if (bankerHand.getScore() == 21 && playerHand.getScore() == 21)
									{
										if (bankerHand.getCardCount() == 2 && playerHand.getCardCount() > 2)
										{
											playerMoney += betAmount+ payoutAmount*2;
											bankerMoney -= payoutAmount;
											playerWon = true;
										}
										else if (playerHand.getCardCount() == 2 && bankerHand.getCardCount() > 2)
										{
											bankerMoney += betAmount*2 + payoutAmount;
											playerMoney -= betAmount;
											bankerWon = true;
										}
										else if (controller.getTurn()%2 == 0)
										{
											bankerMoney += betAmount + payoutAmount;
											bankerWon = true;
										}
										else
										{
											playerMoney += betAmount + payoutAmount;
											playerWon = true;
										}
									}
									else if (controller.getTurn()%2 == 0)
									{
										bankerMoney += betAmount + payoutAmount;
										bankerWon = true;
									}
									else
									{
										playerMoney += betAmount + payoutAmount;
										playerWon = true;
									}
								} // end of push
								else if (playerHand.getScore() == 22 && playerHand.getCardCount() == 2)
								{
										bankerMoney   += betAmount*2 + payoutAmount;
										playerMoney   -= betAmount;
										bankerWon      = true;
								}
								else if (bankerHand.getScore() == 22 && bankerHand.getCardCount() == 2)
								{
										// Pays double: with chips of 20 each, playerMoney gains 20
										// + 40 = 60 and bankerMoney loses another 20, on top of
										// the chip it already gave.
										playerMoney   += betAmount + payoutAmount*2;
										bankerMoney   -= payoutAmount;
										playerWon      = true;
								}
								else if (playerHand.getScore() == 21 && playerHand.getCardCount() == 2)
								{
										bankerMoney   += betAmount*2 + payoutAmount;
										playerMoney   -= betAmount;
										bankerWon      = true;
								}
								else if (bankerHand.getScore() == 21 && bankerHand.getCardCount() == 2)
								{
										playerMoney   += betAmount + payoutAmount*2;
										bankerMoney   -= payoutAmount;
										playerWon      = true;
								}
								else if (bankerHand.getScore()>playerHand.getScore())
								{
										playerMoney   += betAmount + payoutAmount;
										playerWon      = true;
								} // end of player wins
								else
								{
										bankerMoney   += betAmount + payoutAmount;
										bankerWon      = true;
								}
							}
						// Saved after each settlement frame, so the files always hold the balances
						// after the latest result.
						saveMoney();
					}
					// Set by the previous frame, so each automatic card for playerHand shows one
					// frame later, after a 600 ms block.
					if (bankerDrawPending)
						{
							lastTimeMillis = System.currentTimeMillis();
							while ((System.currentTimeMillis() - lastTimeMillis) < 600L);
							playerHand.addCard(drawUniqueCard());
							if (soundEnabled)
								soundPlayer.play(context, "schlecken");
							bankerDrawPending = false;
						}
					if (!menuOpen && betChipImage != null && payoutChipImage != null)
					{
						// In the touch phase a pending request deals bankerHand a card and flashes
						// the alternate prompt once. If the player stands before the hands are
						// revealed, this frame hands control to the automatic branch.
						if (revealPhase)
						{
							if (drawRequested)
							{
								showAltImage = true;
								bankerHand.addCard(drawUniqueCard());
								if (soundEnabled)
									soundPlayer.play(context, "schlecken");
								drawRequested = false;
							}
							if (!handsRevealed && playerStood)
								revealPhase = false;
						}
						else
						{
							if (playerHand.getScore() < 16)
								bankerDrawPending = true; // delayed card deal
							else
								{
								handsRevealed = true;
								revealPhase = true;
								}
						}
					}
					// Betting ends only once both chip images exist. On an even turn, the payout
					// chip is rolled first, so the touch handler can limit the chip choice against
					// playerHand.getBet(). On an odd turn, the payout chip is rolled only after a
					// bet chip has been chosen.
					if (bettingPhase)
					{
						// Once both chips exist the view leaves betting. The opening deal near the
						// top of the next frame then runs, because it needs bettingPhase to be
						// false.
						if (payoutChipImage != null && betChipImage != null)
							bettingPhase = false;
						else
						{
							if (controller.getTurn()%2 == 0)
							{
								if (payoutChipImage == null)
									showPayoutChip(betAmount);
							}
							else if (betChipImage != null)
								showPayoutChip(betAmount);
						}
					}
					// Drawn only after the deal. The second argument is true exactly when
					// playerStood; both other branches pass false.
					if (!menuOpen && shuffled)
					{
						if ((playerStood && handsRevealed) || playerStood)
							playerHand.draw(true,canvas,paint);
						else if (playerHand.getScore() <= 21)
							playerHand.draw(false,canvas,paint);
						else
							playerHand.draw(false,canvas,paint);
					}
					// Drawn after playerHand, so any part of playerHand inside tableRect is
					// covered by the table.
					canvas.drawBitmap(loadScaledBitmap(R.drawable.holztischolymp1, tableRect), null, tableRect, paint);
					// The menu covers the whole screen. Outside the info pages, German uses a
					// different main menu image when activity.isAdsRemoved; the info image follows
					// infoPage, 1 to 3.
					if (menuOpen)
					{
						if(menuOpen)
						{
							if (!infoPageOpen)
							{
								if (isGerman)
								{
									if (activity.isAdsRemoved())
										canvas.drawBitmap(loadScaledBitmap(R.drawable.hauptmenuebezahlt, screenRect), null, screenRect, paint);
									else
										canvas.drawBitmap(loadScaledBitmap(R.drawable.hauptmenue, screenRect), null, screenRect, paint);
								}
								else
									canvas.drawBitmap(loadScaledBitmap(R.drawable.hauptmenueenglish, screenRect), null, screenRect, paint);
							}
							else if (isGerman)
							{
								if (infoPage == 1)
									canvas.drawBitmap(loadScaledBitmap(R.drawable.infos1, screenRect), null, screenRect, paint);
								else
									if (infoPage == 2)
									canvas.drawBitmap(loadScaledBitmap(R.drawable.infos2, screenRect), null, screenRect, paint);
								else
									if (infoPage == 3)
										canvas.drawBitmap(loadScaledBitmap(R.drawable.infos3, screenRect), null, screenRect, paint);
							}
							else
							{
								if (infoPage == 1)
									canvas.drawBitmap(loadScaledBitmap(R.drawable.infos1english, screenRect), null, screenRect, paint);
								else
									if (infoPage == 2)
									canvas.drawBitmap(loadScaledBitmap(R.drawable.infos2english, screenRect), null, screenRect, paint);
								else
									if (infoPage == 3)
										canvas.drawBitmap(loadScaledBitmap(R.drawable.infos3english, screenRect), null, screenRect, paint);
							}
						}
					}
					else
					{
						if (isGerman)
						{
							if (controller.getTurn()%2 == 0)
								canvas.drawBitmap(loadScaledBitmap(R.drawable.cbanker, bankerFigureRect), null, bankerFigureRect, paint);
							else
								canvas.drawBitmap(loadScaledBitmap(R.drawable.pbanker, bankerFigureRect), null, bankerFigureRect, paint);
							// The coins and bet-choice images are shown only while betting, before
							// any result, and while playerHand is at most 21 or is a two-card 22.
							if (bettingPhase
							&& !bankerWon && !playerWon
							&& (playerHand.getScore() <= 21 || (playerHand.getScore() == 22 && playerHand.getCardCount() == 2)))
							{
								canvas.drawBitmap(loadScaledBitmap(R.drawable.coins, coinsRect), null, coinsRect, paint);
								canvas.drawBitmap(loadScaledBitmap(R.drawable.einsatzwahl, betChoiceRect), null, betChoiceRect, paint);
							}
							if (betChipImage != null)
								canvas.drawBitmap(betChipImage, null, betSlotRect, paint);
							if (payoutChipImage != null)
								canvas.drawBitmap(payoutChipImage, null, payoutSlotRect, paint);
						}
						else
						{
							if (controller.getTurn()%2 == 0)
								canvas.drawBitmap(loadScaledBitmap(R.drawable.cbankerenglish, bankerFigureRect), null, bankerFigureRect, paint);
							else
								canvas.drawBitmap(loadScaledBitmap(R.drawable.pbankerenglish, bankerFigureRect), null, bankerFigureRect, paint);
							if (bettingPhase
							&& !bankerWon && !playerWon
							&& (playerHand.getScore() <= 21 || (playerHand.getScore() == 22 && playerHand.getCardCount() == 2)))
							{
								canvas.drawBitmap(loadScaledBitmap(R.drawable.coins, coinsRect), null, coinsRect, paint);
								canvas.drawBitmap(loadScaledBitmap(R.drawable.einsatzwahlenglish, betChoiceRect), null, betChoiceRect, paint);
							}
							if (betChipImage != null)
								canvas.drawBitmap(betChipImage, null, betSlotRect, paint);
							if (payoutChipImage != null)
								canvas.drawBitmap(payoutChipImage, null, payoutSlotRect, paint);
						}

						// The prompt, both stand images, the eyes and the scores appear only after
						// both chips are placed.
						if ((betChipImage != null)
						&& (payoutChipImage != null))
						{
							// Asks for another card while the touch phase is open and nobody has
							// stood; after a requested card the alternate prompt shows for one
							// frame and the flag is cleared again.
							if (revealPhase
							&& !playerStood
							&& !bankerWon && !playerWon
							&& (playerHand.getScore() <= 21 || (playerHand.getScore() == 22 && playerHand.getCardCount() == 2)))
							{
								if (!showAltImage)
									canvas.drawBitmap(anotherCardImage, null, promptRect, paint);
								else
								{
									canvas.drawBitmap(anotherCardImageAlt, null, promptRect, paint);
									showAltImage = false;
								}
								if (isGerman)
									canvas.drawBitmap(loadScaledBitmap(R.drawable.pgenug, playerEnoughRect), null, playerEnoughRect, paint);
								else
									canvas.drawBitmap(loadScaledBitmap(R.drawable.pgenugenglish, playerEnoughRect), null, playerEnoughRect, paint);
								}
							// The banker's stand image shows after the hands are revealed and
							// before the player stands; the next block shows it again during the
							// even-turn pause.
							if (!playerStood
							&& handsRevealed
							&& !bankerWon && !playerWon
							&& (playerHand.getScore() <= 21 || (playerHand.getScore() == 22 && playerHand.getCardCount() == 2)))
							{
								if (isGerman)
									canvas.drawBitmap(loadScaledBitmap(R.drawable.cgenug, bankerEnoughRect), null, bankerEnoughRect, paint);
								else
									canvas.drawBitmap(loadScaledBitmap(R.drawable.cgenugenglish, bankerEnoughRect), null, bankerEnoughRect, paint);
							}
							if ((playerWon || bankerWon) && playerStood && handsRevealed && controller.getTurn()%2 == 0 && !suspenseDone
							&& (playerHand.getScore() <= 21 || (playerHand.getScore() <= 22 && playerHand.getCardCount() == 2))
							&& (bankerHand.getScore() <= 21 || (bankerHand.getScore() <= 22 && bankerHand.getCardCount() == 2)))
							{
								if (isGerman)
									canvas.drawBitmap(loadScaledBitmap(R.drawable.cgenug, bankerEnoughRect), null, bankerEnoughRect, paint);
								else
									canvas.drawBitmap(loadScaledBitmap(R.drawable.cgenugenglish, bankerEnoughRect), null, bankerEnoughRect, paint);
							}
							if (isGerman)
								canvas.drawBitmap(loadScaledBitmap(R.drawable.augen, eyesRect), null, eyesRect, paint);
							else
								canvas.drawBitmap(loadScaledBitmap(R.drawable.augenenglish, eyesRect), null, eyesRect, paint);
							canvas.drawBitmap(loadScaledBitmap(R.drawable.buttonleer, playerScoreRect), null, playerScoreRect, paint);
							canvas.drawBitmap(loadScaledBitmap(R.drawable.buttonleer, bankerScoreRect), null, bankerScoreRect, paint);
							// By the code, the bankerHand score goes in playerScoreRect. The
							// playerHand score shows in bankerScoreRect only once playerStood, and
							// otherwise shows as "??". Each text is placed a quarter width unit
							// left of its box centre, plus a fortieth.
							canvas.drawText(String.valueOf(bankerHand.getScore()), playerScoreRect.left + ((playerScoreRect.right-playerScoreRect.left)/2)-(controller.getWidth()/4)+ controller.getWidth()/40, playerScoreRect.bottom-controller.getHeight()/7-controller.getHeight()/200, paint);
							if ((playerStood && handsRevealed) || playerStood)
								canvas.drawText(String.valueOf(playerHand.getScore()), bankerScoreRect.left + ((bankerScoreRect.right-bankerScoreRect.left)/2)-(controller.getWidth()/4)+ controller.getWidth()/40, bankerScoreRect.bottom-controller.getHeight()/7-controller.getHeight()/200, paint);
							else
								canvas.drawText("??", bankerScoreRect.left + ((bankerScoreRect.right-bankerScoreRect.left)/2)-(controller.getWidth()/4)+ controller.getWidth()/40, bankerScoreRect.bottom-controller.getHeight()/7-controller.getHeight()/200, paint);
						}
						// The money boxes are redrawn on every game frame with the balances
						// formatted by moneyFormat.
						canvas.drawBitmap(loadScaledBitmap(R.drawable.buttonleer, playerMoneyRect), null, playerMoneyRect, paint);
						canvas.drawBitmap(loadScaledBitmap(R.drawable.buttonleer, bankerMoneyRect), null, bankerMoneyRect, paint);
						canvas.drawText(moneyFormat.format(playerMoney)+"€", playerMoneyRect.left + controller.getWidth()/12, playerMoneyRect.bottom-controller.getHeight()/7-controller.getHeight()/200, paint);
						canvas.drawText(moneyFormat.format(bankerMoney)+"€", bankerMoneyRect.left + controller.getWidth()/12, bankerMoneyRect.bottom-controller.getHeight()/7-controller.getHeight()/200, paint);
						bankerHand.draw(canvas,paint);
						// A player win takes three frames: the first sets winnerAnnounced, the
						// second plays the sound and draws the banner, the third clears playerWon
						// and resets the round. When a bust has already set winnerAnnounced, the
						// first step is skipped.
						if (playerWon)
						{
							if (soundEnabled && winnerAnnounced && !winBannerShown)
								soundPlayer.play(context, "gewinner");
							if (!winnerAnnounced)
								winnerAnnounced = true;
							else
							{
								if (!winBannerShown)
								{
									if (isGerman)
										canvas.drawBitmap(loadScaledBitmap(R.drawable.gwunna, winBannerRect), null, winBannerRect, paint);
									else
										canvas.drawBitmap(loadScaledBitmap(R.drawable.gwunnaenglish, winBannerRect), null, winBannerRect, paint);
									winBannerShown = true;
								}
								else
								{
									playerWon = false;
									resetRound();
								}
							}
						}
						if (isGerman)
						{
							// On an even turn, the lose banner waits for the suspense delay. On
							// an odd turn it shows at once.
							if (bankerWon && controller.getTurn()%2 == 0 && suspenseDone)
								canvas.drawBitmap(loadScaledBitmap(R.drawable.verloren, loseBannerRect), null, loseBannerRect, paint);
							if (bankerWon && controller.getTurn()%2 == 1)
								canvas.drawBitmap(loadScaledBitmap(R.drawable.verloren, loseBannerRect), null, loseBannerRect, paint);
						}
						else
						{
							if (bankerWon && controller.getTurn()%2 == 0 && suspenseDone)
								canvas.drawBitmap(loadScaledBitmap(R.drawable.verlorenenglish, loseBannerRect), null, loseBannerRect, paint);
							if (bankerWon && controller.getTurn()%2 == 1)
								canvas.drawBitmap(loadScaledBitmap(R.drawable.verlorenenglish, loseBannerRect), null, loseBannerRect, paint);
						}
						// The gear and the sound toggle are drawn last, so they stay above
						// everything else on the game screen.
						canvas.drawBitmap(loadScaledBitmap(R.drawable.zahnrad, gearRect), null, gearRect, paint);
						if (soundEnabled)
							canvas.drawBitmap(loadScaledBitmap(R.drawable.soundon, soundToggleRect), null, soundToggleRect, paint);
						else
							canvas.drawBitmap(loadScaledBitmap(R.drawable.soundoff, soundToggleRect), null, soundToggleRect, paint);
					} // end of if menuOpen
				} 
			}
		finally
		{
			// Posts only a canvas that was actually locked; an early return before locking posts
			// nothing.
			if (canvas != null)
				sh.unlockCanvasAndPost(canvas);
		}
	} // end of onComplete

	/**
	 * Opens the menu only if it is closed, so the curtain sound plays once and never without a
	 * soundPlayer.
	 */
	public void closeCurtain()
	{
		if (!menuOpen)
		{
		menuOpen = true;
		if (soundEnabled && soundPlayer != null)
			soundPlayer.play(context, "vorhang");
		}
	}
	
	public boolean getMenue()
	{
		return menuOpen;
	}
////////////////////////////////GAME TOUCH INTERACTION/////////
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Hit-tests only ACTION_DOWN against menu bands in controller units, or against the
		// laid-out rectangles during a game. Touches set flags and chips; cards, payouts and
		// resets happen in the following frames.
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		// Release zeroes the coordinates; release and move events cause nothing else.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			touchX = 0;
			touchY = 0;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The gear area has no top or right limit, so any touch at or above gearRect.bottom
			// and at or right of gearRect.left counts. Opening the menu also calls
			// activity.showInterstitial.
			if (!menuOpen && touchY <= gearRect.bottom && touchX >= gearRect.left)
			{
				activity.showInterstitial();
				menuOpen = true;
				if (soundEnabled)
				{
					soundPlayer.play(context, "click");
					soundPlayer.play(context, "vorhang");
				}
			} // end of gear hit
			// The toggle has no right limit; switching on plays a click, and switching off stays
			// silent.
			if (!menuOpen && (touchY >= soundToggleRect.top && touchY <= soundToggleRect.bottom && touchX >= soundToggleRect.left))
			{
				if (soundEnabled)
					soundEnabled = false;
				else
				{
					soundEnabled = true;
					soundPlayer.play(context, "click");
				}
			} // toggled by button
			if (menuOpen && !infoPageOpen)
			{
				// With units 120 and 240 the buttons lie between x 120 and 480: new game at y
				// 312–432, continue at 506–640, ad removal at 693–800, info at 880–1020, and the
				// consent form below 1080.
				if (touchX > controller.getWidth() && touchX < controller.getWidth()*4)
				{
					if (touchY >controller.getHeight()*13/10 && touchY < controller.getHeight()*18/10)
					{
						// The order matters. needsLayoutFlag makes the next frame rebuild the
						// hands and makes saveMoney write 1000. resetTurn runs after resetRound,
						// so the turn advanced by resetRound is undone, and revealPhase is cleared
						// after resetRound so that it matches the reset turn.
						needsLayoutFlag = true;
						// new game
						resetRound();
						playerMoney     = 1000;
						bankerMoney     = 1000;
						revealPhase     = false;
						controller.resetTurn();
						saveMoney();
						menuOpen        = false;
						if (soundEnabled)
							soundPlayer.play(context, "click");
					} // end of new game button
					else if (touchY > controller.getHeight()*19/9 && touchY < controller.getHeight()*8/3)
					{
						// Saved balances are read only when this is the view's first touch; later
						// presses only close the menu.
						if (firstTouch)
							loadMoney();
						menuOpen        = false;
						if (soundEnabled)
							soundPlayer.play(context, "click");
					} // end of openGame button
					else if (touchY > controller.getHeight()*26/9 && touchY < controller.getHeight()*10/3)
					{
						activity.purchaseAdRemoval();
					}
					else if (touchY > controller.getHeight()*11/3  && touchY < controller.getHeight()*17/4)
					{
						infoPageOpen = true;
						if (soundEnabled)
							soundPlayer.play(context, "click");
					} // end of info page open
					else if (!activity.isAdsRemoved() && touchY > controller.getHeight()*18/4)
					{
						activity.showConsentForm();
					}
				} // end of horizontal range within menu
			} // end of regular menu hit
			else if (menuOpen && infoPageOpen)
			{
				// The navigation row lies between 4 and 14/3 height units: close is in the middle,
				// next is on the right for pages 1 and 2, and previous is on the left for pages 2
				// and 3, which keeps infoPage within 1..3.
				if (touchY > controller.getHeight()*4 && touchY < controller.getHeight()*14/3)
				{
					if (touchX > controller.getWidth()*2 && touchX < controller.getWidth()*3)
						{
							infoPageOpen = false;
							infoPage = 1;
							if (soundEnabled)
								soundPlayer.play(context, "click");
						} // clicked close, now all as default
					else if (infoPage == 1)
					{
						if (touchX > controller.getWidth()*17/5 && touchX < controller.getWidth()*4)
						{
							infoPage++;
							if (soundEnabled)
								soundPlayer.play(context, "click");
						}
					} // clicked next
					else if (infoPage == 2)
					{
						if (touchX > controller.getWidth()*17/5 && touchX < controller.getWidth()*4)
						{
							infoPage++;
							if (soundEnabled)
								soundPlayer.play(context, "click");
						}
						else if (touchX > controller.getWidth() && touchX < controller.getWidth()*8/5)
						{
							infoPage--;
							if (soundEnabled)
								soundPlayer.play(context, "click");
						}
					} // clicked next or previous
					else if (infoPage == 3)
					{
						if (touchX > controller.getWidth() && touchX < controller.getWidth()*8/5)
						{
							infoPage--;
							if (soundEnabled)
								soundPlayer.play(context, "click");
						}
					} // clicked previous
				}
			} // end of info page hit
			else if (!menuOpen)
			{
				if (bettingPhase)
				{
					// Only one chip can be chosen per round: the test needs betChipImage to be
					// null, and the chip's sum is taken from playerMoney at once.
					if (betChipImage == null && touchY > coinsRect.top && touchY < coinsRect.bottom && touchX > coinsRect.left && touchX < coinsRect.right)
					{
						if (touchX > coinsRect.left + ((coinsRect.right-coinsRect.left)/2))
							{
								// On an even turn, the 20 chip needs a rolled bet of at least 20,
								// and the 50 chip needs a rolled bet of exactly 50. The 10 chip is
								// always allowed, so the placed bet never exceeds the rolled one.
								// The coin area is split into three parts: the right half is 20,
								// the upper left is 50 and the lower left is 10.
								if ((controller.getTurn()%2 == 1) || (controller.getTurn()%2 == 0 && playerHand.getBet() >= 20))
								{
									betChipImage    = loadScaledBitmap(R.drawable.zwanzig, betSlotRect);
									betAmount = 20;
									playerMoney     -= betAmount;
									if (soundEnabled)
										soundPlayer.play(context, "click");
								}
							} // end of 20 chip betAmount
						else if (touchY < coinsRect.top + ((coinsRect.bottom-coinsRect.top)/2))
							{
								if ((controller.getTurn()%2 == 1) || (controller.getTurn()%2 == 0 && playerHand.getBet() == 50))
								{
									betChipImage = loadScaledBitmap(R.drawable.fuenfzig, betSlotRect);
									betAmount = 50;
									playerMoney      -= betAmount;
									if (soundEnabled)
										soundPlayer.play(context, "click");
								}
							} // end of 50 chip betAmount
						else
							{
								betChipImage = loadScaledBitmap(R.drawable.zehn, betSlotRect);
								betAmount = 10;
								playerMoney           -= betAmount;
								if (soundEnabled)
									soundPlayer.play(context, "click");
							} // end of 10 chip betAmount
					} // end of chip touch
				} // end of betting
				else if (revealPhase && !playerStood)
				{
					// Only records the request; the next frame deals bankerHand the card.
					if (touchY > promptRect.top && touchY < promptRect.bottom && touchX > promptRect.left && touchX < promptRect.right)
					{
						drawRequested = true;
						if (soundEnabled)
							soundPlayer.play(context, "click");
					} // end of new card touch
					// Standing ends the touch phase; onComplete then either starts the automatic
					// draws or settles, depending on handsRevealed.
					if (touchY > playerEnoughRect.top && touchY < playerEnoughRect.bottom && touchX > playerEnoughRect.left && touchX < playerEnoughRect.right)
					{
						playerStood      = true;
						if (soundEnabled)
							soundPlayer.play(context, "click");
					} // end of no new card touch
				} // end of revealPhase
			} // end of game touch
		}
		// Cleared after any event, including a move or a release.
		if (firstTouch)
			firstTouch = false;
		// Returning true consumes each event, so the view keeps receiving the gesture's later
		// events.
		return true;
	} //end of onTouchEvent
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Keeps the new holder and marks the Paint to be rebuilt against the new surface.
		sh = holder;
		needsPaintInit = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,int width, int height)
	{
		// Each size or format change rebuilds the Paint; the controller's thread is created once
		// and only resumed afterwards.
		needsPaintInit = true;
		if (firstSurfaceChange)
		{
				controller.startThread();
				firstSurfaceChange = false;
		}
		else
			controller.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Stops the controller so no frame tries to draw on the destroyed surface; the next
		// surfaceChanged starts it again.
		needsPaintInit = true;
		controller.stop();
	}
}
