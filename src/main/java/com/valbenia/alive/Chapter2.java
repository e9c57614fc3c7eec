/*
 * Runs the second chapter as a numbered sequence of steps held in the field state. Go On and
 * several dialog OK buttons call advanceStory to move one step and set the text, labels and
 * visibility. Unlike the first chapter, some option presses also move the story on or end it. In
 * steps 5 to 8 an option can open a warning dialog, finish the activity, or save the merciful
 * choice and advance. Step 9 reads that choice back from RecordManagement.self to pick the closing
 * text and saves the day the chapter ended, and step 10 opens the Prologue activity and closes
 * this one.
 */
package com.valbenia.alive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.GregorianCalendar;

public class Chapter2 extends Activity {

	Button btOption1, btOption2, btGoOn;
	AnimatedTextView atvText;

	/**
	 * Begins at -1 so onCreate's advanceStory call reaches step 0; it is not saved across
	 * instances, so finishing and relaunching the activity replays from step 0.
	 */
	int state = -1;
	boolean option1 =false, option2 =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Prepares RecordManagement.self, which the merciful and end-day calls below use.
		RecordManagement.getInstance(getApplicationContext());

		btOption1 = (Button) findViewById(R.id.btOption1);
		btOption2 = (Button) findViewById(R.id.btOption2);
		btGoOn = (Button) findViewById(R.id.btGoOn);
		atvText = (AnimatedTextView) findViewById(R.id.atvText);
		
		atvText.setCharacterDelay(50);
		atvText.setTextColor(Color.argb(255, 0, 255, 0));		
		atvText.animateText(getResources().getString(R.string.newtransmission));
		
		advanceStory();
		
