package com.hp.primecalculator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.service.FTPService;
import com.hp.primecalculator.utility.HPAlertActivity;
import com.hp.primecalculator.utility.Utility;

public class FTPConfigDialog extends Activity {

	private EditText domainEdt, userEdt, passwordEdt;
 
    private Button cancelBtn, connectBtn;
    
	/**
	 * Static, so FTPServiceTask can read the values; they are written on cancel, connect and back.
	 */
	public static String domainStr = "";
    public static String userStr = "";
    public static String passStr = "";
    
    /**
     * Shown by FTPServiceTask and dismissed by the reply handler or by onDestroy.
     */
    public static ProgressDialog pDialog; 
	
	public AlertDialog alertDialog;
	
    /**
     * The replies that FTPService sends to receiverHandler.
     */
    private static final int CONNECTION_FAILED = 0;
	/**
	 * Both handlers ignore any other message code.
	 */
	private static final int CONNECTION_SUCCESS = 1;
    
	/**
	 * Application object used to store the last entered FTP details and the download state.
	 */
	private CalcApplication appPref;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ftp_config_screen);
		
		appPref = ((CalcApplication) getApplication());
		
		domainEdt = (EditText) findViewById(R.id.ftpdomain);
    	userEdt = (EditText) findViewById(R.id.ftpuser);
		passwordEdt = (EditText) findViewById(R.id.ftppassword);
		
		// Host and user are prefilled from the last saved values; the password field is not.
		domainEdt.setText(appPref.getLastFTPDomain());
		
		userEdt.setText(appPref.getLastFTPUser());
	
		cancelBtn = (Button) findViewById(R.id.ftpcancel);
		connectBtn = (Button) findViewById(R.id.ftpconnect);
		
		/**
		 * Event listeners
		 */
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel saves the fields as typed, without the prefix stripping or default user
				// that connect applies.
				domainStr = domainEdt.getText().toString();
		    	userStr = userEdt.getText().toString();
				passStr = passwordEdt.getText().toString();
				
				appPref.setLastTypedFTPConfigDetails(domainStr, userStr, passStr);
	            
				finish();
			}
		});
		
		
		connectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Hides the keyboard before any dialog or alert appears.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordEdt.getWindowToken(), 0);
				
				domainStr = domainEdt.getText().toString();
				if(domainStr != null && domainStr.contains("ftp://")) {
					domainStr = domainStr.replace("ftp://", "");
				}
		    	// An empty user field becomes Constant.FTP_USER_NAME, and that value is what gets
		    	// saved and sent.
		    	if(userEdt.getText().toString().length() == 0) {
		    		userStr=Constant.FTP_USER_NAME;
		    	} else {
		    		userStr = userEdt.getText().toString();
		    	}
				passStr = passwordEdt.getText().toString();
				
				// Saved before the online check, so the details are kept even when no connection
				// is made.
				appPref.setLastTypedFTPConfigDetails(domainStr, userStr, passStr);
				
				//Check for active internet connection
				if(Utility.checkOnlineState(FTPConfigDialog.this)) {
				//Check if files are been downloaded then warn user that it'll stop download and continue with new URL/ user
				if(!(appPref.getDownloadState())) {
					// No download is running. The reply handler is installed before the task runs,
					// so a reply from the new service start has a receiver.
					CalcApplication.receiverHandler = new Handler() {
			            public void handleMessage(Message msg) {
			            	switch(msg.what) {
			            	case CONNECTION_FAILED:
			            		// A failure only hides the dialog and leaves the form open for
			            		// another try.
			            		if (pDialog.isShowing()) {
				            		pDialog.dismiss();
				            	}
			            		break;
			            	case CONNECTION_SUCCESS:
			            		 //Hide the Progress Dialog
			                    if (pDialog.isShowing()) {
			                        pDialog.dismiss();
			                        Toast.makeText(getBaseContext(), Constant.DIALOG_SUCCESS_MESSAGE_STR, Constant.TOAST_DURATION).show();
			                    }
			                    
			                    // Success closes the screen whether or not the dialog was still
			                    // showing; the toast appears only if it was.
			                    finish();       	
			                    break;
			            		
			            	}
			            }
					};
					
					new FTPServiceTask().execute();
			      	    } else {
			      	    // A download is running, so the user is asked before it is stopped. Title,
			      	    // message and buttons are picked by the current language code.
			      	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
		    				 new ContextThemeWrapper(FTPConfigDialog.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth));
		    		 		alertDialogBuilder.setTitle(CalcApplication.download_progress_title_arry[appPref.getCurSelLangCode()]);
		    				alertDialogBuilder.setIcon(R.drawable.ic_warning);
			        		alertDialogBuilder.setMessage(CalcApplication.ftp_config_warning_msg_arry[appPref.getCurSelLangCode()]).setCancelable(
			        				false).setPositiveButton(CalcApplication.continue_button_arry[appPref.getCurSelLangCode()],
			        						new DialogInterface.OnClickListener() {
			        					@Override
			        					public void onClick(DialogInterface dialog, int which) {
			        						// Stops FTPService first, then checks the connection
			        						// again. If the device is offline by now, nothing more
			        						// happens and the screen stays open.
			        						Intent intent = new Intent(getApplicationContext(), FTPService.class);
				        			    	stopService(intent);
				        			    	
				        			    	if(Utility.checkOnlineState(FTPConfigDialog.this)) {
							        			    CalcApplication.receiverHandler = new Handler() {
											            public void handleMessage(Message msg) {
											            	switch(msg.what) {
											            	case CONNECTION_FAILED:
											            		if (pDialog.isShowing()) {
												            		pDialog.dismiss();
												            	}
											            		break;
											            	case CONNECTION_SUCCESS:
											            		 //Hide the Progress Dialog
											                    if (pDialog.isShowing()) {
											                        pDialog.dismiss();
											                        Toast.makeText(getBaseContext(), Constant.DIALOG_SUCCESS_MESSAGE_STR, Constant.TOAST_DURATION).show();
											                    }
			
											                    finish();       	
											                    break;
											            		
											            	}
											            }
												 };
											        	
										         new FTPServiceTask().execute();
				        			    	}
			        						
								}}).setNeutralButton(CalcApplication.cancel_button_arry[appPref.getCurSelLangCode()], new DialogInterface.OnClickListener() {
			        					public void onClick(DialogInterface dialog,int id) {
			        						dialog.dismiss();
			        					}
			        				});
		
			
			        		alertDialog = alertDialogBuilder.create();
					 		
			        		//show the alert dialog box
			                alertDialog.show();
			        			
	            	  }
				//If internet connection is not active, then ask user to activate internet connection
				} else {
					// Offline: shows a localized alert screen and closes this one.
					Intent intent = new Intent(FTPConfigDialog.this, HPAlertActivity.class);
					intent.putExtra(Constant.ALERT_INTENT,CalcApplication.no_network_message_arry[appPref.getCurSelLangCode()]);
				    intent.putExtra(Constant.ALERT_TITLE,CalcApplication.warning_title_arry[appPref.getCurSelLangCode()]);
					startActivity(intent);
					finish();
				
	            }
			}
		});
		}
	 
 	
    
    /**
     * Shows the progress dialog on the UI thread, then starts FTPService from the worker thread
     * with the static fields as extras. The service's reply, not this task, ends the dialog.
     */
    public class FTPServiceTask extends AsyncTask<Void, Void, Void> {
		

		protected void onPreExecute() {
			pDialog = new ProgressDialog(FTPConfigDialog.this);
            pDialog.setMessage(Constant.CONNECTING_FTP_MESSAGE);
            // It cannot be cancelled, so only a handler reply, the offline branch below or
            // onDestroy removes it.
            pDialog.setCancelable(false);
            pDialog.show();
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			// Start the FTP service with the entered connection details
			if(Utility.checkOnlineState(FTPConfigDialog.this)) {
				Intent serviceIntent = new Intent(FTPConfigDialog.this, FTPService.class);
				serviceIntent.putExtra("ftp.hp.com/pub/calculators/Prime/Documentation",domainStr);
				serviceIntent.putExtra("anonymous",userStr);
				serviceIntent.putExtra("",passStr);
				startService(serviceIntent);
			} else if (CalcApplication.receiverHandler != null) {
				// Offline by now: no service answers, so the progress dialog is hidden here as
				// after a failed connection.
				CalcApplication.receiverHandler.sendEmptyMessage(CONNECTION_FAILED);
				// Cleared after the single failure message so the handler is not used again.
				CalcApplication.receiverHandler = null;
			}
				
			return null;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    
    @Override
	public void onBackPressed() {
	        super.onBackPressed();
	        // Read after super.onBackPressed finishes the activity; the views can still be read at
	        // this point.
	        domainStr = domainEdt.getText().toString();
	    	userStr = userEdt.getText().toString();
			passStr = passwordEdt.getText().toString();
			appPref.setLastTypedFTPConfigDetails(domainStr, userStr, passStr);
		}
	 
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Sets Constant.isInMainActivity to true whenever this screen is destroyed, whether by
			// cancel, connect success or back.
			Constant.isInMainActivity = true;
			// The service's replies and the progress dialog belong to this screen, so neither
			// outlives it.
			if (CalcApplication.receiverHandler != null) {
				CalcApplication.receiverHandler.removeCallbacksAndMessages(null);
				CalcApplication.receiverHandler = null;
			}
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
		}
	    
		
}
