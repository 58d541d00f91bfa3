package com.hp.primecalculator.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.hp.primecalculator.constant.Constant;

import java.nio.ByteBuffer;

/**
 * ThreadHandler for Calculation and screen updation.
 *
 */
public class NativeThreadHandler 
{															
	/**
	 * This runnable calls the native method which performs the calculation.
	 */
	public static class CalculationThread implements Runnable
	{
        @Override
        public void run() 
        {
        	// Hands control to the native method on whatever thread runs this runnable.
        	CalculationThread();
        }      
	}
	private static native void CalculationThread();

	public static class ScreenThread implements Runnable
	{
		private ByteBuffer frameBuffer = null;
        private Handler handler;
        private ImageView vlcdImageView;
	   
               
        public ScreenThread(Handler handler, ImageView vImageView) 
        {
               this.handler = handler;
               this.vlcdImageView = vImageView;
        }
                
        public static void updateScreen(Handler handler, ScreenThread t) 
        {
              // Each call starts a new self-reposting refresh chain, so calling this twice doubles
              // the refresh rate.
              handler.post(t);  
        }

        public void run() 
        {        	
    		// Create bitmap object to load Virtual LCD Screen
    		Bitmap jniBitmap = Bitmap.createBitmap(Constant.VIRTUAL_LCD_WIDTH, Constant.VIRTUAL_LCD_HEIGHT, Bitmap.Config.RGB_565);
                	        	
    		// get Frame Buffer from native code to refresh the VLCD screen
    		frameBuffer = FrameBuffer();
            jniBitmap.copyPixelsFromBuffer(frameBuffer);
    		VirtualLcdManager.loadVirtualLCD(vlcdImageView, jniBitmap);
    		vlcdImageView.invalidate();
           
    		//Virtual LCD Screen will be refreshed every 62 milliseconds
    		handler.postDelayed(this, Constant.VIRTUAL_LCD_UPDATE_FREQUENCY);
        }
	}

	private static native ByteBuffer FrameBuffer();
}
