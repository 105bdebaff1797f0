/*
 * A RelativeLayout that stays empty until one of its init methods runs, since the constructors
 * only pass their arguments to the superclass. Each init method inflates the continue_button
 * layout, finds its Button, styles it (text size, bold font from the application object, padding,
 * compound drawables, background, text colour) and appends the inflated view as a child. The
 * methods differ in icon placement, padding, background and whether the title is shown as given or
 * looked up as a label key through DBHelper with the saved language code. Several also read the
 * saved country code, falling back to "en", and load that country's colours from the database.
 */
package com.dalsalor.pregapp.CommonFunctions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalsalor.pregapp.Objects.ColorsObject;
import com.dalsalor.pregapp.R;

import java.util.ArrayList;

public class MyButton extends RelativeLayout {
	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyButton(Context context) {
		super(context);
	}

	/**
	 * Shows the title as passed, with no translation lookup, on a transparent background,
	 * left-aligned with the left icon beside it.
	 */
	public void  initViewWithTextAndLeftIconSwitch(String title,
			Drawable drawableBackground, Drawable drawableLeft) {
		View v = inflate(getContext(), R.layout.continue_button, null);
		String countryCode = CommonFunction.getValueSaved("countryCode",
				getContext());

		// An empty saved country code falls back to "en" before the colour query.
		if (countryCode.equals("")) {
			countryCode = "en";
		}
		DBHelper mydb = new DBHelper(getContext());
		ArrayList<ColorsObject> colorsobject = mydb
				.getAllColors(countryCode);
		CommonFunction cm = new CommonFunction();

		Button continuebutton = (Button) v
				.findViewById(R.id.button_continue_button);
		
		continuebutton.setTextSize(15);
		// The cast requires the application context to be MyApplication; any other application
		// class makes this throw a ClassCastException.
		continuebutton.setTypeface(((MyApplication)getContext().getApplicationContext()).getArialBoldFont());
		// Colour 0 is fully transparent, so whatever lies behind the button shows through.
		continuebutton.setBackgroundColor(0);
		continuebutton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Padding order is left, top, right, bottom in pixels, so only the right edge gets 20.
		continuebutton.setPadding(0,0, 20, 0);	
		continuebutton.setCompoundDrawablePadding(20);
		continuebutton.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
		continuebutton.setText(title);
		// A null transformation method stops the button from transforming its text (for example
		// into all caps), so the title keeps the case it was given.
		continuebutton.setTransformationMethod(null);
		continuebutton.setTextColor(getContext().getResources().getColor(R.color.colortext));

		// addView appends, so calling an init method twice on the same instance stacks two
		// buttons.
		addView(v);		
	}
	
	
	
	
	/**
	 * Here the title is a label key: the shown text is its translation for the saved language
	 * code, with the icon on the left and the normal continue background.
	 */
	public void initViewWithTextAndLeftIcon(String title,
			Drawable drawableBackground, Drawable drawableLeft) {
		View v = inflate(getContext(), R.layout.continue_button, null);
		String countryCode = CommonFunction.getValueSaved("countryCode",
				getContext());

		if (countryCode.equals("")) {
			countryCode = "en";
		}
		DBHelper mydb = new DBHelper(getContext());
		ArrayList<ColorsObject> colorsobject = mydb
				.getAllColors(countryCode);
		CommonFunction cm = new CommonFunction();

		Button continuebutton = (Button) v
				.findViewById(R.id.button_continue_button);
		// Unlike the country code, the language code gets no fallback and is passed to the lookup
		// as read.
		String languageCode=CommonFunction.getValueSaved("languageCode", getContext());
		
		continuebutton.setTextSize(15);
		continuebutton.setTypeface(((MyApplication) getContext().getApplicationContext()).getArialBoldFont());
		continuebutton.setPadding(30, 0, 0, 0);	
		continuebutton.setCompoundDrawablePadding(30);
		continuebutton.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
		continuebutton.setBackgroundResource(R.drawable.continuebackgroundnormal);
		continuebutton.setText(mydb.getLabelsTranslationFromLanguage(languageCode,title));
		continuebutton.setTextColor(getContext().getResources().getColor(R.color.colortext));
		
		continuebutton.setTransformationMethod(null);
		addView(v);

	}

	/**
	 * Places only the right-hand icon at the button's end, with 30 px right padding and the
	 * translated title.
	 */
	public void initViewWithText(String title,
			Drawable drawableLeft, Drawable drawableRight) {
		View v = inflate(getContext(), R.layout.continue_button, null);
		String countryCode = CommonFunction.getValueSaved("countryCode",
				getContext());
		if (countryCode.equals("")) {
			countryCode = "en";
		}
		DBHelper mydb = new DBHelper(getContext());
		String languageCode=CommonFunction.getValueSaved("languageCode", getContext());
		ArrayList<ColorsObject> colorsobject = mydb
				.getAllColors(countryCode);

		Button continuebutton = (Button) v
				.findViewById(R.id.button_continue_button);
		
		continuebutton.setTextSize(15);
		continuebutton.setTypeface(((MyApplication) getContext().getApplicationContext()).getArialBoldFont());
		continuebutton.setPadding(0, 0, 30, 0);	
		continuebutton.setCompoundDrawablePadding(30);
		// The drawables are given in left, top, right, bottom order, so only drawableRight is
		// drawn.
		continuebutton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
		continuebutton.setBackgroundResource(R.drawable.continuebackgroundnormal);
		continuebutton.setText(mydb.getLabelsTranslationFromLanguage(languageCode, title));
		continuebutton.setTextColor(getContext().getResources().getColor(R.color.colortext));
		continuebutton.setTransformationMethod(null);
		addView(v);
		
	}

