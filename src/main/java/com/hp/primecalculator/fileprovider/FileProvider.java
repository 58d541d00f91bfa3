/*
 * Hands out read-only descriptors of files stored in the help folder under the app's private files
 * directory, and reports every content URI as a PDF. The query, insert, delete and update methods
 * change nothing and return null or 0.
 */
package com.hp.primecalculator.fileprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.hp.primecalculator.constant.Constant;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the stored help files read-only, so that a PDF viewer of another app can open
 * CONTENT_URI + file name.
 */
public class FileProvider extends ContentProvider {

	/**
	 * Callers build a file's URI by appending its name to this base; openFile uses only the last
	 * path segment.
	 */
	public static final Uri CONTENT_URI = Uri.parse(Constant.CONTENT_PROVIDER_PATH);

	@Override
	public boolean onCreate() {
		// The provider has no state to set up, so it only reports that it loaded.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the last path segment is used, so no path outside the help folder can be reached.
		File file = new File(getContext().getFilesDir(), Constant.MAIN_DIRECTORY + uri.getLastPathSegment());
		// Throws FileNotFoundException when no such file is stored. The descriptor is read-only
		// whatever mode the caller asks for.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports PDF, including names of files that are not stored.
		return Constant.PDF_MIME_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
