package com.hp.primecalculator.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.view.View;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.utility.LogHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;

/**
 * This class is for performing
 * some android specific functions.
 *
 */
public class AndroidAbstractionLayer
{
	/**
	 * This method return battery level value
	 * 
	 * @return batteryPct integer
	 */
	public static int batteryPctValue()
	{
		// Passing a null receiver registers nothing and only reads back the last sticky
		// ACTION_BATTERY_CHANGED broadcast, so there is nothing to unregister afterwards.
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryIntent = CalcApplication.getContext().registerReceiver(null, ifilter);
		// The raw EXTRA_LEVEL is returned without dividing by EXTRA_SCALE, so it is a percentage
		// only when the scale is 100; -1 means the extra was absent.
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	}
	
	/**
	 * This method checks whether the battery is charging or full
	 * 
	 * @return isCharging true or false(boolean value)
	 */
	public static boolean isCharging()
	{
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryIntent = CalcApplication.getContext().registerReceiver(null, ifilter);
		int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery counts as charging; a missing status (-1) or any other status gives
		// false.
		return status == BatteryManager.BATTERY_STATUS_CHARGING ||
			status == BatteryManager.BATTERY_STATUS_FULL;
	}

	/**
	 * This method check Wi-Fi connection
	 * 
	 * @return true if Wi-Fi is connected
	 */
	public static boolean isWifiAvailable()
	{
		ConnectivityManager connManager = (ConnectivityManager) CalcApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();
	}
	
	/**
	 * This method shows the LEDs for the given LED state 
	 * 
	 * @param ledState integer
	 */
	public static void ledToast(int ledState)
	{
		// ledState is a 3-bit mask: 4 is red, 2 is green and 1 is blue, so 5 lights red and blue.
		// Values outside 0..7 leave every LED as it was.
		switch (ledState) 
		{
        
        //LED turn off 
        case 0: 
        {
        	CalcApplication.getRedLED().setVisibility(View.INVISIBLE);
            CalcApplication.getGreenLED().setVisibility(View.INVISIBLE);
            CalcApplication.getBlueLED().setVisibility(View.INVISIBLE);          
        }
            break; 
            
        // get LED state Blue is on here
        case 1: 
        {
        	CalcApplication.getRedLED().setVisibility(View.INVISIBLE);
            CalcApplication.getGreenLED().setVisibility(View.INVISIBLE);
            CalcApplication.getBlueLED().setVisibility(View.VISIBLE); 
        }
            break; 
            
        // get LED state green value is on here
        case 2: 
        {
        	CalcApplication.getRedLED().setVisibility(View.INVISIBLE);
            CalcApplication.getGreenLED().setVisibility(View.VISIBLE);
            CalcApplication.getBlueLED().setVisibility(View.INVISIBLE);            
        }
            break; 
            
        // get LED state blue and green value is on here
        case 3: 
        {
        	CalcApplication.getRedLED().setVisibility(View.INVISIBLE);
            CalcApplication.getGreenLED().setVisibility(View.VISIBLE);
            CalcApplication.getBlueLED().setVisibility(View.VISIBLE);             
        }
            break;
            
        // get LED state red value is on here
        case 4: 
        {
        	CalcApplication.getRedLED().setVisibility(View.VISIBLE);
            CalcApplication.getGreenLED().setVisibility(View.INVISIBLE);
            CalcApplication.getBlueLED().setVisibility(View.INVISIBLE);            
        }
            break; 
            
         // get LED state red and blue value is on here
        case 5: 
        {        	
        	CalcApplication.getRedLED().setVisibility(View.VISIBLE);
            CalcApplication.getGreenLED().setVisibility(View.INVISIBLE);
            CalcApplication.getBlueLED().setVisibility(View.VISIBLE); 
        }
            break;
        // get LED state red and green value is on here
        case 6: 
        {
        	CalcApplication.getRedLED().setVisibility(View.VISIBLE);
            CalcApplication.getGreenLED().setVisibility(View.VISIBLE);
            CalcApplication.getBlueLED().setVisibility(View.INVISIBLE);
        }            
        	break;
        
            // get LED state all LED's on here
        case 7: 
        {
        	CalcApplication.getRedLED().setVisibility(View.VISIBLE);
            CalcApplication.getGreenLED().setVisibility(View.VISIBLE);
            CalcApplication.getBlueLED().setVisibility(View.VISIBLE);
        }
            break;
             
        default:
            break;

    }
   }
	
	/**
	 * This method will delete the files in the app's internal storage directory.
	 */
	public static void deleteSettingsFiles()
	{

		File filesDir = new File(CalcApplication.getInternalStoragePath());
	     // Only direct children are removed. File.delete() does not remove a non-empty
	     // subdirectory, and failed deletes are ignored.
	     if (filesDir.isDirectory())
	     {
	             String[] children = filesDir.list();
	             for (int i = 0; i < children.length; i++)
	             {
	                new File(filesDir, children[i]).delete();
	             }
	     }
	}
	
