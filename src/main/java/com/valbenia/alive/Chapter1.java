/*
 * Runs the first chapter as a series of steps driven by the integer field state. The Go On button
 * calls advanceStory, which bumps state and sets the text, button labels and visibility for that
 * step. The two option buttons only show a reply for the current step. The persistent record is
 * reached through RecordManagement.self, which onCreate prepares before any step runs. It receives
 * the empathic choice at step 3 and the finishing day at step 6, and step 7 hands control to the
 * Prologue activity and closes this one.
 */
package com.valbenia.alive;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.GregorianCalendar;

public class Chapter1 extends Activity {

	Button btOption1, btOption2, btGoOn;
	AnimatedTextView atvText;

	/**
	 * Starts at -1 so the advanceStory call in onCreate lands on step 0; it is kept only in this
	 * instance, so a recreated activity starts the story over.
	 */
	int state = -1;
	boolean option1 =false, option2 =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must run before any step, since the handlers and advanceStory reach the record through
		// the static RecordManagement.self.
		RecordManagement.getInstance(getApplicationContext());

		btOption1 = (Button) findViewById(R.id.btOption1);
		btOption2 = (Button) findViewById(R.id.btOption2);
		btGoOn = (Button) findViewById(R.id.btGoOn);
		atvText = (AnimatedTextView) findViewById(R.id.atvText);
		
		atvText.setCharacterDelay(50);
		atvText.setTextColor(Color.argb(255, 0, 255, 0));		
		atvText.animateText(getResources().getString(R.string.newtransmission));
		
		// Moves state from -1 to 0, which hides the option buttons until step 1.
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
	 * Leaves state unchanged and only shows the first option's reply; in steps 0, 5 and 6 no case
	 * matches and a press does nothing.
	 */
	public void answerForButton1() {		
		switch(state) {
		case 1:
			atvText.animateText(getResourceString(R.string.chapter1answer11));			
			break;
		case 2:
			atvText.animateText(getResourceString(R.string.chapter1answer21));			
			break;
		case 3:
			atvText.animateText(getResourceString(R.string.chapter1answer31));
			// Step 3 records the choice and hides both options so only one answer is given; step 4
			// makes them visible again.
			RecordManagement.self.saveEmpathic(false);
			btOption1.setVisibility(View.GONE);
			btOption2.setVisibility(View.GONE);
			break;
		case 4:
			atvText.animateText(getResourceString(R.string.chapter1answer41));			
			break;
		}
		
	}
	
	public void answerForButton2() {		
		switch(state) {
		case 1:
			atvText.animateText(getResourceString(R.string.chapter1answer12));			
			break;
		case 2:
			atvText.animateText(getResourceString(R.string.chapter1answer22));			
			break;
		case 3:
			atvText.animateText(getResourceString(R.string.chapter1answer32));		
			// The second option stores the opposite value from the first.
			RecordManagement.self.saveEmpathic(true);
			btOption1.setVisibility(View.GONE);
			btOption2.setVisibility(View.GONE);
			break;
		case 4:
			atvText.animateText(getResourceString(R.string.chapter1answer42));			
			break;
		}
		
	}
	
	// Moves the story one step further; each state sets up text and buttons
	public void advanceStory() {
		// Each Go On press advances exactly one step; for example the fourth press after onCreate
		// moves state from 3 to 4.
		state ++;	

		switch(state) {
		case 0:
			atvText.animateText(getResourceString(R.string.newtransmission));
			btOption1.setVisibility(View.INVISIBLE);
			btOption2.setVisibility(View.INVISIBLE);
			btGoOn.setText(getResourceString(R.string.patchit));
			break;
		case 1:
			// From step 1 on, the text switches away from the green opening colour set in
			// onCreate.
			atvText.setTextColor(Color.argb(255, 50, 170, 255));
			btOption1.setVisibility(View.VISIBLE);
			btOption2.setVisibility(View.VISIBLE);
			btGoOn.setText(getResourceString(R.string.accept));
			atvText.animateText(getResourceString(R.string.chapter1statement1));
			btOption1.setText(getResourceString(R.string.chapter1question11));
			btOption2.setText(getResourceString(R.string.chapter1question12));			
			break;
		case 2:
			atvText.animateText(getResourceString(R.string.chapter1statement2));
			btOption1.setText(getResourceString(R.string.chapter1question21));
			btOption2.setText(getResourceString(R.string.chapter1question22));
			break;
		case 3:
			atvText.animateText(getResourceString(R.string.chapter1statement3));
			btOption1.setText(getResourceString(R.string.chapter1question31));
			btOption2.setText(getResourceString(R.string.chapter1question32));
			break;
		case 4:
			btOption1.setVisibility(View.VISIBLE);
			btOption2.setVisibility(View.VISIBLE);
			atvText.animateText(getResourceString(R.string.chapter1statement4));
			btOption1.setText(getResourceString(R.string.chapter1question41));
			btOption2.setText(getResourceString(R.string.chapter1question42));
			break;
		case 5:
			atvText.animateText(getResourceString(R.string.chapter1statement5));
			btOption1.setVisibility(View.INVISIBLE);
			btOption2.setVisibility(View.INVISIBLE);
			btGoOn.setText(getResourceString(R.string.goodluck));
			break;		
		case 6:
			atvText.animateText(getResourceString(R.string.chapter1statement6));
			btGoOn.setText(getResourceString(R.string.goodbye));
			// Stores today's day of the year as a string, for example "45", which ChapterManager
			// reads to decide when the next chapter may play.
			RecordManagement.self.saveEndChapter1(
					String.valueOf(GregorianCalendar
							.getInstance().get(GregorianCalendar.DAY_OF_YEAR)));			
			break;	
		case 7:
			Intent intent2 = new Intent(getApplicationContext(), Prologue.class);
			startActivity(intent2);
			// finish removes this chapter so Back does not return to it from the Prologue.
			finish();
			break;	
		}		

		

	}
}
