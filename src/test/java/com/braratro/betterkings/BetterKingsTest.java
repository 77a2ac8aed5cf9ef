/*
 * Robolectric tests that drive the BetterKings activity only through its screen: they press
 * buttons, answer dialogs and rotate the device, then read back the card image, rule text, beer
 * bar, played sounds, dialogs and saved preferences. The helpers share the controller and activity
 * fields, so every test calls launch before using them. The drawn card is read from the
 * description Robolectric keeps for the shown bitmap, and its expected rule comes from the
 * parallel RANKS and RULES tables. Sounds are checked by reaching through reflection into the
 * SoundPool that the activity's SoundManager holds.
 */
package com.braratro.betterkings;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs the activity, its dialogs, SoundPool and shared preferences on the JVM, so
 * these tests need no device.
 */
@RunWith(RobolectricTestRunner.class)
public class BetterKingsTest {

	/**
	 * Positions of the items in the game type dialog, whose order launchShowsTheMainScreen's
	 * sibling test checks as King's Beer then King's Cup.
	 */
	private static final int KINGS_BEER = 0;
	private static final int KINGS_CUP = 1;
	/** Each rank's rule, from two to ace; the king's (index 11) depends on the game type. */
	private static final String[] RANKS = {"two", "three", "four", "five", "six", "seven", "eight",
			"nine", "ten", "jack", "queen", "king", "ace"};
	/**
	 * Parallel to RANKS, so RULES[rank] is the string for RANKS[rank]; the 0 at the king's place
	 * means expectedRule picks the string by game type.
	 */
	private static final int[] RULES = {R.string.you, R.string.me, R.string.whores, R.string.handjive,
			R.string.dicks, R.string.heaven, R.string.mate, R.string.rhymetime, R.string.thumbmaster,
			R.string.categories, R.string.questionmaster, 0, R.string.waterfall};

	/**
	 * Kept so that rotate can send configuration changes to the activity this controller built;
	 * each launch replaces both fields.
	 */
	private ActivityController<BetterKings> controller;
	private BetterKings activity;

	private void launch() {
		// setup takes the activity through create, start and resume, so its views exist and can be
		// clicked straight away.
		controller = Robolectric.buildActivity(BetterKings.class).setup();
		activity = controller.get();
	}

