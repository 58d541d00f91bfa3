/*
 * Shows the calculator skin bitmap with the virtual LCD image and three LED buttons laid over it,
 * and forwards touches on either image to SkinManager. setSkinImage reads the display metrics,
 * shows or hides the title bar, picks LED margins from the screen's diagonal size and orientation,
 * centers the skin, and then, after a delay, places the title bar and LCD using skin coordinates
 * times the application's X and Y scale factors. The delay lets layout run first, because those
 * offsets read skinImageView's left, top, right and bottom edges. onResume and configuration
 * changes rerun the whole pass under a partial wake lock. The static handler and screen thread are
 * passed to VirtualLcdManager.updateScreen and are removed from the handler on destroy.
 */
package com.hp.primecalculator.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.manager.NativeThreadHandler;
import com.hp.primecalculator.manager.SkinManager;
import com.hp.primecalculator.manager.VirtualLcdManager;
import com.hp.primecalculator.utility.SkinImageView;
import com.hp.primecalculator.utility.Utility;

public class CalculatorFragment extends Fragment {
	private SkinImageView skinImageView;
	private RelativeLayout bgSkinImageRL;
	private ImageView vLCDImageView;
	/**
	 * These LED buttons are also registered with CalcApplication in onCreateView.
	 */
	ImageButton redLEDIcon;
	ImageButton greenLEDIcon;
	ImageButton blueLEDIcon;
	ImageButton navIcon;
	
	/**
	 * A new lock is created on each reDrawSkin call, and it is held only while setSkinImage runs.
	 */
	private PowerManager.WakeLock redrawWakeLock;
	
	Animation slideDownAnimation, slideUpAnimation;
	
	/**
	 * Pixel size of the display from the last setSkinImage call, used for the diagonal size test.
	 */
	private int dispHeight, dispWidth;
	/**
	 * Left and top margins for the LED layout parameters, recomputed on every setSkinImage call.
	 */
	int ledHeight, ledWidth;
	/**
	 * Static, so it is shared by every instance; onDestroy and killScreenThread remove any pending
	 * run of screenThread from it.
	 */
	public static Handler handler = new Handler();
	/**
	 * Only read in this class: it is passed to VirtualLcdManager.updateScreen and removed from
	 * handler.
	 */
	public static NativeThreadHandler.ScreenThread screenThread;
	/**
	 * Holds the LED margins computed in setSkinImage.
	 */
	RelativeLayout.LayoutParams ledParams;
	
	private RelativeLayout titleBarRL;
	/**
	 * Taken from SkinManager on each setSkinImage call and shown by skinImageView.
	 */
	private Bitmap scaledSkinBitmap;
	TextView titleTextView;
	ImageButton titleIcon;
	
	public SkinImageView getSkinImageView() {
		return skinImageView;
	}
	