	public native String getbatteryPctValue();
	
	/**
	 * This method return system Time
	 * 
	 * @return time integer
	 */
	public int getTime()
	{
		Calendar now = Calendar.getInstance();
		int hours = now.get(Calendar.HOUR_OF_DAY);
	    int minutes = now.get(Calendar.MINUTE);
	    int seconds = now.get(Calendar.SECOND);
		// Seconds since local midnight, in the range 0..86399; for example 13:05:30 gives 30 + 300
		// + 46800 = 47130.
		return seconds+(minutes*60)+(hours*3600);
	}
	
	/**
	 * This method return system date
	 * 
	 * @return date integer Array
	 */
	public int[] getDate()
	{
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
	    // Calendar.MONTH is zero-based, so 1 is added to return January as 1.
	    int month = now.get(Calendar.MONTH)+1;
	    int day = now.get(Calendar.DATE);
		return new int[]{year,month,day};
	}
	
	/**
	 * This method write the char data into the file
	 * 
	 * @param fileName: String
	 * @param writeData: String
	 */
	public void writeToFile(String fileName, String writeData) 
	{
	    OutputStreamWriter outputStreamWriter = null;
	    try 
	    {
	        // MODE_PRIVATE replaces any existing file of this name in the app's private directory.
	        // The writer uses the platform default charset, the same one readFromFile reads with.
	        outputStreamWriter = new OutputStreamWriter(CalcApplication.getContext().openFileOutput(fileName, Context.MODE_PRIVATE));
	        outputStreamWriter.write(writeData);
	    }
	    catch (IOException e)
	    {
	    	// Failures are only logged, so the caller cannot tell whether the data was written.
	    	LogHandler.logMessage(getClass().getName(), 
	                      "File write failed: " + e.toString());
	    } 
	    finally
	    {
	    	if (outputStreamWriter != null)
	    	{
	    		try 
	    		{
					// close() flushes the writer's buffered characters. Without it, short writes
					// may never reach the file.
					outputStreamWriter.close();
				}catch (IOException e) 
				{
					LogHandler.logMessage(getClass().getName(), 
							"exception while closing outputStreamWriter: " + e.toString());
				}
	    	}
	    }
	}

	/**
	 * This method read the char data from the file
	 * 
	 * @param fileName: String
	 * @return file content, or an empty string if it could not be read
	 */
	public String readFromFile(String fileName)
	{

	    // The caller gets this empty string for a missing or unreadable file, the same result as
	    // for an empty file.
	    String ret = "";

	    InputStream inputStream = null;
		try {
			inputStream = CalcApplication.getContext().openFileInput(fileName);

		    if ( inputStream != null )
		    {
		        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		        String receiveString = "";
		        StringBuilder stringBuilder = new StringBuilder();
		        while ( (receiveString = bufferedReader.readLine()) != null )
		        {
		            // readLine() drops line terminators and the lines are joined with nothing
		            // between them, so a file holding "a\nb" reads back as "ab".
		            stringBuilder.append(receiveString);
		        }
		        ret = stringBuilder.toString();
		    }	    	
		}
		catch (FileNotFoundException e) 
		{
			LogHandler.logMessage(getClass().getName(), 
					"File not found: " + e.toString());
		} 
		catch (IOException e) 
		{
	    	LogHandler.logMessage(getClass().getName(), 
                    "Can not read file: " + e.toString());
		}
		finally
		{
	    	if (inputStream != null)
	    	{
	    		try 
	    		{
					// Closing the underlying stream is enough, because the reader and buffered
					// reader wrap this same stream.
					inputStream.close();
				}catch (IOException e) 
				{
					LogHandler.logMessage(getClass().getName(), 
							"exception while closing input stream: " + e.toString());
				}
	    	}
		}
	    return ret;
	}
	
	/**
	 * This method passes the flag to the native server connection switch
	 *
	 */
	public static void testAppSwitch(boolean flashUpgradeFlag)
	{
		// Passes the flag straight to the native method and adds no logic of its own.
		serverConnectionSwitch(flashUpgradeFlag);	
	}

	/**
	 * Native server connection switch.
	 * 
	 * @param flashUpgradeFlag flag passed to native code
	 *
	 */
	public static native void serverConnectionSwitch(boolean flashUpgradeFlag);
	
	/**
	 * Accesses Permanent Bits for Get/Set Operation.
	 * @param getOrSet   1 = Get, 2 = Set, otherwise value is returned unchanged
	 * @param value      new value when set 
	 * @returns value of permanentBits
	 */
	public static int preferencePermanentBit(int getOrSet, int value)
	{
		// A get ignores the incoming value. Codes other than 1 and 2 touch nothing and return
		// value unchanged.
		if(getOrSet == 1)
		{
			value = CalcApplication.getPermanentBit();
		}
		else if(getOrSet == 2)
		{
			CalcApplication.setPermanentBit(value);
		}
		
		return value;
	}
}
