package com.hp.primecalculator.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.fileprovider.FileProvider;
import com.hp.primecalculator.service.FTPService;

import java.io.File;

/**
 * PDFTools class will help for opening pdf files using third party pdf readers in device.
 *
 */
public class PDFTools {

	//Reference to CalcApplication used for preferences
	//and localized dialog texts
	static 	CalcApplication appPref;

	//Opens the help file if a pdf reader is available,
	//otherwise alerts the user that no pdf reader exists.
	public static void showPDFUrl(final Context context, final String filename,
            final String requiredFilename) throws PackageManager.NameNotFoundException {
		// Only the presence of a viewer is checked here, so a user with no PDF reader is never
		// offered a download they could not open.
		if (isPDFSupported(context)) {
			downloadAndOpenPDF(context, filename, requiredFilename);
		} else {

			showNoPDFToolAlert(context);
		}
	}

	//Opens the file if it is already stored locally, otherwise
	//asks the user whether it should be downloaded.
	public static void downloadAndOpenPDF(final Context context, final String filename,
            final String requiredFilename) throws PackageManager.NameNotFoundException {
		//Creating instance for CalcApplication class
		appPref = new CalcApplication();
		//Local path of the requested help file
		File file = new File(CalcApplication.getInternalStoragePath()+ 
                Constant.MAIN_DIRECTORY + filename);
		// Local presence is tested with filename, while the server metadata is searched with
		// requiredFilename, so the two names may differ.
		if (file.exists()) {
			//The file is opened with the device pdf reader
			//after a delay of 300 ms.
			CalcApplication.getmDrawerLayout().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The filename is appended as is to FileProvider.CONTENT_URI, so it must be
					// the same name the file was stored under in HPPrimeHelpFiles.
					openPDF(context, Uri.parse(FileProvider.CONTENT_URI + filename));
				}
			}, 300);
		} else {
			//If downloading process is not in progress then create dialog
			//to validate the downloading proceess from user side.
			if (appPref.getDownloadState() == false) {
				//Checking whether the server metadata has been grabbed
				if (CalcApplication.getGeneralHelpMetadata() != null) {
					// Empty metadata shows the same "not in server" message as a missing key. Null
					// metadata is handled in the outer else, where a download is offered without
					// any lookup.
					if (CalcApplication.getGeneralHelpMetadata().size() != 0) {
						//Checking metada of server whether current file user/developer
						//Selected is found or not.If user selected particular file and if found 
						//then program will start downloading functionality.
						if (CalcApplication.getGeneralHelpMetadata().containsKey(requiredFilename)
                                || CalcApplication.getOSHelpMetadata().containsKey(requiredFilename)) {
							//Creating Dialog for asking validation
							//Whether downloading process to be continued or not
							AlertDialog.Builder	builderFileExist = new AlertDialog.Builder(
									new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth));
							builderFileExist.setIcon(R.drawable.ic_info);
							// Every dialog text is picked by getCurSelLangCode(), which must be a
							// valid index into each of the *_arry tables or the lookup throws
							// ArrayIndexOutOfBoundsException.
							builderFileExist.setTitle(CalcApplication.help_not_available_title_arry[appPref
									.getCurSelLangCode()]);
							builderFileExist.setMessage(CalcApplication.file_confirm_download_arry[appPref.getCurSelLangCode()]);
							// A null listener only dismisses the dialog, so the download
							// permission and the service stay untouched.
							builderFileExist.setNegativeButton(CalcApplication.no_button_arry[appPref.getCurSelLangCode()], null);
							// The listener reads the static appPref when it is clicked, not when
							// the dialog is built, so a later call that replaces appPref changes
							// which instance is used.
							builderFileExist.setPositiveButton(CalcApplication.yes_button_arry[appPref
									.getCurSelLangCode()],
									new DialogInterface.OnClickListener() {
								// Download permission, showNetworkAlert and the service start
								// happen only when online. Offline, only the warning dialog is
								// shown and no state changes.
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
											//If yes, 
											//Check online status to proceed downloading.
											//If network present then downloading can be done
											//If network not available error message will appear.
											if(Utility.checkOnlineState(context)){
												//Setting downloading permission to true
												appPref.setDownloadPermission(true);
												//Setting network alertbox to be true to start showing process
												//If it is set to false then showing process will not happen
												CalcApplication.showNetworkAlert=true;
												//Starting the FTP download service
												Intent ftpService = new Intent(context,
														FTPService.class);
												//FTP server address
												ftpService.putExtra("ftp.hp.com/pub/"+"calculators/Prime/Documentation",
														appPref.getFTPDomain());
												//User name of FTP to establish connection 
												ftpService.putExtra("anonymous", appPref.getFTPUser());
												//password to establish connection 
												ftpService.putExtra("", appPref.getFTPPassword());
												//FTP server connection
												context.startService(ftpService);
											}else{
												//Creating Alert box
												AlertDialog.Builder builderInner = 
														new AlertDialog.Builder(
																new ContextThemeWrapper(
																		context, 
																		android.R.style.
																		Theme_Holo_Light_Dialog_MinWidth
																		)
																);
												//Assigning icon to be shown in OS... 
												builderInner.setIcon(R.drawable.ic_warning);
												//Assigning Title and message of the alert box.
												builderInner.setTitle(CalcApplication.warning_title_arry[appPref.getCurSelLangCode()]);
												//Message to show network unable to connect or slow network detected
												builderInner.setMessage(CalcApplication.no_network_message_arry[appPref.getCurSelLangCode()]);
												//"ok" button creation to close the dialog...
												builderInner.setPositiveButton(
														CalcApplication.ok_button_arry[appPref.getCurSelLangCode()],
														new DialogInterface.OnClickListener() {
															//ok button creating on click listener
															public void onClick(
																	DialogInterface dialog, 
																	int which
																	) {
																//Dialog will be dismissed when user clicks ok button.... 
															}
														});
												//Alert box creation and show.
												AlertDialog dialogInner = builderInner.show();
												//Message text view of the dialog
												TextView messageText = (TextView)dialogInner .findViewById(android.R.id.message);
												// This cast holds only while the dialog's message
												// TextView sits in a FrameLayout. Any other parent
												// type throws ClassCastException.
												FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)messageText.getLayoutParams();
												params.setMargins(20, 0, 10, 0);
												messageText.setLayoutParams(params);
												messageText.setGravity(Gravity.LEFT);
												messageText.setGravity(Gravity.FILL_HORIZONTAL);
												//Padding will be given left,top,right,bottom
												messageText.setPadding(10,10,10,10);
												//Assigning 18.0f value to text size
												messageText.setTextSize(18.0f);
												dialogInner.show();//Dialog appears in android app
											}
										}
									});
							// show() must come before findViewById, because the message view
							// exists only once the dialog has been created.
							AlertDialog dialogFileExist = builderFileExist.show();
							//Required message should be shown into the TextViews/EditText
							TextView messageText = (TextView) dialogFileExist.
									findViewById(android.R.id.message);
							//Layout params of the message text view
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)messageText.getLayoutParams();
							//Integer values for margin left and right
							//0 for margintop and marginbottom
							params.setMargins(20, 0, 10, 0);
							//Applying the margins to the message text view
							messageText.setLayoutParams(params);
							//Text will be starting from left side
							messageText.setGravity(Gravity.LEFT);
							//Text will fill horizontally
							messageText.setGravity(Gravity.FILL_HORIZONTAL);
							//Padding will be given left,top,right,bottom
							messageText.setPadding(10, 10, 10, 10);
							//Text size set to 18sp
							messageText.setTextSize(18.0f);
							dialogFileExist.show();
						} else {
							//if file not present in server show error message and quit dialog
							AlertDialog.Builder	builderNotInServer = new AlertDialog.Builder(
									new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth));
							// Nothing can be downloaded for this file, so only an OK button is
							// offered.
							builderNotInServer.setIcon(R.drawable.ic_info);
							builderNotInServer.setTitle(CalcApplication.help_not_available_title_arry
                                    [appPref.getCurSelLangCode()]);
							builderNotInServer.setMessage(CalcApplication.help_not_in_server_message_arry[appPref.
					                                                      getCurSelLangCode()]);
							builderNotInServer
							.setPositiveButton(
									CalcApplication.ok_button_arry[appPref.getCurSelLangCode()],
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											//Dialog will be dismissed when user clicks ok button
											
										}
									});
							AlertDialog dialogNotInServer = builderNotInServer.show();
							TextView messageText = (TextView)dialogNotInServer.
									findViewById(android.R.id.message);
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)messageText.getLayoutParams();
							params.setMargins(20, 0, 10, 0);
							messageText.setLayoutParams(params);
							messageText.setGravity(Gravity.LEFT);
							messageText.setGravity(Gravity.FILL_HORIZONTAL);
							messageText.setPadding(10, 10, 10, 10);
							messageText.setTextSize(18.0f);
							dialogNotInServer.show();
						}
					} else {
						//if metadata is empty create a dialog box
						AlertDialog.Builder	builderFolderNotPresent = new AlertDialog.Builder(
								new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth));
						// An empty metadata map reuses the "not in server" message, so the user
						// sees the same text as for a missing file.
						builderFolderNotPresent.setIcon(R.drawable.ic_info);
						builderFolderNotPresent.setTitle(CalcApplication.help_not_available_title_arry[appPref
								.getCurSelLangCode()]);
						builderFolderNotPresent.setMessage(CalcApplication.help_not_in_server_message_arry[appPref
								.getCurSelLangCode()]);
						builderFolderNotPresent.setPositiveButton(CalcApplication.ok_button_arry[appPref
								.getCurSelLangCode()],
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										//Dialog will be dismissed when user clicks ok button
										
									}
								});
						AlertDialog dialogFolderNotPresent = builderFolderNotPresent.show();
						TextView messageText = (TextView)dialogFolderNotPresent.findViewById(android.R.id.message);
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)messageText.getLayoutParams();
						params.setMargins(20, 0, 10, 0);
						messageText.setLayoutParams(params);
						messageText.setGravity(Gravity.LEFT);
						messageText.setGravity(Gravity.FILL_HORIZONTAL);
						messageText.setPadding(10, 10, 10, 10);
						messageText.setTextSize(18.0f);
						dialogFolderNotPresent.show();
					}
				} else {
					//If the metadata is null ask the user to confirm downloading
					AlertDialog.Builder	builderConfirmDownload = new AlertDialog.Builder(
							new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth));
					// This branch uses the system alert icon and offers the download without
					// checking the file against the server list.
					builderConfirmDownload.setIcon(android.R.drawable.ic_dialog_alert);
					builderConfirmDownload.setTitle(CalcApplication.help_not_available_title_arry[appPref
							.getCurSelLangCode()]);
					builderConfirmDownload.setMessage(CalcApplication.file_confirm_download_arry[appPref.
							getCurSelLangCode()]);
					builderConfirmDownload.setNegativeButton(CalcApplication.no_button_arry[appPref.getCurSelLangCode()],
							null);
					builderConfirmDownload.setPositiveButton(CalcApplication.yes_button_arry[appPref.getCurSelLangCode()],
							new DialogInterface.OnClickListener() {
						@Override
						//On Yes to downloading process...
						public void onClick(DialogInterface arg0, int arg1) {
							if(Utility.checkOnlineState(context)){
								//If Network is avaialble enable downloading process
								appPref.setDownloadPermission(true);
								// The flag is set before startService, so it is already true when
								// the service runs.
								CalcApplication.showNetworkAlert=true;
								// The service receives the FTP domain, user and password from
								// appPref. The extra keys must match the keys FTPService reads
								// back, or it gets null values.
								Intent ftpService = new Intent(context,
										FTPService.class);
								ftpService.putExtra("ftp.hp.com/pub/"+"calculators/Prime/Documentation",
										appPref.getFTPDomain());
								ftpService.putExtra("anonymous", appPref.getFTPUser());
								ftpService.putExtra("", appPref.getFTPPassword());
								context.startService(ftpService);
							}else{
								//if network is not available error message will trigger
								AlertDialog.Builder builderNoNetwork = new AlertDialog.Builder(
										new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth));
								builderNoNetwork.setIcon(R.drawable.ic_warning);
								builderNoNetwork.setTitle(CalcApplication.warning_title_arry[appPref
										.getCurSelLangCode()]);
								builderNoNetwork.setMessage(CalcApplication.no_network_message_arry[appPref.
										getCurSelLangCode()]);
								builderNoNetwork.setPositiveButton(CalcApplication.ok_button_arry[appPref
								                                   .getCurSelLangCode()],
										new DialogInterface.OnClickListener() {
//On ok button its quits the no internet dialog box
									public void onClick(DialogInterface dialog, int which) {
										//Dialog will be dismissed when user clicks ok button
									}
								});
								AlertDialog dialogNoNetwork = builderNoNetwork.show();
								TextView  messageText = (TextView)dialogNoNetwork.findViewById(android.R.id.message);
								FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)messageText.getLayoutParams();
								params.setMargins(20, 0, 10, 0);
								messageText.setLayoutParams(params);
								messageText.setGravity(Gravity.LEFT);
								messageText.setGravity(Gravity.FILL_HORIZONTAL);
								messageText.setPadding(10, 10, 10, 10);
								messageText.setTextSize(18.0f);
								dialogNoNetwork.show();
							}
						}
					});
					//Internal alert dialog box
						AlertDialog dialogConfirmDownload = builderConfirmDownload.show();
					//Message related information
						TextView messageText = (TextView)dialogConfirmDownload.
							findViewById(android.R.id.message);
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)messageText.getLayoutParams();
						params.setMargins(20, 0, 10, 0);
						messageText.setLayoutParams(params);
						messageText.setGravity(Gravity.LEFT);
						messageText.setGravity(Gravity.FILL_HORIZONTAL);
						messageText.setPadding(10, 10, 10, 10);
						messageText.setTextSize(18.0f);
						dialogConfirmDownload.show();
				}
			} else {
//if a download is already in progress
//inform the user about it
				AlertDialog.Builder	builderProgress = new AlertDialog.Builder(
						new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth));
				builderProgress.setIcon(R.drawable.ic_info);
				// While a download is running, no new one is offered, even when a different file
				// is requested.
				builderProgress.setTitle(CalcApplication.download_progress_title_arry[appPref.getCurSelLangCode()]);
				builderProgress.setMessage(CalcApplication.download_progress_msg_arry[appPref.getCurSelLangCode()]);
				builderProgress
				.setPositiveButton(
						CalcApplication.ok_button_arry[appPref.getCurSelLangCode()],
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//Dialog will be dismissed when user clicks ok button
								
							}
						});
				AlertDialog dialogProgress = builderProgress.show();
				TextView messageText = (TextView)dialogProgress.findViewById(android.R.id.message);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)messageText.getLayoutParams();
				params.setMargins(20, 0, 10, 0);
				messageText.setLayoutParams(params);
				messageText.setGravity(Gravity.LEFT);
				messageText.setGravity(Gravity.FILL_HORIZONTAL);
				messageText.setPadding(10, 10, 10, 10);
				messageText.setTextSize(18.0f);
				dialogProgress.show();
			}
		}
	}

	//This method will trigger if the device has no pdf reader
	//so that the user is alerted
	public static void showNoPDFToolAlert(final Context context) {
		//appPref-variable assigned with CalcApplication instance
		//Alert dialog created to notify the user about no pdf reader
		appPref = new CalcApplication();
		// This alert has only an OK button and starts nothing. The app is left exactly as it was.
		AlertDialog.Builder builderNoReader = new AlertDialog.Builder(
				new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth));
		builderNoReader.setIcon(R.drawable.ic_error);
		builderNoReader.setTitle(CalcApplication.unable_to_open_dialog_title_arry[appPref
				.getCurSelLangCode()]);
		builderNoReader.setMessage(CalcApplication.pdf_show_online_dialog_question_arry[appPref
		                                       					.getCurSelLangCode()]);
		builderNoReader.setPositiveButton(CalcApplication.ok_button_arry[appPref.getCurSelLangCode()],
				new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		//Dialog will be dismissed when user clicks ok button
		
	}
});
		AlertDialog dialogNoReader = builderNoReader.show();
		TextView messageText = (TextView)dialogNoReader.findViewById(android.R.id.message);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)messageText.getLayoutParams();
		params.setMargins(20, 0, 10, 0);
		messageText.setLayoutParams(params);
		messageText.setGravity(Gravity.LEFT);
		messageText.setGravity(Gravity.FILL_HORIZONTAL);
		messageText.setPadding(10, 10, 10,10);
		messageText.setTextSize(18.0f);
		dialogNoReader.show();
	}


	//This method will start the intent to open current pdf 
	//File
	public static final void openPDF(final Context context, final Uri localUri) {
		// Callers must check isPDFSupported first. With no matching activity, startActivity throws
		// ActivityNotFoundException.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(localUri,Constant.PDF_MIME_TYPE);
		// The activity is started from the given context; a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, which is not set here.
		context.startActivity(i);
	}

	//Determines whether any installed activity can view
	//a pdf file.
	public static boolean isPDFSupported(final Context context) throws PackageManager.NameNotFoundException {
		// The file URI only drives intent matching by scheme and MIME type, so the file does not
		// have to exist.
		Intent i = new Intent(Intent.ACTION_VIEW);
		// getPackageInfo throws NameNotFoundException for an unknown package name, which is why
		// the exception is declared by every caller up to showPDFUrl.
		File file = new File(context.getPackageManager()
                .getPackageInfo("com.hp.primecalculator", 0).applicationInfo.dataDir
				+ Constant.MAIN_DIRECTORY + Constant.QUICKSTART_GUIDE_DOC[0] + Constant.PDF_EXTENSION);
		i.setDataAndType(Uri.fromFile(file), Constant.PDF_MIME_TYPE);
		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the same set an
		// implicit startActivity can resolve.
		return context.getPackageManager()
				.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}
}