	/**
	 * Same arrangement as initViewWithText, but with smaller text (11 instead of 15) and the
	 * confirm background.
	 */
	public void initSaveDepositViewWithText(String title,
			Drawable drawableLeft, Drawable drawableRight) {
		View v = inflate(getContext(), R.layout.continue_button, null);
		String countryCode = CommonFunction.getValueSaved("countryCode",
				getContext());

		if (countryCode.equals("")) {
			countryCode = "en";
		}
		DBHelper mydb = new DBHelper(getContext());
		String languageCode=CommonFunction.getValueSaved("languageCode", getContext());
		ArrayList<ColorsObject> colorsobject = mydb
				.getAllColors(countryCode);

		Button continuebutton = (Button) v
				.findViewById(R.id.button_continue_button);
		continuebutton.setTextSize(11);		
		continuebutton.setTypeface(((MyApplication) getContext().getApplicationContext()).getArialBoldFont());
		continuebutton.setTransformationMethod(null);
		continuebutton.setPadding(0, 0, 30, 0);	
		continuebutton.setCompoundDrawablePadding(30);
		continuebutton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
		continuebutton.setBackgroundResource(R.drawable.confirmbackground);		
		continuebutton.setText(mydb.getLabelsTranslationFromLanguage(languageCode, title));
		continuebutton.setTextColor(getContext().getResources().getColor(R.color.colortext));
		addView(v);
	}
	
	/**
	 * Draws both icons, left and right, with 40 px left and 30 px right padding; the title is
	 * shown as given, not translated.
	 */
	public void initViewWithTextRightAndLeftIcon(String title,
			Drawable drawableLeft, Drawable drawableRight) {
		View v = inflate(getContext(), R.layout.continue_button, null);
		String countryCode = CommonFunction.getValueSaved("countryCode",
				getContext());

		if (countryCode.equals("")) {
			countryCode = "en";
		}
		DBHelper mydb = new DBHelper(getContext());
		String languageCode=CommonFunction.getValueSaved("languageCode", getContext());
		ArrayList<ColorsObject> colorsobject = mydb
				.getAllColors(countryCode);
		CommonFunction cm = new CommonFunction();

		Button continuebutton = (Button) v
				.findViewById(R.id.button_continue_button);
		
		continuebutton.setTextSize(15);
		continuebutton.setTypeface(((MyApplication) getContext().getApplicationContext()).getArialBoldFont());
		continuebutton.setTransformationMethod(null);
		continuebutton.setPadding(40, 0, 30, 0);	
		continuebutton.setCompoundDrawablePadding(30);
		continuebutton.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
		continuebutton.setBackgroundResource(R.drawable.continuebackgroundnormal);
		continuebutton.setText(title);
		continuebutton.setTextColor(getContext().getResources().getColor(R.color.colortext));
		addView(v);
	}
	
	/**
	 * Builds a colour-driven variant: fill, text and border colours are looked up by name in the
	 * loaded colour list and parsed with Color.parseColor, which throws IllegalArgumentException
	 * if a looked-up value is not a colour string it recognises.
	 */
	private void initView() {
		View v = inflate(getContext(), R.layout.continue_button, null);

		String countryCode = CommonFunction.getValueSaved("countryCode",
				getContext());

		if (countryCode.equals("")) {
			countryCode = "en";
		}

		DBHelper mydb = new DBHelper(getContext());
		ArrayList<ColorsObject> colorsobject = mydb
				.getAllColors(countryCode);
		CommonFunction cm = new CommonFunction();
		String buttonbackground = cm.getColorFromName(colorsobject,
				"buttonbackground");
		String buttoncolor = cm.getColorFromName(colorsobject, "white");

		String buttonborder = cm.getColorFromName(colorsobject, "buttonborder");

		Button continuebutton = (Button) v
				.findViewById(R.id.button_continue_button);

		continuebutton.setBackgroundColor(Color.parseColor(buttonbackground));
		continuebutton.setTextColor(Color.parseColor(buttoncolor));

		continuebutton.setTextSize(25);
		Typeface tf = CommonFunction.getFont("Myriad-Pro-Bold.ttf");

		continuebutton.setTypeface(tf);
		continuebutton.setTransformationMethod(null);
		// The GradientDrawable supplies the rounded, bordered background that is set below.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(buttonbackground)); // Changes this
															// drawable to use a
															// single color
															// instead of a
															// gradient
		gd.setCornerRadius(5);
		// The border is 3 px wide, drawn in the looked-up border colour around the 5 px rounded
		// corners.
		gd.setStroke(3, Color.parseColor(buttonborder));

		// This drawable replaces the flat background colour set earlier, so the visible fill,
		// corners and border all come from gd.
		continuebutton.setBackgroundDrawable(gd);
		addView(v);

	}

}
