/*
 * Builds and holds the calculator skin layout and bitmaps for portrait and landscape. At class
 * load, a static block reads one properties file per orientation into the two Skin objects: the
 * key rectangles, the LCD screen rectangle and the skin size. The scaled skin bitmaps are cached
 * in two static fields. initScaledSkinBitmaps fills both at once from a Display, and
 * getScaledSkinBitmap fills only the current orientation's bitmap if it is still null; whichever
 * fills a field first wins, and nothing here clears it. Touch calls are handed straight on to
 * TouchHandler.
 */
package com.hp.primecalculator.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.model.CalculatorKey;
import com.hp.primecalculator.model.Skin;
import com.hp.primecalculator.model.SkinDimension;
import com.hp.primecalculator.model.VlcdScreen;
import com.hp.primecalculator.utility.SkinImageView;
import com.hp.primecalculator.utility.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This class is serves the functionality related to load
 * skin properly.
 *
 */
public class SkinManager 
{
	/**
	 * Target widths for each orientation's bitmap, taken from the display size and swapped to
	 * match the orientation in which they were measured.
	 */
	private static int widthLandsMode,widthPortraitMode;
	/**
	 * Cached bitmaps stay null until first built; once they are set, this class never rebuilds or
	 * frees them.
	 */
	private static Bitmap mPortraitBitmap = null;
	private static Bitmap mLandscapeBitmap = null;
	/**
	 * Each final Skin is filled once by the static block, and the getters always return this same
	 * instance.
	 */
	private static final Skin skinPort = new Skin();
	private static final Skin skinLand = new Skin();
	
	static {
		// Runs once at class load; a missing property makes getProperty return null, so split
		// throws and class initialization fails.
		populateSkinPortrait();
		populateSkinLandscape();
	}
	
	private static void populateSkinPortrait() {
		
		Properties skinPropertiesPort = Utility.getPropertiesFromFile(Constant.SKIN_FILE_PORTRAIT);
		
		List<CalculatorKey> calculatorkeyList = getcalKeyListFromProperties(skinPropertiesPort);
		
		VlcdScreen vlcdScreen = getVLCDScreenFromProperties(skinPropertiesPort);
		
		SkinDimension skinDimension = getSkinDimensionFromProperties(skinPropertiesPort);
		
		skinPort.setCalculatorKeyList(calculatorkeyList);
		
		skinPort.setVlcdScreen(vlcdScreen);
		
		skinPort.setSkinDimension(skinDimension);		
	}
	
	private static void populateSkinLandscape() {
		
		Properties skinPropertiesLand = Utility.getPropertiesFromFile(Constant.SKIN_FILE_LANDSCAPE);
		
		List<CalculatorKey> calculatorkeyList = getcalKeyListFromProperties(skinPropertiesLand);
		
		VlcdScreen vlcdScreen = getVLCDScreenFromProperties(skinPropertiesLand);
		
		SkinDimension skinDimension = getSkinDimensionFromProperties(skinPropertiesLand);
		
		skinLand.setCalculatorKeyList(calculatorkeyList);
		
		skinLand.setVlcdScreen(vlcdScreen);
		
		skinLand.setSkinDimension(skinDimension);		
	}
	
	private static List<CalculatorKey> getcalKeyListFromProperties(Properties skinProperties) {
		
		List<CalculatorKey> calculatorkeyList = new ArrayList<CalculatorKey>();
		
		// Reads keys COMMON_KEY_NAME+0 up to SKIN_FILE_KEY_COUNT-1, each holding six
		// comma-separated fields: id, top-left x, top-left y, bottom-right x, bottom-right y,
		// name. For example, "3,10,20,60,50,A" gives key id 3 spanning (10,20) to (60,50).
		for(int i=0; i<Constant.SKIN_FILE_KEY_COUNT; i++) 
		{
			String[] keyPropertArry = skinProperties.getProperty(Constant.COMMON_KEY_NAME+i).split(",");
			
			// A non-numeric field throws NumberFormatException, and fewer than six fields throws
			// ArrayIndexOutOfBoundsException; neither is caught.
			int id = Integer.parseInt(keyPropertArry[0]);
			
			int keyXTopLeftCord = Integer.parseInt(keyPropertArry[1]);
			
			int keyYTopLeftCord = Integer.parseInt(keyPropertArry[2]);
			
			int keyXBottomRightCord = Integer.parseInt(keyPropertArry[3]);
			
			int keyYBottomRightCord = Integer.parseInt(keyPropertArry[4]);
			
			String name = keyPropertArry[5];
			
			CalculatorKey calculatorKey = new CalculatorKey(id, keyXTopLeftCord, keyYTopLeftCord, keyXBottomRightCord, keyYBottomRightCord, name);
					
			calculatorkeyList.add(calculatorKey);
		}
		return calculatorkeyList;
	}
	