		btOption1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answerForButton1();

			}
		});
		btOption2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answerForButton2();
			}
		});
		
		btGoOn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				advanceStory();						
			}
		});
	}

	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main,
					container, false);
			return rootView;
		}
	}
	
	private String getResourceString(int id) {
		return getResources().getString(id);
	}
	
	/**
	 * Step 3 has no case because its dialog hides the options; in steps 1, 2, 4, 5 and 7 a press
	 * only shows a reply and keeps state.
	 */
	public void answerForButton1() {		
		switch(state) {
		case 1:
			atvText.animateText(getResourceString(R.string.chapter2answer11));			
			break;
		case 2:
			atvText.animateText(getResourceString(R.string.chapter2answer21));			
			break;
		case 4:
			atvText.animateText(getResourceString(R.string.chapter2answer41));			
			break;
		case 5:
			atvText.animateText(getResourceString(R.string.chapter2answer51));			
			break;
		case 6:
			// Step 6 shows a non-cancelable warning whose OK is the only way on, since Go On is
			// hidden in this step.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getResourceString(R.string.warning));
			alert.setMessage(getResourceString(R.string.chapter2answer61));
			alert.setCancelable(false);
			alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					advanceStory();
				}
			});			
			alert.show();
			break;
		case 7:
			atvText.animateText(getResourceString(R.string.chapter2answer71));
			break;
		case 8:
			// Saves the choice before advancing, because step 9 reads it back with loadMerciful to
			// choose its text.
			RecordManagement.self.saveMerciful(true);
			advanceStory();			
		}		
	}
	
	/**
	 * The second option ends the chapter early at steps 5 and 6 by finishing the activity without
	 * saving anything, and at step 7 it offers a dialog that either continues or quits.
	 */
	public void answerForButton2() {		
		switch(state) {
		case 1:
			atvText.animateText(getResourceString(R.string.chapter2answer12));			
			break;
		case 2:
			atvText.animateText(getResourceString(R.string.chapter2answer22));			
			break;
		case 4:
			atvText.animateText(getResourceString(R.string.chapter2answer42));			
			break;
		case 5:
			finish();
			break;
		case 6:
			finish();
			break;
		case 7:
			AlertDialog.Builder virusalert = new AlertDialog.Builder(this);
			virusalert.setTitle(getResourceString(R.string.warning));
			virusalert.setMessage(getResourceString(R.string.chapter2answer72));
			virusalert.setCancelable(false);
			virusalert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					advanceStory();
				}
			});
			// Cancel shows a short toast and finishes, so the chapter stops at step 7.
			virusalert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), getResourceString(R.string.programstopped),Toast.LENGTH_SHORT).show();								
					finish();
				}			
			});
			virusalert.show();
			break;
		case 8:
			// The advanceStory call below reaches step 9, which reads the false saved here and
			// animates this same reply again with the delete label.
			atvText.animateText(getResourceString(R.string.chapter2answer82));							
			RecordManagement.self.saveMerciful(false);
			advanceStory();			
		}		
	}
	
	// Moves the story one step further; each state sets up text, dialogs and buttons
	public void advanceStory() {
		// This is called from dialog OK buttons and option handlers as well as Go On, so every
		// path through the chapter runs through the same numbered steps.
		state ++;	

		switch(state) {
		case 0:
			atvText.animateText(getResourceString(R.string.newtransmission));
			btOption1.setVisibility(View.INVISIBLE);
			btOption2.setVisibility(View.INVISIBLE);
			btGoOn.setText(getResourceString(R.string.patchit));
			break;
		case 1:
			atvText.setTextColor(Color.argb(255, 200, 255, 255));		
			btOption1.setVisibility(View.VISIBLE);
			btOption2.setVisibility(View.VISIBLE);
			btGoOn.setText(getResourceString(R.string.accept));
			atvText.animateText(getResourceString(R.string.chapter2statement1));
			btOption1.setText(getResourceString(R.string.chapter2question11));
			btOption2.setText(getResourceString(R.string.chapter2question12));			
			break;
		case 2:
			atvText.animateText(getResourceString(R.string.chapter2statement2));
			btOption1.setText(getResourceString(R.string.chapter2question21));
			btOption2.setText(getResourceString(R.string.chapter2question22));
			break;
		case 3:
			// The dialog cannot be cancelled and all three buttons are hidden, so its OK press,
			// which calls advanceStory, is the only way from step 3 to step 4.
			AlertDialog.Builder virusalert = new AlertDialog.Builder(this);
			virusalert.setTitle(getResourceString(R.string.warning));
			virusalert.setCancelable(false);
			virusalert.setMessage(getResourceString(R.string.chapter2statement3));
			virusalert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					advanceStory();
				}
			});
			virusalert.show();
			btOption1.setVisibility(View.INVISIBLE);
			btOption2.setVisibility(View.INVISIBLE);
			btGoOn.setVisibility(View.INVISIBLE);
			break;
		case 4:
			// Step 4 restores every button hidden in step 3 and turns the text red.
			atvText.setTextColor(Color.argb(255, 255, 0, 0));
			btOption1.setVisibility(View.VISIBLE);
			btOption2.setVisibility(View.VISIBLE);
			btGoOn.setVisibility(View.VISIBLE);
			atvText.animateText(getResourceString(R.string.chapter2statement4));
			btOption1.setText(getResourceString(R.string.chapter2question41));
			btOption2.setText(getResourceString(R.string.chapter2question42));
			break;
		case 5:
			atvText.animateText(getResourceString(R.string.chapter2statement5));
			btOption1.setText(getResourceString(R.string.chapter2question51));
			btOption2.setText(getResourceString(R.string.chapter2question52));
			break;		
		case 6:
			atvText.animateText(getResourceString(R.string.chapter2statement6));
			btOption1.setText(getResourceString(R.string.chapter2question61));
			btOption2.setText(getResourceString(R.string.chapter2question62));					
			// Go On stays hidden through steps 6 to 8, so only the options move the story forward.
			btGoOn.setVisibility(View.INVISIBLE);
			break;	
		case 7:
			atvText.animateText(getResourceString(R.string.chapter2statement7));
			btOption1.setText(getResourceString(R.string.chapter2question71));
			btOption2.setText(getResourceString(R.string.chapter2question72));
			btGoOn.setVisibility(View.INVISIBLE);
			break;	
		case 8:
			btGoOn.setVisibility(View.INVISIBLE);
			atvText.animateText(getResourceString(R.string.chapter2statement8));
			btOption1.setText(getResourceString(R.string.chapter2question81));
			btOption2.setText(getResourceString(R.string.chapter2question82));
			// The label is set while Go On is hidden; step 9 sets it again before making Go On
			// visible.
			btGoOn.setText(getResourceString(R.string.goodbye));
			break;	
		case 9:
			btOption1.setVisibility(View.INVISIBLE);
			btOption2.setVisibility(View.INVISIBLE);
			// Example: after option one at step 8 the saved value is true, so the closing text is
			// the merciful reply and Go On reads goodbye; otherwise it reads delete.
			if(RecordManagement.self.loadMerciful()) {
				atvText.animateText(getResourceString(R.string.chapter2answer81));	
				btGoOn.setText(getResourceString(R.string.goodbye));			
			}
			else {
				atvText.animateText(getResourceString(R.string.chapter2answer82));	
				btGoOn.setText(getResourceString(R.string.delete));			
			}		
			// Stores today's day of the year as a string; ChapterManager compares it with the
			// current day before letting the third chapter play.
			RecordManagement.self.saveEndChapter2(
					String.valueOf(GregorianCalendar
							.getInstance().get(GregorianCalendar.DAY_OF_YEAR)));
			btGoOn.setVisibility(View.VISIBLE);
			break;			
		case 10:
			// Pressing Go On at step 9 lands here, opening the Prologue and finishing this
			// activity so it is not left on the back stack.
			Intent intent2 = new Intent(getApplicationContext(), Prologue.class);
			startActivity(intent2);
			finish();
			break;	
		}		

		

	}
}