	//Getters
	public float getxScalFac() {
		return CalcApplication.getXScalFactor();
	}
	public float getyScalFac() {
		return CalcApplication.getYScalFactor();
	}
	public Bitmap getScaledSkinBitmap() {
	
		return scaledSkinBitmap;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the framework adds the returned view to the container.
		View rootView = inflater.inflate(R.layout.fragment_main, container,
				false);

		slideDownAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.slide_down);
		slideUpAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.slide_up);
		
		skinImageView = (SkinImageView) rootView.findViewById(R.id.skinImageView);
		vLCDImageView = (ImageView) rootView.findViewById(R.id.vLCDImageView);
		
		redLEDIcon = (ImageButton) rootView.findViewById(R.id.ledIconRED);
		greenLEDIcon = (ImageButton) rootView.findViewById(R.id.ledIconGREEN);
		blueLEDIcon = (ImageButton) rootView.findViewById(R.id.ledIconBLUE);
		navIcon = (ImageButton) rootView.findViewById(R.id.navIcon);
		bgSkinImageRL = (RelativeLayout) rootView.findViewById(R.id.skinImageWrapper);

		((CalcApplication) getActivity().getApplication()).setRedLED(redLEDIcon);
		((CalcApplication) getActivity().getApplication()).setGreenLED(greenLEDIcon);
		((CalcApplication) getActivity().getApplication()).setBlueLED(blueLEDIcon);
		titleBarRL  = (RelativeLayout) rootView.findViewById(R.id.titleBar);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		
		// Runs before the LCD is started and before setSkinImage reads
		// CalcApplication.getOrientation(); its return value is not kept.
		Utility.getScreenOrientation();
		
		
        // Hands the shared handler and screen thread to VirtualLcdManager together with the LCD
        // view.
        VirtualLcdManager.updateScreen(handler, screenThread, vLCDImageView);
        
		
		 // Both the nav icon and a touch near the LEDs on the skin open the left drawer.
		 navIcon.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {
					CalcApplication.getmDrawerLayout().openDrawer(Gravity.LEFT); 
				}
			});
		
		 //Touch listener on Calculator skin
		 skinImageView.setOnTouchListener(new View.OnTouchListener(){
			 
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Raw action code, including any pointer index bits, passed unchanged to SkinManager.
			int action = event.getAction();
			float xPos = 0, yPos = 0;
			// Coordinates are relative to skinImageView's top-left corner.
			xPos = event.getX();
			yPos = event.getY();
			
			// A touch near the LED area above the screen opens the drawer
			if(xPos > VirtualLcdManager.getLEDLeftPosition()-Constant.MENU_ICON_LEFT_RANGE && xPos < VirtualLcdManager.getLEDLeftPosition()+Constant.MENU_ICON_RIGHT_RANGE && yPos < VirtualLcdManager.getLEDTopMargin()){
				CalcApplication.getmDrawerLayout().openDrawer(Gravity.LEFT);
			}
			
	    	 // Every event is forwarded, even one that opened the drawer. Returning true keeps the
	    	 // rest of the gesture, such as moves and the final up, coming to this listener.
	    	 SkinManager.touchEvent(xPos, yPos,action,skinImageView);
	 		return true;
	 		 }
		 });
		 
		 //Touch listener on VLCD image
		 vLCDImageView.setOnTouchListener(new View.OnTouchListener(){
				@Override
		 public boolean onTouch(View v, MotionEvent event) {
			float xPos = 0, yPos = 0;
			xPos = event.getX();
 			yPos = event.getY();
			
			// Passes the view's current size with the event, so SkinManager can relate the
			// position to the LCD's size.
			SkinManager.vLCDtouchEvent(event,xPos,yPos,vLCDImageView.getWidth(),vLCDImageView.getHeight());
			
			
		return true;
			 }
		});
		 
		 //Set Skin image to the image view
		 setSkinImage();
		return rootView;
	}
	
	/**
	 * Fills a new DisplayMetrics from the window's default display, so width and height follow the
	 * current rotation.
	 */
	private DisplayMetrics getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		
		
		
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		return dm;
	}
	
	
	/**
	 * Set calculator skin
	 */
	public void setSkinImage()
	{
		DisplayMetrics displayMetrics = getDisplayMetrics();
		// Stored in fields for the diagonal test below; width and height swap when the device
		// rotates.
		dispWidth = displayMetrics.widthPixels;
		dispHeight = displayMetrics.heightPixels;
		
		
		
		// Show or hide the title bar and toggle fullscreen accordingly
		
		if (CalcApplication.getTitleVisibilityFlag()) {
			titleBarRL.setVisibility(View.VISIBLE);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleBarRL.setVisibility(View.GONE);
		}
		
		// The bitmap arrives already scaled from SkinManager; this method only places it.
		scaledSkinBitmap = SkinManager.getScaledSkinBitmap();
		
		
		ledParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Physical size is pixels divided by dots per inch. For example, 1200 by 1920 pixels at
		// 240 dpi on both axes gives 5 by 8 inches and a diagonal of about 9.43, so the
		// large-screen branch runs if that is at least DISPLAY_DIAGONAL_INCHES_7.
		float widthDpi = displayMetrics.xdpi;
	    float heightDpi = displayMetrics.ydpi;
	    float widthInches = dispWidth/widthDpi;
	    float heightInches = dispHeight/heightDpi;
	    double diagonalInches = Math.sqrt((widthInches * widthInches) 
	                            + (heightInches * heightInches));
	    // Both size branches compute ledHeight the same way and use the same landscape width. They
	    // differ only in the constant subtracted from the LED left margin in portrait.
	    if (diagonalInches >= Constant.DISPLAY_DIAGONAL_INCHES_7) {
	        //7inch device or bigger
	    	
	    if(CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
		{
	    	// Half the LED top margin minus 12 px, using integer division. A top margin of 100 or
	    	// 101 gives 38.
	    	ledHeight = (VirtualLcdManager.getLEDTopMargin()/2)-12;
			// In landscape the LEDs sit a fixed distance in from the right edge: display width
			// minus LED_WIDTH_LANDSCAPE.
			Display display= getActivity().getWindowManager().getDefaultDisplay();
	        Point size1 = new Point();
	        display.getSize(size1);
	        int width = size1.x;
	        ledWidth = (width)-Constant.LED_WIDTH_LANDSCAPE;
	 	}
		
		else
		{
			ledHeight = (VirtualLcdManager.getLEDTopMargin()/2)-12;
	        ledWidth = (VirtualLcdManager.getLEDLeftMargin())-Constant.LED_WIDTH_PORTRAIT_TABLET;
		}
	    	
	    } else {
	        //smaller device
	    	
	    if(CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
		{
	    	ledHeight = (VirtualLcdManager.getLEDTopMargin()/2)-12;
			Display display= getActivity().getWindowManager().getDefaultDisplay();
	        Point size1 = new Point();
	        display.getSize(size1);
	        int width = size1.x;
	        ledWidth = (width)-Constant.LED_WIDTH_LANDSCAPE;
		}
		else
		{
			ledHeight = (VirtualLcdManager.getLEDTopMargin()/2)-12;
	        ledWidth = (VirtualLcdManager.getLEDLeftMargin())-Constant.LED_WIDTH_PORTRAIT;
		}
	}
	    // Left margin is ledWidth and top margin is ledHeight; right and bottom stay 0.
	    ledParams.setMargins(ledWidth, ledHeight, 0, 0);
	    
	    setSkinLayout();
	    // The drawing cache is turned off before the new bitmap is set and back on after, so the
	    // cache is rebuilt from the new image.
	    skinImageView.setDrawingCacheEnabled(false);
	 	skinImageView.setImageBitmap(scaledSkinBitmap);				
		// Lets the view size itself to the bitmap's aspect ratio, which the later margin code
		// relies on through the view's edges.
		skinImageView.setAdjustViewBounds(true);
		skinImageView.setDrawingCacheEnabled(true);
		// Posted instead of called directly, so the skin view's bounds are laid out before they
		// are read.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        	
                        	setTitleBarLayout();
                    		setVirtualLCDLayout();
                        }
                    }, Constant.REFRESH_DELAY);
		
		
		// Drops the application's cached skin image once the scaled bitmap is shown.
		CalcApplication.setCachedSkinImage(null);
	 	
	 	
	}
	
	//Set skin layout
	public void setSkinLayout() {
		// Wrap-content size centered in the wrapper. Only the background drawable really depends
		// on orientation, since the portrait horizontal rule is added again for both cases below.
		RelativeLayout.LayoutParams skinLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Any value other than portrait or reverse portrait, including sensor or unspecified, is
		// treated as landscape; the same test recurs in the methods below.
		if(CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
		{
			bgSkinImageRL.setBackgroundResource(R.drawable.bg_landscape);
		}
		else
		{
			skinLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bgSkinImageRL.setBackgroundResource(R.drawable.bg_portrait);
		}
		
		skinLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		skinLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		skinImageView.setLayoutParams(skinLayoutParams);
	}
	
	public void setTitleBarLayout() {
		// The cast requires the title bar's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) titleBarRL.getLayoutParams();
        // Top and bottom margins stay 0; only left and right are derived.
        int titleBarLeftMargin = 0, titleBarTopMargin = 0, titleBarRightMargin = 0, titleBarBottomMargin = 0;
        
        if(CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
        {
        	// The left edge lines up with the LCD: skin view left plus the LCD's top-left X times
        	// the X factor. For example, left 40, X 100 and factor 0.8 give 120.
        	titleBarLeftMargin = skinImageView.getLeft() + Math.round(SkinManager.getSkinland().getVlcdScreen().getTopLeftX() * CalcApplication.getXScalFactor());
        	// The skin view's right edge minus the backspace key's scaled right edge. For example,
        	// right 1000 and a key edge of 1100 at 0.8 give 1000 - 880 = 120.
        	titleBarRightMargin = skinImageView.getRight() - Math.round(SkinManager.getSkinland().getCalculatorKeyList().get(Constant.CALCULATOR_KEY_BACKSPACE_ID).getKeyXBottomRightCord()  * CalcApplication.getXScalFactor());
        	// Space above the screen decides the title text size
        	int titleBarSpace = Math.round(SkinManager.getSkinland().getVlcdScreen().getTopLeftY() * CalcApplication.getYScalFactor());
        	// Text sizes are in sp. A scaled space under 120 px gets 12 sp, and 120 px or more
        	// gets 20 sp. For example, a top-left Y of 200 at a Y scale of 0.5 gives 100, so 12
        	// sp.
        	if(titleBarSpace < Constant.TITLE_BAR_SPACE_NORMAL){
        		titleTextView.setTextSize(Constant.TITLE_BAR_TEXT_SIZE_NORMAL);
        	}
        	else
        	{
        		titleTextView.setTextSize(Constant.TITLE_BAR_TEXT_SIZE_LARGE);
        	}
        }
        else
        {
        	// Portrait uses the portrait skin's coordinates and leaves the text size as it was.
        	titleBarLeftMargin = skinImageView.getLeft() + Math.round(SkinManager.getSkinport().getVlcdScreen().getTopLeftX()* CalcApplication.getXScalFactor());
        	titleBarRightMargin = skinImageView.getRight() - Math.round(SkinManager.getSkinport().getCalculatorKeyList().get(Constant.CALCULATOR_KEY_BACKSPACE_ID).getKeyXBottomRightCord()  * CalcApplication.getXScalFactor());
        }
        
        	layoutParams.setMargins(titleBarLeftMargin,
        			titleBarTopMargin,
                    titleBarRightMargin,
                    titleBarBottomMargin);
            // Setting the params again requests a relayout with the new margins.
            titleBarRL.setLayoutParams(layoutParams);
            titleBarRL.invalidate();
        
		
	}
	
	/**
	 * Places and sizes the LCD image to the LCD rectangle of the current skin; the cast requires a
	 * RelativeLayout parent.
	 */
	public void setVirtualLCDLayout() {
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) vLCDImageView.getLayoutParams();
        int virLCDLeftMargin = 0, virLCDTopMargin = 0, virLCDRightMargin = 0, virLCDBottomMargin = 0;
        
        if(CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && CalcApplication.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
        {
        	// Left and top add the scaled LCD corner to the skin view's left and top. Right and
        	// bottom subtract the scaled bottom-right corner from the view's right and bottom.
        	virLCDLeftMargin = skinImageView.getLeft() + Math.round(SkinManager.getSkinland().getVlcdScreen().getTopLeftX() * CalcApplication.getXScalFactor());
        	virLCDRightMargin = skinImageView.getRight() - Math.round(SkinManager.getSkinland().getVlcdScreen().getBottomRightX() * CalcApplication.getXScalFactor());
        	virLCDTopMargin = skinImageView.getTop() + Math.round(SkinManager.getSkinland().getVlcdScreen().getTopLeftY() * CalcApplication.getYScalFactor());
        	virLCDBottomMargin = skinImageView.getBottom() - Math.round(SkinManager.getSkinland().getVlcdScreen().getBottomRightY() * CalcApplication.getYScalFactor());
        	
        	// Size is the scaled rectangle: Y corners 50 and 250 at a factor of 0.5 give a height
        	// of 100. These writes go to the same object as layoutParams, so setLayoutParams below
        	// applies them too.
        	vLCDImageView.getLayoutParams().height = Math.round((SkinManager.getSkinland().getVlcdScreen().getBottomRightY() - SkinManager
					.getSkinland().getVlcdScreen().getTopLeftY()) * CalcApplication.getYScalFactor());
        	vLCDImageView.getLayoutParams().width= Math.round((SkinManager.getSkinland().getVlcdScreen().getBottomRightX() - SkinManager
					.getSkinland().getVlcdScreen().getTopLeftX()) * CalcApplication.getXScalFactor());
        	
        }
        else
        {
        	virLCDLeftMargin = skinImageView.getLeft() + Math.round(SkinManager.getSkinport().getVlcdScreen().getTopLeftX()* CalcApplication.getXScalFactor());
        	virLCDTopMargin = skinImageView.getTop() + Math.round(SkinManager.getSkinport().getVlcdScreen().getTopLeftY() * CalcApplication.getYScalFactor());
        	virLCDRightMargin = skinImageView.getRight() - Math.round(SkinManager.getSkinport().getVlcdScreen().getBottomRightX() * CalcApplication.getXScalFactor());
        	virLCDBottomMargin = skinImageView.getBottom() - Math.round(SkinManager.getSkinport().getVlcdScreen().getBottomRightY() * CalcApplication.getYScalFactor());
        	
        	vLCDImageView.getLayoutParams().height = Math.round((SkinManager.getSkinport().getVlcdScreen().getBottomRightY() - SkinManager
					.getSkinport().getVlcdScreen().getTopLeftY()) * CalcApplication.getYScalFactor());
        	vLCDImageView.getLayoutParams().width = Math.round((SkinManager.getSkinport().getVlcdScreen().getBottomRightX() - SkinManager
					.getSkinport().getVlcdScreen().getTopLeftX()) * CalcApplication.getXScalFactor());
        	
        }
        
        layoutParams.setMargins(virLCDLeftMargin,
        		virLCDTopMargin,
                virLCDRightMargin,
                virLCDBottomMargin);
        vLCDImageView.setLayoutParams(layoutParams);
        vLCDImageView.invalidate();
	}
	
	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
		super.onConfigurationChanged(newConfig);  
		reDrawSkin();
	}  
	
public void reDrawSkin() {
		// The wake lock covers only the synchronous part of the redraw; the delayed title bar and
		// LCD placement run after it is released.
		PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		// A new lock object is made on each call, tagged with WAKE_LOCK_RE_DRAW, and the finally
		// block releases it even if setSkinImage throws.
		redrawWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Constant.WAKE_LOCK_RE_DRAW);
		redrawWakeLock.acquire();
		try {
			
			Utility.getScreenOrientation();
			
			
			setSkinImage();
			
		} finally {
			redrawWakeLock.release();
		}
	}


	@Override
	public void onResume()
	{
		
		super.onResume();
		// Runs the full redraw on every resume too, so the skin matches the current orientation
		// and title bar setting.
		reDrawSkin();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
	     // Removes a pending run of screenThread so it does not run on the static handler after
	     // the fragment is gone.
	     handler.removeCallbacks(screenThread);
	}
	
	public static void killScreenThread(){
		// Static form of the same removal, for callers that have no fragment instance.
		handler.removeCallbacks(screenThread);
	}
	
}
