package com.selvilin.pieware;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtil {
	
	// The file path behind a picked file's Uri: a file: Uri's own path, or the data column that
	// the provider of a content: Uri serves; null where there is none.
	public static String convertUriToFilePath(final Context _context, final Uri _uri) {
		if ("file".equalsIgnoreCase(_uri.getScheme())) {
			return _uri.getPath();
		}
		Uri _content_uri = _uri;
		String _selection = null;
		String[] _selection_args = null;
		if (DocumentsContract.isDocumentUri(_context, _uri) && "com.android.providers.media.documents".equals(_uri.getAuthority())) {
			// A media document's id is "type:id", such as "image:31".
			final String[] _split = DocumentsContract.getDocumentId(_uri).split(":");
			_content_uri = "video".equals(_split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : "audio".equals(_split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			_selection = MediaStore.MediaColumns._ID + "=?";
			_selection_args = new String[] {_split[1]};
		}
		Cursor _cursor = null;
		try {
			_cursor = _context.getContentResolver().query(_content_uri, new String[] {MediaStore.MediaColumns.DATA}, _selection, _selection_args, null);
			if (_cursor != null && _cursor.moveToFirst()) {
				return _cursor.getString(_cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		}
		catch (Exception _e) {
			_e.printStackTrace();
		}
		finally {
			if (_cursor != null) {
				_cursor.close();
			}
		}
		return null;
	}
	
	// Decodes the image at the path, sampled down by powers of two while it stays at least as large
	// as the two bounds.
	public static Bitmap decodeSampleBitmapFromPath(String _path, int _req_width, int _req_height) {
		final BitmapFactory.Options _options = new BitmapFactory.Options();
		_options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, _options);
		int _sample_size = 1;
		while (_options.outWidth / (_sample_size * 2) >= _req_width && _options.outHeight / (_sample_size * 2) >= _req_height) {
			_sample_size *= 2;
		}
		_options.inSampleSize = _sample_size;
		_options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(_path, _options);
	}
}
