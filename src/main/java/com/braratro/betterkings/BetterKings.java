/*
 * Runs a 52-card game on Android with a beer progress bar. The new-game dialog sets isKingsBeer,
 * then startNewGame shuffles currentDeck and swaps in a game layout for the current orientation.
 * Each draw press calls drawCard, which reads currentDeck[counter], stacks a rotated card image
 * onto cardPile, shows the card's rule, may play a sound and raise the bar, then advances counter.
 * Every new layout needs its view fields looked up again, so onConfigurationChanged rebuilds them
 * and carries over the rule text, bar progress and cardPile. After 52 cards, or a confirmed back
 * press, endGame restarts the activity so all state begins fresh.
 */
package com.braratro.betterkings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

public class BetterKings extends Activity {
	
	//local variables
	private SoundManager soundManager;
	/**
	 * Holds the "sounds" and "popups" flags; the reads in drawCard and the menu dialogs use the
	 * same defaults (sounds true, popups false), so they agree before the user has saved anything.
	 */
	private SharedPreferences gamePreferences;
	/**
	 * Used only for the deck shuffle; card tilt and beer steps use Math.random instead.
	 */
	private Random randomGen = new Random();
	/**
	 * True for the "King's Beer" mode, false for "King's Cup"; it starts false and is set by the
	 * game-type list even if that dialog is then dismissed without OK. It decides whether the bar
	 * and drink text show, whether the bar grows, and which rule a king gets.
	 */
	private boolean isKingsBeer;
	/**
	 * Number of cards drawn so far, which is also the index of the next card in currentDeck;
	 * currentDeck[counter - 1] is the last card shown, so readers check counter > 0 first.
	 */
	private int counter = 0;
	/**
	 * Only ever set to true within an instance; returning to the not-started state relies on
	 * endGame launching a new activity instance.
	 */
	private boolean gameStarted;
	/**
	 * Shuffled card values 0..51, where value / 13 picks the suit (spades, clubs, hearts,
	 * diamonds) and value % 13 the rank from two to ace, as matchCardImage maps them.
	 */
	private int[] currentDeck = new int[52];
	/**
	 * These view fields point into whichever game layout was set last; each setContentView must be
	 * followed by fresh findViewById lookups, or they would refer to views no longer on screen.
	 */
	private ImageView currentCard = null;
	private ImageButton drawButton = null;
	private ProgressBar openBeerBar = null;
	private TextView ruleText = null;
	private TextView drinkText = null;
	/**
	 * Composite image of every card drawn so far; it starts as a 1x1 bitmap and drawCard replaces
	 * it with a new 326x440 bitmap on each draw, so an orientation change can simply hand it to
	 * the new ImageView.
	 */
	private Bitmap cardPile = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main screen is shown first; startNewGame later replaces it with a game layout, after
        // which the Play, options and rules buttons are no longer on screen.
        setContentView(R.layout.main);
        
        //initialize the preferences and sound manager
        gamePreferences = PreferenceManager.getDefaultSharedPreferences(this);
        soundManager = new SoundManager();
        soundManager.initSounds(getBaseContext());
        //load the necessary sounds
        soundManager.addSound(1, R.raw.glass);
        // The ids 1 (glass) and 2 (burp) registered here are the keys drawCard later passes to
        // playSound.
        soundManager.addSound(2, R.raw.burp);
        
