/*
 * Runs each start command on one background HandlerThread, one intent at a time. Each intent
 * carries the server domain, user and password. connectAndDownload logs in and saves those
 * settings once the login works. downloadHelpFiles then lists the newest help file of every
 * language on the server, stores those lists in the application, and fetches the current
 * language's files that are missing or newer than the local copy. Results go back through the
 * application's static handlers: receiverHandler gets the connection outcome once, and
 * refreshListHandler is told after downloads. onDestroy sets mCancelled and quits the looper.
 */
package com.hp.primecalculator.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.utility.FTPAlertDialog;
import com.hp.primecalculator.utility.HPAlertActivity;
import com.hp.primecalculator.utility.LogHandler;
import com.hp.primecalculator.utility.Utility;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Connects to the FTP server of the help files, reads which help files it has for every language
 * and downloads the current language's missing or newer ones into the help folder. The work runs
 * on its own thread, one start command after another.
 */
public class FTPService extends Service {

	/**
	 * The two connection codes are the message codes sent to receiverHandler. REFRESH_LIST goes to
	 * the separate refreshListHandler, so it may share the value 0.
	 */
	private static final int CONNECTION_FAILED = 0;
	private static final int CONNECTION_SUCCESS = 1;
	private static final int REFRESH_LIST = 0;

	private Looper mServiceLooper;
	private Handler mServiceHandler;
	private CalcApplication appPref;

	/**
	 * Set when the service is stopped, so that a running download ends.
	 */
	private volatile boolean mCancelled = false;

