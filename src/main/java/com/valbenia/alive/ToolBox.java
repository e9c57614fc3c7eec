/*
 * Static helpers for an Android app, sharing no state. They set layout weights on views placed in
 * a LinearLayout, send implicit intents to a browser, dialer, mail app or map app, start
 * AsyncTasks, hide the soft keyboard, judge whether the active network is fast enough, and build a
 * '+'-joined address search string. checkInternet reads the active network and passes its type and
 * subtype to isConnectionFast. On failure, openBrowser and callPhone show the exception message in
 * a Toast, showGoogleMap logs it, and sendEmail lets it propagate.
 */
package com.valbenia.alive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

@SuppressLint("NewApi")
public class ToolBox {
	
	
	
	/**
	 * The cast needs the view's parent to be a LinearLayout, or it throws ClassCastException. The
	 * weight is changed on the existing params object, and no relayout is requested here.
	 */
	public static final void changeWeightToLinearLayout(LinearLayout llToChange, double newWeight)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llToChange.getLayoutParams();
        params.weight = (float)newWeight;	
	}
	
	public static final void changeWeightToImageView(ImageView ivToChange, double newWeight)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivToChange.getLayoutParams();
        params.weight = (float)newWeight;	
	}
	
	public static final int getWeightToLinearLayout(LinearLayout llToChange)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llToChange.getLayoutParams();
        // The float weight is truncated, so 0.7 returns 0 and 2.5 returns 2.
        return (int) params.weight;	
	}	
	
	
	/**
	 * The RelativeLayout is only the child here: it must itself sit inside a LinearLayout for the
	 * cast to succeed.
	 */
	public static final void changeWeightToLinearLayout(RelativeLayout llToChange, double newWeight)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llToChange.getLayoutParams();
        params.weight = (float)newWeight;	
	}
	
	
	public static final void openBrowser(String url, Activity mActivity) {
		String formatedURL = url;
		try {

			if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1)
				formatedURL = "http://" + url;
			
			Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri
					.parse(formatedURL));
			mActivity.startActivity(myIntent);

		} catch (Exception e) {
			Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public static final void callPhone(String phoneNumber, Activity mActivity) {
		try {

			// Everything from the first '*' and then from the first 'x' is dropped, before dashes
			// and parentheses are removed. For example, "(12) 345-67 x8" becomes "(12) 345-67 ",
			// then "12 34567" after the replacements and trim; inner spaces remain.
			if (phoneNumber.contains("*"))
				phoneNumber = phoneNumber.substring(0, phoneNumber
						.indexOf("*"));
			if (phoneNumber.contains("x"))
				phoneNumber = phoneNumber.substring(0, phoneNumber
						.indexOf("x"));
			phoneNumber = phoneNumber.replace("-","");
			phoneNumber = phoneNumber.replace("(","");
			phoneNumber = phoneNumber.replace(")","");
			String number = "tel:" + phoneNumber.trim();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri
					.parse(number));
			mActivity.startActivity(callIntent);
		} catch (Exception e) {
			Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only the subject and body are percent-encoded, so an '&' or '?' in them cannot split the
	 * query; the address is appended raw. With no try/catch, a missing mail app surfaces as an
	 * exception to the caller.
	 */
	public static final void sendEmail(String emailAddress, String subject, String body, Activity mActivity) {
		Intent view = new Intent(android.content.Intent.ACTION_VIEW);
		StringBuilder uri = new StringBuilder("mailto:");
		uri.append(emailAddress);
		uri.append("?subject=").append(Uri.encode(subject));
		uri.append("&body=").append(Uri.encode(body));
		view.setData(Uri.parse(uri.toString()));
		mActivity.startActivity(view);
	}
	
	/**
	 * The three overloads differ only in array type, and each hands the array to execute. A task
	 * instance can be executed only once, so calling this twice with the same task throws
	 * IllegalStateException.
	 */
	@SuppressWarnings("rawtypes")
	@SuppressLint("NewApi")
	public static final void startAsyncTask(AsyncTask mTask, Object[] objectArray)
	{
		mTask.execute(objectArray);
	}
	
	@SuppressWarnings("rawtypes")
	public static final void startAsyncTask(AsyncTask mTask, String[] stringArray)
	{
		mTask.execute(stringArray);
	}
	
	
	@SuppressWarnings("rawtypes")
	public static void startAsyncTask(AsyncTask mTask, Integer[] intArray)
	{
		mTask.execute(intArray);
	}
	
	public static final void hideKeyboard(Window window) {
		window
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public static final void showGoogleMap(String latitude, String longitude, String query, Activity mActivity, String text) {
		try {

			// The coordinates appear twice, as the map centre and as the query point, followed by
			// a label with spaces turned into '+'. For example, " 40.1", "-3.2" and "My Place"
			// give "geo:40.1,-3.2?q=40.1,-3.2(My+Place)".
			String geoUri = "geo:" + latitude.trim() + "," + longitude.trim()
					+ "?q=" + latitude.trim() + "," + longitude.trim()
					+ "(" + text.replace(" ", "+") + ")";
			Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(geoUri));
			mActivity.startActivity(callIntent);
		} catch (Exception e) {
			Log.e("Error while showing maps!", e.getMessage());
		}
	}
	
	public static final boolean checkInternet(Context ctx)
	{
		boolean connectionOK = false;
		ConnectivityManager conMgr = (ConnectivityManager)
		ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so the result is false. A connected or
		// connecting network is still filtered by speed, so a slow mobile link also yields false.
		if (conMgr.getActiveNetworkInfo() != null
		&& conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
		 connectionOK = isConnectionFast(conMgr.getActiveNetworkInfo().getType(),
		conMgr.getActiveNetworkInfo().getSubtype());
		}
		return connectionOK;
	}
	
	/**
	 * Wi-Fi is always fast. For mobile, 2G-class subtypes (1xRTT, CDMA, EDGE, GPRS, IDEN), unknown
	 * subtypes and unlisted subtypes give false, and the listed 3G/4G subtypes give true. Any
	 * other connection type gives false, so TYPE_MOBILE with NETWORK_TYPE_EDGE returns false.
	 */
	public static final boolean isConnectionFast(int type, int subType){
	    boolean result = true;
	    if(type==ConnectivityManager.TYPE_WIFI){
	       System.out.println("CONNECTED VIA WIFI");
	    }else if(type==ConnectivityManager.TYPE_MOBILE){
	        switch(subType){
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	                result = false;               break;
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	                result = false;               break;
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	        	result = false;  				break;
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        	result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	            result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	            result = false;              break;
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	            result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	            result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	            result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	            result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	                result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	                result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	                result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	                result = false;              break;
	        case TelephonyManager.NETWORK_TYPE_LTE:
	                result = true;              break;
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        default:
	                result = false;
	        }
	    }else{
	      result = false;
	    }
	    return result;
	}
	
	
	/**
	 * address1 and address2 are joined with no separator between them, then '+' and the zip code
	 * follow. For example, "1 Main St", null and "12345" give "1+Main+St+12345". A null address1
	 * yields just the zip. zipCode must be non-null, or replace throws NullPointerException.
	 */
	public static final String processAddressWithAddress(String address1, String address2, String city, String state, String zipCode)
	{
		String searchQuery = "";
		if (address1 != null)
		{
			
			String addressNoSpaces = address1.replace(' ', '+');
			searchQuery = searchQuery+addressNoSpaces;
			if (address2 != null)
			{
				addressNoSpaces = address2.replace(' ', '+');
				searchQuery = searchQuery+addressNoSpaces;
			}
			searchQuery = searchQuery+"+";
		}
		searchQuery = searchQuery+zipCode.replace(' ', '+');
		
		return searchQuery;
	}
	
	 /**
	  * Returns true on API level 11 or any later level.
	  */
	 public static final boolean isNewerThanHoneycomb() {
	        // Can use static final constants like HONEYCOMB, declared in later versions
	        // of the OS since they are inlined at compile time. This is guaranteed behavior.
	        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