        //when new game is pressed
        Button playButton = (Button) findViewById(R.id.playButton);
        // Play opens a single-choice list with nothing preselected (index -1); picking an item
        // only records the mode, and the game starts from the OK button.
        playButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		
        		//generate a dialog with a drop down for game type
            	AlertDialog.Builder builder = new AlertDialog.Builder(BetterKings.this);
            	builder.setTitle("Select Game Type");
            	builder.setSingleChoiceItems(new CharSequence[]{"King's Beer", "King's Cup"}, -1, new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int item) {
            			//if King's Beer is selected
            			if (item == 0) {
            				isKingsBeer = true;
            			}
            			//if King's Cup is selected
            			if (item == 1) {
            				isKingsBeer = false;
            			}
            		}
            	});
            	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) {
            			// OK with no item checked closes the dialog without starting, so the main
            			// screen stays and gameStarted remains false.
            			if (((AlertDialog) dialog).getListView().getCheckedItemPosition() != ListView.INVALID_POSITION) {
            				// Set only once the game starts. onConfigurationChanged, onBackPressed
            				// and onCreateOptionsMenu read this flag as "a game is in progress".
            				gameStarted = true;
            				startNewGame();
            			}
            		}
            	});
            	AlertDialog gameTypeDialog = builder.create();
            	gameTypeDialog.show();
        	}
        });
        
        //when options is pressed
        Button optionsButton = (Button) findViewById(R.id.optionsButton);
        // Shows a fixed message only; no setting or game state is changed here.
        optionsButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		AlertDialog buyDialog = new AlertDialog.Builder(BetterKings.this).create();
				buyDialog.setTitle("Options");
				buyDialog.setMessage("The full version of Better Kings allows you to set the rules of each card, and does away with any ads. Please support the developer and buy the full version.");
				buyDialog.setButton("OK", new DialogInterface.OnClickListener() {
  	        		public void onClick(DialogInterface dialog, int which) {
  	        		    dialog.cancel();
  	        		    }
  	        		});
  	        	buyDialog.show();
        		}
        });
        
        //when how to play is pressed
        Button howToPlay = (Button) findViewById(R.id.howToPlay);
        howToPlay.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		AlertDialog rulesDialog = new AlertDialog.Builder(BetterKings.this).create();
        		rulesDialog.setTitle("How To Play");
        		rulesDialog.setMessage(getString(R.string.defaultRules));
        		rulesDialog.setButton("OK", new DialogInterface.OnClickListener() {
    	        	public void onClick(DialogInterface dialog, int which) {
    	        		dialog.cancel();
    	        		}	
    	        	});
    	        rulesDialog.show();
        	}   		
        });
        
        //set orientation on start of app
        LinearLayout mainScreenLayout = (LinearLayout) findViewById(R.id.mainScreenLayout);
        // The main screen lays its children side by side in landscape and stacked otherwise, which
        // includes the square case that getScreenOrientation can report.
        if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
        	mainScreenLayout.setOrientation(LinearLayout.HORIZONTAL);
    	} else {
    		mainScreenLayout.setOrientation(LinearLayout.VERTICAL); 
    	}
    }
      
    //when the orientation changes
    public void onConfigurationChanged(Configuration newConfig) {
    	// During a game the whole game layout is swapped for the new orientation: the old rule
    	// text and bar progress are read first, then visibility, listeners and cardPile are
    	// applied to the new views. Before a game only the main screen's direction changes. A
    	// square orientation during a game matches neither branch and leaves the layout as it is.
    	super.onConfigurationChanged(newConfig);
    	
    	//game has started
    	if (gameStarted) {
    	
    		//change the orientation, and reset the props
    		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		
    			//get old layout props
	    		int progressHolder = 0;
	    		// Saved before setContentView, because once the fields are rebound the old
	    		// TextView and ProgressBar can no longer be read. In King's Cup the progress stays
	    		// 0, since the bar is hidden and never grows.
	    		String ruleHolder = (String) ruleText.getText();
	    		if (isKingsBeer) {
	    		progressHolder = openBeerBar.getProgress();
	    		}
	    	
	    		//set new layout and props
	    		setContentView(R.layout.game_horiz);
	    		// The landscape layout uses the Hor-suffixed ids; the portrait ids would not be
	    		// found in it and the lookups would return null.
	    		currentCard = (ImageView) findViewById(R.id.currentCardHor);
	    		openBeerBar = (ProgressBar) findViewById(R.id.openBeerBarHor);
	    		drinkText = (TextView) findViewById(R.id.drinkTextHor);
	    		ruleText = (TextView) findViewById(R.id.ruleTextHor);
	    		drawButton = (ImageButton) findViewById(R.id.drawButtonHor);
	    	
	    		//reset the props if needed
	    		if (isKingsBeer) {
	    			openBeerBar.setProgress(progressHolder);
	    		}
	    		// The hiding done in startNewGame applied only to the old views, so it is repeated
	    		// for the newly inflated ones.
	    		if (!isKingsBeer) {
	    			openBeerBar.setVisibility(View.INVISIBLE);
	    		}
	    		if (!isKingsBeer) {
	    			drinkText.setVisibility(View.INVISIBLE);
	    		}
	    		// The earlier listeners belong to the replaced views, so draw and rule-tap
	    		// handlers are attached again; without this the new button and text would do
	    		// nothing.
	    		drawButton.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View view) {
	    				drawCard();
	    			}
	    		});
	    		ruleText.setText(ruleHolder);
	    		ruleText.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				if (counter > 0) {
	    				displayRuleAlert(currentDeck[counter - 1]);
	    				}
	    			}
	    		});
	    		// Reassigning cardPile brings back every card drawn so far, since drawCard keeps
	    		// the whole stack in that one bitmap.
	    		currentCard.setImageBitmap(cardPile);
	    	
    		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
    		
    			//get old layout props
    			int progressHolder = 0;
	    		// Same save-and-restore as the landscape branch, with the portrait ids.
	    		String ruleHolder = (String) ruleText.getText();
	    		if (isKingsBeer) {
	    		progressHolder = openBeerBar.getProgress();
	    		}
	    	
	    		//set new layout and props
    			setContentView(R.layout.game);
        		currentCard = (ImageView) findViewById(R.id.currentCard);
        		openBeerBar = (ProgressBar) findViewById(R.id.openBeerBar);
        		drinkText = (TextView) findViewById(R.id.drinkText);
        		ruleText = (TextView) findViewById(R.id.ruleText);
        		drawButton = (ImageButton) findViewById(R.id.drawButton);
    		
    			//reset props if needed
    			if (isKingsBeer) {
 	   	    		openBeerBar.setProgress(progressHolder);
    			}
    			if (!isKingsBeer) {
    				openBeerBar.setVisibility(View.INVISIBLE);
    			}
    			if (!isKingsBeer) {
    				drinkText.setVisibility(View.INVISIBLE);
    			}
    			drawButton.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View view) {
	    				drawCard();
	    			}
	    		});
    			ruleText.setText(ruleHolder);
    			ruleText.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				if (counter > 0) {
	    				displayRuleAlert(currentDeck[counter - 1]);
	    				}
	    			}
	    		});
        		currentCard.setImageBitmap(cardPile);
        	}
    		
    	} else { //game has yet to start
    	
    		//match the main screen layout to the new orientation
    		LinearLayout mainScreenLayout = (LinearLayout) findViewById(R.id.mainScreenLayout);
            // Before a game the activity still shows the main screen, so only its LinearLayout
            // direction is updated, judged from the measured display rather than from newConfig.
            if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            	mainScreenLayout.setOrientation(LinearLayout.HORIZONTAL);
        	} else {
        		mainScreenLayout.setOrientation(LinearLayout.VERTICAL); 
        	}
        }
    }
    
    //when the back key is pressed
    public void onBackPressed() {
    	
    	//if a game has started
        if (gameStarted) {
        	
        	//verify the user wants to end the current game
        	AlertDialog endGameDialog = new AlertDialog.Builder(this).create();
        	// Cancel only dismisses; Yes discards the current game by restarting through endGame.
        	endGameDialog.setMessage("Are you sure you want to quit?");
            endGameDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            endGameDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            		endGame();
                }
            });
            endGameDialog.show();
            
        } else { //a game has not yet started, just close like normal
        	// With no game running, back closes the activity.
        	finish();
        }
    }
    
    //create the in-game menu
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Returning false before a game keeps the menu from showing over the main screen; during a
    	// game the game_menu items are handled by onOptionsItemSelected.
    	boolean result;
    	
    	//if the game has started
    	if (gameStarted) {
    		MenuInflater inflater = getMenuInflater();
    		inflater.inflate(R.menu.game_menu, menu);
    		result = true;
    	} else {
    		result = false;
    	}
    	return result;
    }
    
    //when a menu item is selected
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result;
   	
		//switch on the new ids
		switch (item.getItemId()) {
    		
			case R.id.popupsMenuItem:
			
				//generate options dialog for popups
				AlertDialog popupsDialog = new AlertDialog.Builder(this).create();
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.popups_dialog, (ViewGroup) findViewById(R.layout.main));
				popupsDialog.setView(layout);
				popupsDialog.setTitle("Popups");
				// The checkbox is read again in the OK handler, so it is final and captured by
				// that listener.
				final CheckBox popupCheckBox = (CheckBox) layout.findViewById(R.id.popupCheckBox);
				// Default false matches drawCard's default for "popups", so a preference that was
				// never saved shows unchecked and acts as off.
				popupCheckBox.setChecked(gamePreferences.getBoolean("popups", false));
				
				//when the dialog is closed
				popupsDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						//change the user preference accordingly
						SharedPreferences.Editor editor = gamePreferences.edit();
						// commit writes the value before returning; the next drawCard reads it.
						// Cancel leaves the stored value unchanged.
						editor.putBoolean("popups", popupCheckBox.isChecked());
						editor.commit();
					}
				});
				popupsDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});	
				popupsDialog.show();
				result = true;
				break;
			
			case R.id.soundsMenuItem:
			
				//generate option dialog for sounds
				AlertDialog soundsDialog = new AlertDialog.Builder(this).create();
				LayoutInflater inflaterS = getLayoutInflater();
				View layoutS = inflaterS.inflate(R.layout.sounds_dialog, (ViewGroup) findViewById(R.layout.main));
				soundsDialog.setView(layoutS);
				soundsDialog.setTitle("Sounds");
				final CheckBox soundsCheckBox = (CheckBox) layoutS.findViewById(R.id.soundsCheckBox);
				// Sounds default to on, matching drawCard's checks before each playSound.
				soundsCheckBox.setChecked(gamePreferences.getBoolean("sounds", true));
				
				//when dialog is closed
				soundsDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						//change user preference accordingly
						SharedPreferences.Editor editor = gamePreferences.edit();
						// Saved only on OK; the next draw reads the new value.
						editor.putBoolean("sounds", soundsCheckBox.isChecked());
						editor.commit();
					}
				});
				soundsDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				soundsDialog.show();
				result = true;
				break;
				
			// Items outside game_menu fall through to the Activity's default handling.
			default:
				
				//let the superclass handle any other item
				result = super.onOptionsItemSelected(item);
		} 
		return result;
	}
  
    //begin a new game
    private void startNewGame() {
    	
    	//reset the counter and deck
    	counter = 0;
    	// counter returns to 0 so the first draw reads currentDeck[0].
    	int holder = 0;
    	int swapper = 0;
    	// The deck is first filled with 0..51 in order so the shuffle below starts from exactly
    	// one copy of each card.
    	for (holder=0; holder<currentDeck.length; ++holder) {
    		currentDeck[holder] = holder;
    	}
 	
    	//shuffle the deck
    	for (holder=0; holder<currentDeck.length; ++holder) {
    		// Each position is swapped with a random position at or before it (Fisher-Yates), so
    		// every order is equally likely. Because only swaps are made, the deck stays a
    		// permutation of 0..51.
    		swapper = randomGen.nextInt(holder + 1);
    		// Swap example: at holder 5, nextInt(6) might give 2, exchanging positions 5 and 2; at
    		// holder 0 the only choice is 0, a swap with itself.
    		int temp = currentDeck[holder];
    		currentDeck[holder] = currentDeck[swapper];
    		currentDeck[swapper] = temp;
    	}
	
    	//generate a game layout for the current orientation
    	if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
   	    	// The layout follows the measured display, with the landscape ids suffixed Hor; a
   	    	// square display gets the portrait layout.
   	    	setContentView(R.layout.game_horiz);
   	    	currentCard = (ImageView) findViewById(R.id.currentCardHor);
   	    	openBeerBar = (ProgressBar) findViewById(R.id.openBeerBarHor);
   	 		drinkText = (TextView) findViewById(R.id.drinkTextHor);
   	 		ruleText = (TextView) findViewById(R.id.ruleTextHor);
   	 		drawButton = (ImageButton) findViewById(R.id.drawButtonHor);
   	    } else {
   	    	setContentView(R.layout.game);
  	    	currentCard = (ImageView) findViewById(R.id.currentCard);
  	    	openBeerBar = (ProgressBar) findViewById(R.id.openBeerBar);
  	 		drinkText = (TextView) findViewById(R.id.drinkText);
  	 		ruleText = (TextView) findViewById(R.id.ruleText);
  	 		drawButton = (ImageButton) findViewById(R.id.drawButton);
   	    }
    	
    	//set stuff to invisible if it is a King's Cup game
    	if (!isKingsBeer) {
    		// King's Cup hides the bar and drink text, but drawCard still checks the bar's
    		// progress, which only grows in King's Beer.
    		openBeerBar.setVisibility(View.INVISIBLE);
    	}
    	if (!isKingsBeer) {
    		drinkText.setVisibility(View.INVISIBLE);
    	}

    	//set button listener for when card is drawn
    	drawButton.setOnClickListener(new View.OnClickListener() {	
	    	public void onClick(View view) {
	    		drawCard();
	    		}	
	    	});
    	
    	//set text listener for when text box is pressed
    	ruleText.setOnClickListener(new View.OnClickListener() {
        	// Tapping the rule text reopens the last drawn card's rule; before any draw counter is
        	// 0 and the tap is ignored.
        	public void onClick(View v) {
        		if (counter > 0) {
        		displayRuleAlert(currentDeck[counter - 1]);
        		}
        	}
        });
    }
    
    /**
     * Called from the back-press confirmation and from the game-over dialog; it is the only path
     * that takes a started game back to the main screen.
     */
    private void endGame() {
    	
        //force end of Activity and then restart it, resetting the necessary variables
    	finish();
    	// Restarting the activity gives fresh fields (deck, counter, gameStarted, cardPile) and
    	// brings back the main screen.
    	Intent intent = new Intent(this, BetterKings.class);
        startActivity(intent);
    } 
      
    //when draw card is pressed
	private void drawCard() {
	
		//if full deck has been drawn
		if (counter > 51) {
	        
	        	//notify user and end game
			 AlertDialog gameOverDialog = new AlertDialog.Builder(this).create();
		     // Reached on the press after the 52nd card, when counter is 52; no card is read,
		     // which keeps currentDeck[counter] in bounds, and OK restarts through endGame. If the
		     // dialog is dismissed another way, the next press shows it again.
		     gameOverDialog.setTitle("Game Over");
		     gameOverDialog.setMessage("That was a full deck! Better Kings will now start over.");
		     gameOverDialog.setButton("OK", new DialogInterface.OnClickListener() {	
		    	 public void onClick(DialogInterface dialog, int which) {
		        	  	endGame();
		     		 }	
		     	 });
		     	gameOverDialog.show();
		 } else {	
	
			//if the beer is full
			if (openBeerBar.getProgress() == openBeerBar.getMax()) {
		       
				//play the beer drinking sound if sounds are on
		        if (gamePreferences.getBoolean("sounds", true)) {
		         	// A full bar uses up the whole press: the bar empties and a dialog shows, but
		         	// no card is drawn and counter stays the same, so that card is dealt on the
		         	// next press.
		         	soundManager.playSound(2);
		        }
		        
		        //reset the beer and notify user they must drink
		        openBeerBar.setProgress(0);
		        AlertDialog centerBeerDialog = new AlertDialog.Builder(this).create();
		        centerBeerDialog.setTitle("King's Beer");
		        centerBeerDialog.setMessage(getString(R.string.kingsbeer));
		        centerBeerDialog.setButton("OK", new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int which) {
		        		dialog.cancel();
		        		}	
		        	});
		        centerBeerDialog.show();
	        
			} else {
	 	    
	 	    	//load the next drawn card and rotate it -10 to +10 degrees
	 	    	Bitmap cardImage = BitmapFactory.decodeResource(getResources(), matchCardImage(currentDeck[counter]));
	 	    	// A scale of 1.0 leaves the size as it is; only the rotation changes the image.
	 	    	Matrix matrix = new Matrix();
	 	    	matrix.postScale((float)1.0, (float)1.0);
	         	// Angle example: Math.random() of 0.25 gives -10 + 5 = -5 degrees; the range runs
	         	// from -10 up to, but not including, +10.
	         	matrix.postRotate((float) (-10.0 + (Math.random()*20.0)));
	         	// With a rotation in the matrix, the returned bitmap is sized to the tilted card's
	         	// bounding box, so it can be larger than the source image.
	         	Bitmap rotatedCardImage = Bitmap.createBitmap(cardImage, 0, 0, cardImage.getWidth(), cardImage.getHeight(), matrix, true);
	         	
	         	//merge the previous cards with the current card
	         	Bitmap bmOverlay = Bitmap.createBitmap(326, 440, cardImage.getConfig());
	         	// A fresh 326x440 canvas receives the old pile first and the new card on top at
	         	// (0, 0); anything past those bounds is clipped, and on the first draw the pile
	         	// underneath is only the 1x1 bitmap.
	         	Canvas canvas = new Canvas(bmOverlay);
	         	canvas.drawBitmap(cardPile, new Matrix(), null);
	         	canvas.drawBitmap(rotatedCardImage, 0, 0, null);
	         	// The old pile bitmap is dropped here, so the stack always lives in one image of
	         	// fixed size however many cards are drawn.
	         	cardPile = bmOverlay;
	         	currentCard.setImageBitmap(cardPile);
	         	
	         	//play the glass clinking sound if sounds are on
	         	if (gamePreferences.getBoolean("sounds", true)) {
	            	soundManager.playSound(1);
	            }
	
	            //display the rule if popups are on
	         	if (gamePreferences.getBoolean("popups", false)) {
	        	    // Reads currentDeck[counter] before counter is incremented below, so the
	        	    // popup, image and rule text all describe the same card.
	        	    displayRuleAlert(currentDeck[counter]);
	            }
	          	
	         	//display the rule in the textbox
	         	ruleText.setText(matchCardRule(currentDeck[counter]));
	           
	         	//increase the beer progress bar by a random 1 or 2
	         	if (isKingsBeer) {
	         		// Math.random() is in [0, 1), so this is 1 or 2: 0.3 gives (int) 1.6 = 1, 0.7
	         		// gives (int) 2.4 = 2. setProgress caps at the bar's max, so a step of 2 near
	         		// the top still lands exactly on max for the equality check on the next press.
	         		int beerHolder = (int) (1 + (2*Math.random()));
	        	 	openBeerBar.setProgress(openBeerBar.getProgress() + beerHolder);
	         	}
	         	
	         	//increase the counter for the current card
	         	counter++;
	        }
		}
	}
    
	//displays the rules for the current card from the popup dialog
	private void displayRuleAlert(int card) {
	    	// Shows the rule for a given card value; used both for popups on draw and for taps on
	    	// the rule text, so it takes the value instead of reading counter.
	    	AlertDialog infoDialog = new AlertDialog.Builder(this).create();
	    	infoDialog.setTitle("Rule Info");
	    	infoDialog.setMessage(matchCardRule(card));
	    	infoDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	        		dialog.cancel();
	        		}	
	        	});
	    	infoDialog.show();
	}
	
	//returns the correct resource id based upon the currently drawn number, referencing the deck array
	private int matchCardImage(int deckOrder) {
	    	
		    // A value outside 0..51 matches no branch and returns this initial number unchanged.
		    int cardImageId = 343;
	    	
		    // Example: 27 is 2 * 13 + 1, the second rank of the third suit, so it maps to
		    // threehearts.
		    if (deckOrder == 0) {
	    		cardImageId = R.drawable.twospades;
	    	} else if (deckOrder == 1) {
	    		cardImageId = R.drawable.threespades;
	    	} else if (deckOrder == 2) {
	    		cardImageId = R.drawable.fourspades;
	    	} else if (deckOrder == 3) {
	    		cardImageId = R.drawable.fivespades;
	    	} else if (deckOrder == 4) {
	    		cardImageId = R.drawable.sixspades;
	    	} else if (deckOrder == 5) {
	    		cardImageId = R.drawable.sevenspades;
	    	} else if (deckOrder == 6) {
	    		cardImageId = R.drawable.eightspades;
	    	} else if (deckOrder == 7) {
	    		cardImageId = R.drawable.ninespades;
	    	} else if (deckOrder == 8) {
	    		cardImageId = R.drawable.tenspades;
	    	} else if (deckOrder == 9) {
	    		cardImageId = R.drawable.jackspades;
	    	} else if (deckOrder == 10) {
	    		cardImageId = R.drawable.queenspades;
	    	} else if (deckOrder == 11) {
	    		cardImageId = R.drawable.kingspades;
	    	} else if (deckOrder == 12) {
	    		cardImageId = R.drawable.acespades;
	    	} else if (deckOrder == 13) {
	    		cardImageId = R.drawable.twoclubs;
	    	} else if (deckOrder == 14) {
	    		cardImageId = R.drawable.threeclubs;
	    	} else if (deckOrder == 15) {
	    		cardImageId = R.drawable.fourclubs;
	    	} else if (deckOrder == 16) {
	    		cardImageId = R.drawable.fiveclubs;
	    	} else if (deckOrder == 17) {
	    		cardImageId = R.drawable.sixclubs;
	    	} else if (deckOrder == 18) {
	    		cardImageId = R.drawable.sevenclubs;
	    	} else if (deckOrder == 19) {
	    		cardImageId = R.drawable.eightclubs;
	    	} else if (deckOrder == 20) {
	    		cardImageId = R.drawable.nineclubs;
	    	} else if (deckOrder == 21) {
	    		cardImageId = R.drawable.tenclubs;
	    	} else if (deckOrder == 22) {
	    		cardImageId = R.drawable.jackclubs;
	    	} else if (deckOrder == 23) {
	    		cardImageId = R.drawable.queenclubs;
	    	} else if (deckOrder == 24) {
	    		cardImageId = R.drawable.kingclubs;
	    	} else if (deckOrder == 25) {
	    		cardImageId = R.drawable.aceclubs;
	    	} else if (deckOrder == 26) {
	    		cardImageId = R.drawable.twohearts;
	    	} else if (deckOrder == 27) {
	    		cardImageId = R.drawable.threehearts;
	    	} else if (deckOrder == 28) {
	    		cardImageId = R.drawable.fourhearts;
	    	} else if (deckOrder == 29) {
	    		cardImageId = R.drawable.fivehearts;
	    	} else if (deckOrder == 30) {
	    		cardImageId = R.drawable.sixhearts;
	    	} else if (deckOrder == 31) {
	    		cardImageId = R.drawable.sevenhearts;
	    	} else if (deckOrder == 32) {
	    		cardImageId = R.drawable.eighthearts;
	    	} else if (deckOrder == 33) {
	    		cardImageId = R.drawable.ninehearts;
	    	} else if (deckOrder == 34) {
	    		cardImageId = R.drawable.tenhearts;
	    	} else if (deckOrder == 35) {
	    		cardImageId = R.drawable.jackhearts;
	    	} else if (deckOrder == 36) {
	    		cardImageId = R.drawable.queenhearts;
	    	} else if (deckOrder == 37) {
	    		cardImageId = R.drawable.kinghearts;
	    	} else if (deckOrder == 38) {
	    		cardImageId = R.drawable.acehearts;
	    	} else if (deckOrder == 39) {
	    		cardImageId = R.drawable.twodiamonds;
	    	} else if (deckOrder == 40) {
	    		cardImageId = R.drawable.threediamonds;
	    	} else if (deckOrder == 41) {
	    		cardImageId = R.drawable.fourdiamonds;
	    	} else if (deckOrder == 42) {
	    		cardImageId = R.drawable.fivediamonds;
	    	} else if (deckOrder == 43) {
	    		cardImageId = R.drawable.sixdiamonds;
	    	} else if (deckOrder == 44) {
	    		cardImageId = R.drawable.sevendiamonds;
	    	} else if (deckOrder == 45) {
	    		cardImageId = R.drawable.eightdiamonds;
	    	} else if (deckOrder == 46) {
	    		cardImageId = R.drawable.ninediamonds;
	    	} else if (deckOrder == 47) {
	    		cardImageId = R.drawable.tendiamonds;
	    	} else if (deckOrder == 48) {
	    		cardImageId = R.drawable.jackdiamonds;
	    	} else if (deckOrder == 49) {
	    		cardImageId = R.drawable.queendiamonds;
	    	} else if (deckOrder == 50) {
	    		cardImageId = R.drawable.kingdiamonds;
	    	} else if (deckOrder == 51) {
	    		cardImageId = R.drawable.acediamonds;
	    	} 
	    	
	    	return cardImageId;
	    }
	   
	 //returns the rule text for the drawn card
 	 private String matchCardRule(int deckOrder) {
 	    
 		 // Returned for any value outside 0..51.
 		 String result = "Deck order out of sync.";
 	    
 		 // Cards of one rank are 13 apart, so each branch lists one value per suit; 40 (three of
 		 // diamonds) gives the same text as 1 (three of spades). The | operator evaluates all four
 		 // tests, which gives the same result as || here.
 		 if ((deckOrder == 0) | (deckOrder == 13) | (deckOrder == 26) | (deckOrder == 39)) {
 	    	result = getString(R.string.you);
 		 } else if ((deckOrder == 1) | (deckOrder == 14) | (deckOrder == 27) | (deckOrder == 40)) {
 			 result = getString(R.string.me);
 		 } else if ((deckOrder == 2) | (deckOrder == 15) | (deckOrder == 28) | (deckOrder == 41)) {
 			 result = getString(R.string.whores);
 		 } else if ((deckOrder == 3) | (deckOrder == 16) | (deckOrder == 29) | (deckOrder == 42)) {
 			 result = getString(R.string.handjive);
 		 } else if ((deckOrder == 4) | (deckOrder == 17) | (deckOrder == 30) | (deckOrder == 43)) {
 			 result = getString(R.string.dicks);
 		 } else if ((deckOrder == 5) | (deckOrder == 18) | (deckOrder == 31) | (deckOrder == 44)) {
 			 result = getString(R.string.heaven);
 		 } else if ((deckOrder == 6) | (deckOrder == 19) | (deckOrder == 32) | (deckOrder == 45)) {
 			 result = getString(R.string.mate);
 		 } else if ((deckOrder == 7) | (deckOrder == 20) | (deckOrder == 33) | (deckOrder == 46)) {
 			 result = getString(R.string.rhymetime);
 		 } else if ((deckOrder == 8) | (deckOrder == 21) | (deckOrder == 34) | (deckOrder == 47)) {
 			 result = getString(R.string.thumbmaster);
 		 } else if ((deckOrder == 9) | (deckOrder == 22) | (deckOrder == 35) | (deckOrder == 48)) {
 			 result = getString(R.string.categories);
 		 } else if ((deckOrder == 10) | (deckOrder == 23) | (deckOrder == 36) | (deckOrder == 49)) {
 			 result = getString(R.string.questionmaster);
 		 } else if ((deckOrder == 11) | (deckOrder == 24) | (deckOrder == 37) | (deckOrder == 50)) {
 			 // Kings are the only rank whose rule depends on the mode chosen at game start.
 			 if (isKingsBeer) {
 			     result = getString(R.string.makerule);
 			 } else {
 				 result = getString(R.string.kingscup);
 			 }
		 } else if ((deckOrder == 12) | (deckOrder == 25) | (deckOrder == 38) | (deckOrder == 51)) {
 			 // Aces are values 12, 25, 38 and 51, the last rank of each suit.
 			 result = getString(R.string.waterfall);
 		 } 
	   
 		 return result;
 	}
 	
 	//returns the current phone screen orientation
 	public int getScreenOrientation() {
	    	
	    	// Compares the default display's pixel width and height, so the result follows the
	    	// actual screen size; for example 480x800 gives portrait, 800x480 landscape, and equal
	    	// sides square.
	    	int result;
	    	Display display = getWindowManager().getDefaultDisplay();
		    if(display.getWidth()==display.getHeight()) {
		        result = Configuration.ORIENTATION_SQUARE;
		    } else { 
		        if(display.getWidth() < display.getHeight()) {
		            result = Configuration.ORIENTATION_PORTRAIT;
		        }else {
		        	result = Configuration.ORIENTATION_LANDSCAPE;
		        }
		    }
		    return result; 
	    }
}