	@Override
	public void onCreate() {
		super.onCreate();
		appPref = (CalcApplication) getApplication();

		// All commands share one thread, so two downloads never overlap and each one sees the
		// files the previous one stored.
		HandlerThread thread = new HandlerThread(Constant.DOWNLOAD_HANDLER_STR);
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new Handler(mServiceLooper) {
			@Override
			public void handleMessage(Message msg) {
				Intent intent = (Intent) msg.obj;
				// The callers hand the settings over under these three keys.
				connectAndDownload(
						intent.getStringExtra("ftp.hp.com/pub/calculators/Prime/Documentation"),
						intent.getStringExtra("anonymous"),
						intent.getStringExtra(""));
				// stopSelf with this start id stops the service only if no later start command has
				// arrived, so commands still queued keep running.
				stopSelf(msg.arg1);
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);
		// START_NOT_STICKY: if the process dies, the command is not redelivered, and the next
		// caller must start the service again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCancelled = true;
		// quit discards messages not yet handled. A download already running continues until
		// mCancelled ends its copy loop.
		mServiceLooper.quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The domain is host[:port][/path]; the path is the root of the help folders.
	 */
	private void connectAndDownload(String domain, String user, String password) {
		String host = domain;
		String rootPath = "";
		int port = FTP.DEFAULT_PORT;
		// A domain of the form name:2121/docs splits into the host part name:2121 and rootPath
		// /docs. Without a slash, rootPath stays empty.
		if (domain.indexOf('/') != -1) {
			host = domain.substring(0, domain.indexOf('/'));
			rootPath = domain.substring(domain.indexOf('/'));
		}

		FTPClient ftpClient = new FTPClient();
		ftpClient.setConnectTimeout(Constant.FTP_CONNECTION_TIMEOUT);
		ftpClient.setDefaultTimeout(Constant.FTP_CONNECTION_TIMEOUT);
		try {
			try {
				if (host.indexOf(':') != -1) {
					// name:2121 connects to port 2121. A port that is not a number raises
					// NumberFormatException, which is reported as an invalid host.
					port = Integer.parseInt(host.substring(host.indexOf(':') + 1));
					host = host.substring(0, host.indexOf(':'));
				}
				ftpClient.connect(host, port);
			} catch (UnknownHostException | ConnectException | NumberFormatException e) {
				reportFailure(CalcApplication.ftp_alert_title_arry, CalcApplication.invalid_host_name_arry);
				return;
			}
			// The server's greeting must be a positive completion reply before the login is tried.
			// Either check failing reports an invalid login.
			if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
					|| !ftpClient.login(user, password)) {
				reportFailure(CalcApplication.invalid_login_title_arry, CalcApplication.invalid_login_arry);
				return;
			}
			// Passive mode makes this side open the data connections, and binary type keeps the
			// PDF bytes from being altered by line-ending conversion.
			ftpClient.enterLocalPassiveMode();
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

			// The connection works, so these become the applied settings.
			appPref.setFTPConfigDetails(domain, user, password);
			// receiverHandler hears of success before the listing and downloads start, since those
			// may take long.
			report(CONNECTION_SUCCESS);

			downloadHelpFiles(ftpClient, rootPath);
		} catch (IOException e) {
			LogHandler.logMessage(getClass().getName(), e.toString());
			reportFailure(CalcApplication.ftp_alert_title_arry, CalcApplication.invalid_host_name_arry);
		} finally {
			// The user's request for alerts ends with this run, on success too.
			CalcApplication.showNetworkAlert = false;
			try {
				if (ftpClient.isConnected()) {
					ftpClient.disconnect();
				}
			} catch (IOException e) {
				LogHandler.logMessage(getClass().getName(), e.toString());
			}
		}
	}

	/**
	 * Reads the help files of the server for every language, then downloads what is missing or
	 * newer for the current language, or asks once for the permission to do so.
	 */
	private void downloadHelpFiles(FTPClient ftpClient, String rootPath) throws IOException {
		// The language code indexes FTP_FOLDER_NAME, so it must be below that array's length.
		String curFolder = Constant.FTP_FOLDER_NAME[appPref.getCurSelLangCode()];

		// Server folder of every help file listed.
		HashMap<String, String> serverFolders = new HashMap<String, String>();
		HashMap<String, String> generalHelpMap = new HashMap<String, String>();
		HashMap<String, String> osHelpMap = new HashMap<String, String>();
		// All languages are listed, not only the current one, so the stored metadata covers every
		// language.
		for (String folder : Constant.FTP_FOLDER_NAME) {
			for (String helpFile : Constant.GENERAL_HELP_FILES) {
				// General help lives under root + general path + /language/ and has the base name
				// file_language. OS help inserts the OS folder with the same index as the file
				// before the language folder.
				listHelpFiles(ftpClient, rootPath + Constant.FTP_GENERAL_HELP_PATH + "/" + folder + "/",
						helpFile + "_" + folder, generalHelpMap, serverFolders);
			}
			for (int i = 0; i < Constant.OS_HELP_FILES.length; i++) {
				listHelpFiles(ftpClient, rootPath + Constant.FTP_OS_SPECIFIC_HELP_PATH + "/" + Constant.OS_FOLDER_NAME[i]
						+ "/" + folder + "/", Constant.OS_HELP_FILES[i] + "_" + folder, osHelpMap, serverFolders);
			}
		}
		// The application's metadata is replaced on every successful run, even when nothing is
		// downloaded.
		appPref.setGeneralHelpMetadata(generalHelpMap);
		appPref.setOSHelpMetadata(osHelpMap);

		// Every file of the current language that is missing locally or newer on the server.
		List<String> newFiles = new ArrayList<String>();
		List<String> serverFiles = new ArrayList<String>(generalHelpMap.values());
		serverFiles.addAll(osHelpMap.values());
		for (String serverFileName : serverFiles) {
			// Only the base part of the name, before the date and version, identifies the file
			// locally.
			String baseName = Utility.splitFileName(serverFileName)[0];
			String localFileName = getLocalFileName(baseName);
			if (baseName.endsWith("_" + curFolder) && (localFileName == null || isNewer(serverFileName, localFileName))) {
				newFiles.add(serverFileName);
			}
		}
		if (newFiles.isEmpty()) {
			return;
		}

		if (appPref.getDownloadPermission()) {
			// The download state is true only while files are being fetched. The finally clears it
			// even when a download throws or fails.
			appPref.saveDownloadState(true);
			try {
				for (String newFile : newFiles) {
					if (!downloadFile(ftpClient, serverFolders.get(newFile) + newFile, newFile)) {
						// The first failed or cancelled file stops the rest, and the returning run
						// skips the list refresh.
						return;
					}
				}
			} finally {
				appPref.saveDownloadState(false);
			}
			// The refresh is sent only after every file has arrived.
			if (CalcApplication.refreshListHandler != null) {
				CalcApplication.refreshListHandler.sendEmptyMessage(REFRESH_LIST);
			}
		} else if (appPref.getFirstDownloadState() == 0) {
			// The user is asked once; FTPAlertDialog starts this service again on OK.
			appPref.setFirstDownloadState(1);
			Intent alertIntent = new Intent(this, FTPAlertDialog.class);
			// The prompt text is picked for the current language. If permission is off and the
			// prompt was already shown, a run downloads nothing and shows nothing.
			alertIntent.putExtra("alert", CalcApplication.file_confirm_download_arry[appPref.getCurSelLangCode()]);
			// The activity is started from a service, so it needs NEW_TASK to open outside any
			// activity's task.
			alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(alertIntent);
		}
	}

	/**
	 * Puts baseName -> file name of the newest file of that base name in the folder, and the
	 * folder of that file. A missing folder adds nothing.
	 */
	private void listHelpFiles(FTPClient ftpClient, String path, String baseName,
			HashMap<String, String> helpMap, HashMap<String, String> serverFolders) throws IOException {
		FTPFile[] files = ftpClient.listFiles(path);
		if (files == null) {
			return;
		}
		for (FTPFile file : files) {
			// The prefix test is a quick filter. The first part returned by splitFileName must
			// then equal the base name exactly, and directories are skipped.
			String[] nameParts = file.isFile() && file.getName().startsWith(baseName + "_")
					? Utility.splitFileName(file.getName()) : null;
			if (nameParts != null && nameParts[0].equals(baseName)
					&& (!helpMap.containsKey(baseName) || isNewer(file.getName(), helpMap.get(baseName)))) {
				// Keeps the newest file for each base name: a newer file replaces the entry, and
				// an equal or older one is ignored. serverFolders remembers where each kept name
				// came from, so the download path is that folder plus the name.
				helpMap.put(baseName, file.getName());
				serverFolders.put(file.getName(), path);
			}
		}
	}

	/**
	 * Returns the name of the stored help file of that base name, or null.
	 */
	private String getLocalFileName(String baseName) {
		// Stored help files are matched by base name only, and the first match in listing order is
		// returned.
		File[] localFiles = new File(CalcApplication.getInternalStoragePath() + Constant.MAIN_DIRECTORY).listFiles();
		if (localFiles != null) {
			for (File localFile : localFiles) {
				String[] nameParts = Utility.splitFileName(localFile.getName());
				if (nameParts != null && nameParts[0].equals(baseName)) {
					return localFile.getName();
				}
			}
		}
		return null;
	}

	/**
	 * Whether the first file is newer than the second: a later date, or the same date and a
	 * higher version.
	 */
	private boolean isNewer(String fileName, String otherFileName) {
		String[] nameParts = Utility.splitFileName(fileName);
		String[] otherNameParts = Utility.splitFileName(otherFileName);
		SimpleDateFormat dateFormat = new SimpleDateFormat(Constant.FTP_DATE_FORMAT);
		try {
			// A later date wins whatever the version. With equal dates, versions compare as
			// numbers, so version 12 is newer than version 3.
			int dateOrder = dateFormat.parse(nameParts[1]).compareTo(dateFormat.parse(otherNameParts[1]));
			if (dateOrder != 0) {
				return dateOrder > 0;
			}
			return Integer.parseInt(nameParts[2]) > Integer.parseInt(otherNameParts[2]);
		} catch (ParseException | NumberFormatException e) {
			// A name that does not parse counts as not newer. It never replaces an entry, and it
			// is not downloaded over an existing local copy.
			return false;
		}
	}

	/**
	 * Downloads into the temporary folder, then moves the file into the help folder in place of
	 * the older copy. Returns false when the download was cancelled or failed.
	 */
	private boolean downloadFile(FTPClient ftpClient, String serverPath, String fileName) throws IOException {
		File tempDir = new File(CalcApplication.getInternalStoragePath() + Constant.TEMP_DIRECTORY);
		File mainDir = new File(CalcApplication.getInternalStoragePath() + Constant.MAIN_DIRECTORY);
		// Both folders are created if absent; mkdirs returns false when they already exist, and
		// that result is ignored.
		tempDir.mkdirs();
		mainDir.mkdirs();
		File tempFile = new File(tempDir, fileName);

		// A null stream means the server refused the transfer, and the run stops downloading.
		InputStream in = ftpClient.retrieveFileStream(serverPath);
		if (in == null) {
			return false;
		}
		OutputStream out = new FileOutputStream(tempFile);
		try {
			byte[] buffer = new byte[1024];
			int read;
			// mCancelled is checked before each read, so a stop takes effect within one buffer of
			// 1024 bytes.
			while (!mCancelled && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			// Both streams are closed before completePendingCommand reads the server's final reply
			// for the transfer.
			out.close();
			in.close();
		}
		// A cancelled or incomplete transfer leaves no file: the partial copy is deleted from the
		// temporary folder.
		if (mCancelled || !ftpClient.completePendingCommand()) {
			tempFile.delete();
			return false;
		}

		// The older copy is found by base name, so a file with a new date or version replaces it
		// instead of sitting beside it.
		String oldFileName = getLocalFileName(Utility.splitFileName(fileName)[0]);
		if (oldFileName != null) {
			new File(mainDir, oldFileName).delete();
		}
		// The file reaches the help folder only after it has arrived completely, so the folder
		// never holds a partial download.
		return tempFile.renameTo(new File(mainDir, fileName));
	}

	private void report(int result) {
		if (CalcApplication.receiverHandler != null) {
			CalcApplication.receiverHandler.sendEmptyMessage(result);
			// Each registration hears one result: the handler is cleared after the first message,
			// so a later failure in the same run is not sent to it.
			CalcApplication.receiverHandler = null;
		}
	}

	/**
	 * Shows the alert only when the user asked for the connection (FTPConfigDialog waits for it,
	 * or PDFTools set showNetworkAlert); the check at launch stays silent.
	 */
	private void reportFailure(String[] titleArray, String[] messageArray) {
		if (CalcApplication.receiverHandler != null || CalcApplication.showNetworkAlert) {
			CalcApplication.showNetworkAlert = false;
			Intent alertIntent = new Intent(this, HPAlertActivity.class);
			// Both texts are picked for the current language.
			alertIntent.putExtra("alert", messageArray[appPref.getCurSelLangCode()]);
			alertIntent.putExtra("alert_title", titleArray[appPref.getCurSelLangCode()]);
			alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(alertIntent);
		}
		// A waiting caller is told of the failure even when no alert is shown.
		report(CONNECTION_FAILED);
	}
}