	private static VlcdScreen getVLCDScreenFromProperties(Properties skinProperties) 
	{
		// Value is four comma-separated integers: top-left x, top-left y, bottom-right x,
		// bottom-right y.
		String[] keyPropertArry = skinProperties.getProperty(Constant.SKIN_PROPERTY_LCDSCREEN_KEY).split(",");
				
		int topLeftX = Integer.parseInt(keyPropertArry[0]);
		
		int topLeftY = Integer.parseInt(keyPropertArry[1]);
		
		int bottomRightX = Integer.parseInt(keyPropertArry[2]);
		
		int bottomRightY = Integer.parseInt(keyPropertArry[3]);
				
		return new VlcdScreen(topLeftX, topLeftY, bottomRightX, bottomRightY);
	}
	
	private static SkinDimension getSkinDimensionFromProperties(Properties skinProperties) 
	{
		// Value is two comma-separated integers, width then height.
		String[] keyPropertArry = skinProperties.getProperty(Constant.SKIN_PROPERTY_SIZE_KEY).split(",");
		
		int skinWidth = Integer.parseInt(keyPropertArry[0]);
		
		int skinHeight = Integer.parseInt(keyPropertArry[1]);
		
		return new SkinDimension(skinWidth, skinHeight);
	}
	
	/** Getters */
	public static Skin getSkinport() {
		return skinPort;
	}

	public static Skin getSkinland() {
		return skinLand;
	}

	/** This function will give scaled Bitmap.
	 */
	public static Bitmap getScaledSkinBitmap() {
		
		// Portrait and reverse portrait share the portrait bitmap; every other orientation value
		// falls through to the landscape bitmap.
		switch(Utility.getScreenOrientation()){

	        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: 
	        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: 
	        	// Built lazily only if initScaledSkinBitmaps has not already filled it.
	        	if(mPortraitBitmap == null) 
	        		mPortraitBitmap = scaleBitmapAsPerDisplayArea();
	            return mPortraitBitmap; 

	        default:
	        	if(mLandscapeBitmap == null)
	        		mLandscapeBitmap = scaleBitmapAsPerDisplayArea(); 
	            return mLandscapeBitmap; 
		
		}
	}
	
	public static void initScaledSkinBitmaps(Display display){
		// Skips all work when both bitmaps exist; the called method itself leaves alone any bitmap
		// already set.
		if ((mPortraitBitmap == null) || (mLandscapeBitmap == null))
			initScaledBitmapAsPerDisplayArea(display);
	}
	
