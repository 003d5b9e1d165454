/*
 * Downloads a URL into a file on a background thread and reports start, progress and result to an
 * optional DownloadListener2. The constructor clears the target path, doInBackground opens the
 * connection, copyStream writes the body while publishing byte counts, and success means the file
 * length equals the declared content length.
 */
package com.renveza.common.download;

import android.net.Uri;
import android.os.AsyncTask;

import lib.base.core.common.utils.tools.text.TextChecks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<Void, Long, Boolean> {
  private long startTime;
  private DownloadListener2 listener;
  private File file;
  private boolean running;
  private String url;

  public DownloadTask(String url, File file, DownloadListener2 listener) {
    this.url = url;
    this.listener = listener;
    this.file = file;
    // Creates the parent directory and removes any previous file at the path before the task runs.
    FileUtils.tryCreateDirectory(file.getParentFile());
    if (file.exists()) {
      //noinspection ResultOfMethodCallIgnored
      file.delete();
    }
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      // Characters not legal in a URL are percent-encoded, so spaces become %20, while reserved
      // characters and existing escapes are kept to preserve the URL shape.
      url = Uri.encode(url, ":/?#[]@!$&'()*+,;=%");

      // The local url shadows the field, hence the qualified name; the field now holds the encoded
      // string, which isDownloadingUrl compares against.
      URL url = new URL(DownloadTask.this.url);
      URLConnection urlConnection = url.openConnection();
      urlConnection.setReadTimeout(300000);
      urlConnection.setConnectTimeout(30000);
      long contentLength = urlConnection.getContentLength();
      InputStream inputStream = urlConnection.getInputStream();
      copyStream(inputStream, contentLength);
      // getContentLength gives -1 when the length is unknown, so such a download always counts as
      // failed; copy errors are swallowed, so this comparison is the only success check.
      return contentLength == file.length();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    startTime = System.currentTimeMillis();
    running = true;
    if (listener != null) {
      listener.onStart();
    }
  }

  @Override
  protected void onProgressUpdate(Long... values) {
    super.onProgressUpdate(values);
    running = true;
    if (listener != null && values != null && values.length >= 2) {
      long run = values[0];
      long max = values[1];
      @SuppressWarnings("PointlessArithmeticExpression")
      int percent = (int) ((run * 1.0f / max) * 100);
      long l = System.currentTimeMillis() - startTime;
      l /= 1000;
      // Elapsed time is in whole seconds, raised to 1 when under a second to avoid dividing by
      // zero; 4096 bytes after 1500 ms gives 4096 bytes per second.
      if (l == 0) {
        l += 1;
      }
      l = run / l;
      listener.onProgress(percent, l);

    }
  }

  @Override protected void onPostExecute(Boolean success) {
    super.onPostExecute(success);
    running = false;
    if (success) {
      if (listener != null) {
        listener.onSuccess();

      }
    } else {
      if (listener != null) {
        listener.onFailure();
      }
    }
  }

  private void copyStream(InputStream is, long length) {
    FileOutputStream fos = null;
    try {
      byte[] buf = new byte[2048];
      int len;
      long sum = 0;
      FileUtils.tryCreateDirectory(file.getParentFile());
      fos = new FileOutputStream(file);
      while ((len = is.read(buf)) != -1) {
        sum += len;
        fos.write(buf, 0, len);
        if (listener != null) {
          publishProgress(sum, length);
        }
      }
      fos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (is != null) {
          is.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public boolean isDownloadingUrl(String url) {
    return TextChecks.isEqual((CharSequence) url, (CharSequence) this.url) && running;
  }
}