	/** Presses Play and picks a game type; returns the dialog, still open. */
	private AlertDialog pickGameType(int gameType) {
		activity.findViewById(R.id.playButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Selecting an item does not close the dialog, so the caller still decides whether to
		// press the positive button or cancel.
		shadowOf(dialog).clickOnItem(gameType);
		return dialog;
	}

	private void startGame(int gameType) {
		// Pressing the positive button only starts a game when an item was picked first, as
		// playStartsTheGameTypePickedOnlyOnceOneIsPicked shows.
		click(pickGameType(gameType), BUTTON_POSITIVE);
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the work the button click posted to the main looper, so its effects are visible as
		// soon as this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void rotate(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		// assertSame then requires that the activity handled the change in place rather than being
		// rebuilt, which is what lets views and game state survive rotation.
		controller.configurationChange();
		assertSame(activity, controller.get());
	}

	private Bitmap pile(int cardId) {
		// Assumes the ImageView holds a BitmapDrawable; any other drawable fails here with a
		// ClassCastException.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(cardId)).getDrawable()).getBitmap();
	}

	/** The name of the card drawn last, on top of the pile that cardId shows. */
	private String topCard(int cardId) {
		// The description lists every drawable drawn into the bitmap in order, so the loop keeps
		// the last match; for drawable/twospades followed by drawable/acehearts it returns
		// acehearts, and it returns null when nothing matches.
		Matcher matcher = Pattern.compile("drawable/(\\w+)").matcher(shadowOf(pile(cardId)).getDescription());
		String card = null;
		while (matcher.find()) {
			card = matcher.group(1);
		}
		return card;
	}

	private String expectedRule(String card, boolean kingsBeer) {
		for (int rank = 0; rank < RANKS.length; rank++) {
			// matches needs the whole name, so kingclubs fits only "king" at index 11, where RULES
			// holds 0 and the rule becomes makerule in King's Beer and kingscup in King's Cup.
			if (card.matches(RANKS[rank] + "(spades|clubs|hearts|diamonds)")) {
				int rule = RULES[rank] != 0 ? RULES[rank] : kingsBeer ? R.string.makerule : R.string.kingscup;
				return activity.getString(rule);
			}
		}
		// A name outside the 52 rank and suit forms, or a null name, fails the test here.
		throw new AssertionError("not a card: " + card);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ProgressBar bar(int id) {
		return (ProgressBar) activity.findViewById(id);
	}

	private ShadowSoundPool soundPool() {
		// Reads the private soundManager and soundPool fields by name, so renaming either field
		// breaks these tests.
		SoundManager soundManager = ReflectionHelpers.getField(activity, "soundManager");
		return shadowOf((SoundPool) ReflectionHelpers.getField(soundManager, "soundPool"));
	}

	private boolean preference(String key, boolean defaultValue) {
		// Returns defaultValue when the key was never saved, so callers pass the default the
		// activity is expected to use.
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(key, defaultValue);
	}

	/** Opens a menu item's dialog, sets its check box and presses the button; returns how it was shown. */
	private boolean answerMenuDialog(int itemId, int checkBoxId, boolean checked, int button) {
		// clickMenuItem returns false when the activity does not handle the item, which fails the
		// test early.
		assertTrue(shadowOf(activity).clickMenuItem(itemId));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CheckBox checkBox = dialog.findViewById(checkBoxId);
		// Read before the box is changed, so the result is the state the dialog opened with, that
		// is, the value last saved.
		boolean shown = checkBox.isChecked();
		checkBox.setChecked(checked);
		click(dialog, button);
		return shown;
	}

	@Test
	public void launchShowsTheMainScreen() {
		launch();
		assertEquals("Play", text(R.id.playButton));
		assertEquals("How To Play", text(R.id.howToPlay));
		assertEquals("Options", text(R.id.optionsButton));
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) activity.findViewById(R.id.mainScreenLayout)).getOrientation());
	}

	@Test
	public void mainScreenFollowsTheOrientationBeforeAGame() {
		RuntimeEnvironment.setQualifiers("+land");
		launch();
		LinearLayout mainScreen = activity.findViewById(R.id.mainScreenLayout);
		assertEquals(LinearLayout.HORIZONTAL, mainScreen.getOrientation());
		// Cancelling leaves the main screen up with no game started.
		pickGameType(KINGS_BEER).cancel();
		rotate("+port");
		assertEquals(LinearLayout.VERTICAL, mainScreen.getOrientation());
		rotate("+land");
		assertEquals(LinearLayout.HORIZONTAL, mainScreen.getOrientation());

		// Without a plus sign the qualifiers replace the whole configuration; a square screen
		// counts as portrait, so the layout is vertical.
		RuntimeEnvironment.setQualifiers("w400dp-h400dp");
		launch();
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) activity.findViewById(R.id.mainScreenLayout)).getOrientation());
	}

	@Test
	public void playStartsTheGameTypePickedOnlyOnceOneIsPicked() {
		launch();
		activity.findViewById(R.id.playButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select Game Type", shadowOf(dialog).getTitle().toString());
		assertArrayEquals(new CharSequence[] {"King's Beer", "King's Cup"}, shadowOf(dialog).getItems());
		click(dialog, BUTTON_POSITIVE);
		assertNull(activity.findViewById(R.id.drawButton));
		assertNotNull(activity.findViewById(R.id.playButton));

		startGame(KINGS_BEER);
		assertNull(activity.findViewById(R.id.playButton));
		assertNotNull(activity.findViewById(R.id.drawButton));
		assertEquals(View.VISIBLE, bar(R.id.openBeerBar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.drinkText).getVisibility());
		assertEquals(0, bar(R.id.openBeerBar).getProgress());
	}

	@Test
	public void kingsCupHidesTheBeerInEitherLayout() {
		RuntimeEnvironment.setQualifiers("+land");
		launch();
		startGame(KINGS_CUP);
		assertNotNull(activity.findViewById(R.id.drawButtonHor));
		assertNotNull(activity.findViewById(R.id.currentCardHor));
		assertEquals(View.INVISIBLE, bar(R.id.openBeerBarHor).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.drinkTextHor).getVisibility());
		rotate("+port");
		assertEquals(View.INVISIBLE, bar(R.id.openBeerBar).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.drinkText).getVisibility());
		rotate("+land");
		assertEquals(View.INVISIBLE, bar(R.id.openBeerBarHor).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.drinkTextHor).getVisibility());
	}

	@Test
	public void drawLaysTheTiltedCardShowsItsRulePlaysGlassAndFillsTheBeer() {
		launch();
		startGame(KINGS_BEER);
		AlertDialog shownBefore = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.drawButton).performClick();

		String card = topCard(R.id.currentCard);
		assertEquals(expectedRule(card, true), text(R.id.ruleText));
		Matcher tilt = Pattern.compile("rotate (-?[0-9.]+)").matcher(shadowOf(pile(R.id.currentCard)).getDescription());
		assertTrue(tilt.find());
		float angle = Float.parseFloat(tilt.group(1));
		assertTrue("angle " + angle, angle >= -10 && angle < 10);
		assertTrue(soundPool().wasResourcePlayed(R.raw.glass));
		assertFalse(soundPool().wasResourcePlayed(R.raw.burp));
		int progress = bar(R.id.openBeerBar).getProgress();
		assertTrue("progress " + progress, progress == 1 || progress == 2);
		assertSame(shownBefore, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void everyCardShowsItsRanksRuleAndTheKingsRuleFollowsTheGameType() {
		for (int gameType : new int[] {KINGS_BEER, KINGS_CUP}) {
			launch();
			startGame(gameType);
			Set<String> drawn = new HashSet<String>();
			// Presses that empty the beer draw no card, so only presses that change the bitmap
			// count. At most 200 presses keeps the loop finite if the deck stalls.
			for (int press = 0; press < 200 && drawn.size() < 52; press++) {
				Bitmap before = pile(R.id.currentCard);
				activity.findViewById(R.id.drawButton).performClick();
				if (pile(R.id.currentCard) != before) {
					String card = topCard(R.id.currentCard);
					assertTrue("drawn twice: " + card, drawn.add(card));
					assertEquals(card, expectedRule(card, gameType == KINGS_BEER), text(R.id.ruleText));
				}
			}
			assertEquals(52, drawn.size());
		}
	}

	@Test
	public void pressAfterTheBeerFillsPlaysBurpEmptiesItAndDrawsNoCard() {
		launch();
		startGame(KINGS_BEER);
		ProgressBar beer = bar(R.id.openBeerBar);
		assertEquals(10, beer.getMax());
		for (int press = 0; press < 10 && beer.getProgress() < beer.getMax(); press++) {
			activity.findViewById(R.id.drawButton).performClick();
		}
		assertEquals(beer.getMax(), beer.getProgress());
		assertFalse(soundPool().wasResourcePlayed(R.raw.burp));
		Bitmap pile = pile(R.id.currentCard);
		String rule = text(R.id.ruleText);

		activity.findViewById(R.id.drawButton).performClick();
		assertTrue(soundPool().wasResourcePlayed(R.raw.burp));
		assertEquals(0, beer.getProgress());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("King's Beer", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.kingsbeer), shadowOf(dialog).getMessage().toString());
		assertSame(pile, pile(R.id.currentCard));
		assertEquals(rule, text(R.id.ruleText));

		activity.findViewById(R.id.drawButton).performClick();
		assertNotSame(pile, pile(R.id.currentCard));
	}

	@Test
	public void pressAfterTheFiftySecondCardEndsTheGameAndOkRestarts() {
		launch();
		startGame(KINGS_CUP);
		AlertDialog shownBefore = ShadowAlertDialog.getLatestAlertDialog();
		for (int press = 0; press < 52; press++) {
			activity.findViewById(R.id.drawButton).performClick();
		}
		assertSame(shownBefore, ShadowAlertDialog.getLatestAlertDialog());

		activity.findViewById(R.id.drawButton).performClick();
		AlertDialog gameOver = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game Over", shadowOf(gameOver).getTitle().toString());
		assertFalse(activity.isFinishing());
		click(gameOver, BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(BetterKings.class.getName(), restart.getComponent().getClassName());
	}

	@Test
	public void tappingTheRuleRecallsTheLastCardsRuleOnceACardIsDrawn() {
		launch();
		startGame(KINGS_BEER);
		AlertDialog shownBefore = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.ruleText).performClick();
		assertSame(shownBefore, ShadowAlertDialog.getLatestAlertDialog());

		activity.findViewById(R.id.drawButton).performClick();
		activity.findViewById(R.id.drawButton).performClick();
		activity.findViewById(R.id.ruleText).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rule Info", shadowOf(info).getTitle().toString());
		assertEquals(expectedRule(topCard(R.id.currentCard), true), shadowOf(info).getMessage().toString());
	}

	@Test
	public void howToPlayShowsTheDefaultRules() {
		launch();
		activity.findViewById(R.id.howToPlay).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("How To Play", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.defaultRules), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void optionsShowsTheFullVersionMessageUntilOk() {
		launch();
		activity.findViewById(R.id.optionsButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Options", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("full version"));
		click(dialog, BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backFinishesWithNoGameAndAsksFirstDuringOne() {
		launch();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		launch();
		startGame(KINGS_BEER);
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage().toString());
		click(dialog, BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertNotNull(activity.findViewById(R.id.drawButton));

		activity.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals(BetterKings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void popupsAreOffUntilOkSavesThemThenDrawsShowTheRule() {
		launch();
		assertFalse(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		startGame(KINGS_BEER);
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Popups", menu.findItem(R.id.popupsMenuItem).getTitle().toString());
		assertEquals("Sounds", menu.findItem(R.id.soundsMenuItem).getTitle().toString());

		assertFalse(answerMenuDialog(R.id.popupsMenuItem, R.id.popupCheckBox, true, BUTTON_NEGATIVE));
		assertFalse(preference("popups", false));
		assertFalse(answerMenuDialog(R.id.popupsMenuItem, R.id.popupCheckBox, true, BUTTON_POSITIVE));
		assertTrue(preference("popups", false));
		assertTrue(answerMenuDialog(R.id.popupsMenuItem, R.id.popupCheckBox, true, BUTTON_NEGATIVE));

		activity.findViewById(R.id.drawButton).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rule Info", shadowOf(info).getTitle().toString());
		assertEquals(text(R.id.ruleText), shadowOf(info).getMessage().toString());
	}

	@Test
	public void soundsAreOnUntilOkTurnsThemOffThenDrawsAreSilent() {
		launch();
		startGame(KINGS_BEER);
		assertTrue(answerMenuDialog(R.id.soundsMenuItem, R.id.soundsCheckBox, false, BUTTON_NEGATIVE));
		assertTrue(preference("sounds", true));
		assertTrue(answerMenuDialog(R.id.soundsMenuItem, R.id.soundsCheckBox, false, BUTTON_POSITIVE));
		assertFalse(preference("sounds", true));
		assertFalse(answerMenuDialog(R.id.soundsMenuItem, R.id.soundsCheckBox, false, BUTTON_NEGATIVE));

		activity.findViewById(R.id.drawButton).performClick();
		assertNotNull(topCard(R.id.currentCard));
		assertFalse(soundPool().wasResourcePlayed(R.raw.glass));
	}

	@Test
	public void rotationSwapsTheGameLayoutInPlaceKeepingItsState() {
		launch();
		startGame(KINGS_BEER);
		activity.findViewById(R.id.drawButton).performClick();
		assertGameSurvivesRotation("+land", R.id.currentCard, R.id.ruleText, R.id.openBeerBar,
				R.id.currentCardHor, R.id.ruleTextHor, R.id.openBeerBarHor, R.id.drawButtonHor);
		assertNull(activity.findViewById(R.id.drawButton));
		assertGameSurvivesRotation("+port", R.id.currentCardHor, R.id.ruleTextHor, R.id.openBeerBarHor,
				R.id.currentCard, R.id.ruleText, R.id.openBeerBar, R.id.drawButton);
		assertNull(activity.findViewById(R.id.drawButtonHor));
	}

	/**
	 * Captures the card bitmap, rule text and beer progress from the old layout's views, rotates,
	 * and requires the new layout to show the same bitmap object, text and progress. It then draws
	 * once in the new layout and checks that the card changes, the rule matches the new card as in
	 * King's Beer, the beer rises, and tapping the rule still opens Rule Info.
	 */
	private void assertGameSurvivesRotation(String qualifiers, int oldCard, int oldRule, int oldBar,
			int card, int rule, int beerBar, int drawButton) {
		Bitmap pile = pile(oldCard);
		String ruleShown = text(oldRule);
		int progress = bar(oldBar).getProgress();
		rotate(qualifiers);
		assertSame(pile, pile(card));
		assertEquals(ruleShown, text(rule));
		assertEquals(progress, bar(beerBar).getProgress());

		activity.findViewById(drawButton).performClick();
		assertNotSame(pile, pile(card));
		assertEquals(expectedRule(topCard(card), true), text(rule));
		assertTrue(bar(beerBar).getProgress() > progress);
		activity.findViewById(rule).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rule Info", shadowOf(info).getTitle().toString());
		assertEquals(text(rule), shadowOf(info).getMessage().toString());
	}
}