	/** This function will scale bitmap for portrait and landscape.
	 */
	public static void initScaledBitmapAsPerDisplayArea(Display display) {
		
		Point size = new Point();
		Bitmap fullSizePortraitBitmap,fullSizeLandscapeBitmap;
		// The display size follows the current orientation, so size.x is the width of the screen
		// as currently held.
		display.getSize(size);
		final Options bitmapOptionsPortrait = new Options();
		bitmapOptionsPortrait.inMutable = true;
		// With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
		// allocates no pixels.
		bitmapOptionsPortrait.inJustDecodeBounds = true;
		final Options bitmapOptionsLand = new Options();
		bitmapOptionsLand.inMutable = true;
		bitmapOptionsLand.inJustDecodeBounds = true;
		
		switch(Utility.getScreenOrientation()){

	        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : 
	        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: 
	        	// Held in portrait, size.x is the portrait width and size.y becomes the landscape
	        	// width; for example, 1080x1920 gives 1080 for portrait and 1920 for landscape.
	        	widthPortraitMode = size.x;
	            widthLandsMode = size.y; 
	            break;
	            
	        default :
	        	// In any non-portrait orientation, the two axes are swapped.
	        	widthPortraitMode = size.y;
 	            widthLandsMode = size.x; 
	        	
		}
				
		if(mPortraitBitmap == null) {
			int displayWidth = widthPortraitMode;
			BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.portrait_skin, bitmapOptionsPortrait);
	        // Scales only down, never up; a zero width skips scaling and keeps the bitmap at full
	        // size.
	        if((bitmapOptionsPortrait.outWidth > displayWidth) && (displayWidth != 0)) {
	        	
	        	
	        	int newWidth = displayWidth;
	    	    
	    	    // Keeps the aspect ratio: a 1440x2560 drawable on a 1080-wide display gives scale
	    	    // 1.777..., so newHeight = (int)(1080 * 1.777...) = 1920.
	    	    float scale = (float)bitmapOptionsPortrait.outHeight / bitmapOptionsPortrait.outWidth;
	    	    int newHeight =  (int)(newWidth * scale); 
	    	    
	    	    // The options object is reused, so the second decode keeps inMutable and now
	    	    // produces real pixels.
	    	    bitmapOptionsPortrait.inJustDecodeBounds = false;
	    	    fullSizePortraitBitmap = BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.portrait_skin, bitmapOptionsPortrait);
				// filter=false gives nearest-neighbour scaling. The full-size bitmap is used only as
				// the source for this copy.
				mPortraitBitmap = Bitmap.createScaledBitmap(fullSizePortraitBitmap, newWidth, newHeight, false);
	        }else{
	        	bitmapOptionsPortrait.inJustDecodeBounds = false;
	        	mPortraitBitmap = BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.portrait_skin, bitmapOptionsPortrait);
	        }
			
		}

		if(mLandscapeBitmap == null) {
			int displayWidth = widthLandsMode;
			// The landscape bitmap follows the same bounds-then-decode and scale-down steps as the
			// portrait one.
			BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.landscape_skin, bitmapOptionsLand);
	        if((bitmapOptionsLand.outWidth > displayWidth) && (displayWidth != 0)) {
	        	
	        	
	        	int newWidth = displayWidth;
	    	    
	    	    // Height is derived from the drawable's own ratio, so the result fits the
	    	    // landscape width without distortion.
	    	    float scale = (float)bitmapOptionsLand.outHeight / bitmapOptionsLand.outWidth;
	    	    int newHeight =  (int)(newWidth * scale); 
	    	    
	    	    bitmapOptionsLand.inJustDecodeBounds = false;
	    	    fullSizeLandscapeBitmap = BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.landscape_skin, bitmapOptionsLand);
	    	    mLandscapeBitmap = Bitmap.createScaledBitmap(fullSizeLandscapeBitmap, newWidth, newHeight, false);
	        }else{
	        	bitmapOptionsLand.inJustDecodeBounds = false;
	        	mLandscapeBitmap = BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.landscape_skin, bitmapOptionsLand);
	        }
			
		}	
	
	}
	
	/** This function will scale bitmap for portrait or landscape.
	 */
	public static Bitmap scaleBitmapAsPerDisplayArea() {
		
		Bitmap skinBitmap;
		// Unlike the initializer, this reads only size.x of the current display, so the width
		// always matches the orientation now in use.
		WindowManager wm = (WindowManager) CalcApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int displayWidth = size.x;
		
		final Options bitmapOptions = new Options();
		bitmapOptions.inMutable = true;
		bitmapOptions.inJustDecodeBounds = true;

		// The orientation is read once and reused by all three switches, so the bounds pass and
		// the pixel decode use the same drawable.
		int screenOrientation = Utility.getScreenOrientation();

		switch(screenOrientation){

        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: 
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: 
            	BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.portrait_skin, bitmapOptions);
            break;

        default:
            	BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.landscape_skin, bitmapOptions); 
            break; }
		
        // Same rule as the initializer: shrink to the display width only when the drawable is
        // wider and the width is non-zero.
        if((bitmapOptions.outWidth > displayWidth) && (displayWidth != 0)) {
        	
        	
        	int newWidth = displayWidth;
    	    
    	    float scale = (float)bitmapOptions.outHeight / bitmapOptions.outWidth;
    	    int newHeight =  (int)(newWidth * scale); 
    	    
    	    bitmapOptions.inJustDecodeBounds = false;
    	    
    	    switch(screenOrientation){

	        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: 
	        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: 
	            skinBitmap = BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.portrait_skin, bitmapOptions);
	            break; 

	        default:
	             skinBitmap = BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.landscape_skin, bitmapOptions);
	             break; }    	    
    	    
			// Returns a nearest-neighbour scaled copy, because filtering is off.
			return  Bitmap.createScaledBitmap(skinBitmap, newWidth, newHeight, false);
        }else{
			// No scaling is needed here, so the drawable is decoded at full size.
			bitmapOptions.inJustDecodeBounds = false;
			
			switch(screenOrientation){

	        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: 
	        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: 
	            skinBitmap = BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.portrait_skin, bitmapOptions);
	            break; 

	        default:
	             skinBitmap = BitmapFactory.decodeResource(CalcApplication.getContext().getResources(), R.drawable.landscape_skin, bitmapOptions);
	             break; }
        }

			return skinBitmap;
		
	}
	
	/** This function call touch Event.
	 */
	public static void touchEvent(float x, float y, int mEventType, SkinImageView skinImageView)
	{
		// Passes the touch point and event type to TouchHandler unchanged.
		TouchHandler.touchEvent(x, y, mEventType, skinImageView);
	}

	public static void vLCDtouchEvent(MotionEvent event,float x,float y,float vLCDWScaleFac, float vLCDHScaleFac)
	{
		// Passes the raw event, coordinates and LCD width and height scale factors to TouchHandler
		// unchanged.
		TouchHandler.vLCDtouchEvent(event,x,y,vLCDWScaleFac,vLCDHScaleFac);
	}
	
}
