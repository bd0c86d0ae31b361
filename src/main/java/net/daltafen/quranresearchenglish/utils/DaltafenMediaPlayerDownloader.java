/*
 * Downloads one remote file to a local path on an AsyncTask worker, but only after a socket
 * connect to the configured check host and port succeeds within 1500 ms. Callers execute it with
 * the source URL followed by the destination path. The listener hears the probe result from the
 * worker thread and percentages on the UI thread via publishProgress. It then gets a pass or fail
 * from onPostExecute, which compares the saved size with the server's reported length and deletes
 * the file on a mismatch.
 */
package net.daltafen.quranresearchenglish.utils;

import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;

public class DaltafenMediaPlayerDownloader extends AsyncTask<String, String, String> {

    private DownloadListener downloadListener;
    /**
     * Stays 0 when the probe fails or the connection throws before the length is read;
     * URLConnection reports -1 for an unknown length.
     */
    private int lenghtOfServerFile = 0;
    private String savePath = "";

    public DaltafenMediaPlayerDownloader(DownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... aurl) {
        // Needs at least two arguments; the path is kept so onPostExecute measures or deletes the
        // same file.
        savePath = aurl[1];
        boolean connected;
        try {
            int timeoutMs = 1500;
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(SettingsParameters._connectivityCheckHost, SettingsParameters._connectivityCheckPort);
            // A refusal, unknown host or timeout throws IOException and skips the download
            // entirely.
            sock.connect(sockaddr, timeoutMs);
            sock.close();
            connected = true;
            Log.w("ÇIKTI", "Mp3FileDownloaderAsync: CONNECTED ");
        } catch (IOException e) {
            connected = false;
            Log.e("ÇIKTI", "Mp3FileDownloaderAsync: NOT CONNECTED ");
        }

        if(connected) {
            downloadListener.internetExist(true);
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(aurl[0]);
                Log.e("ÇIKTI", "aurl[0] "+aurl[0]);
                URLConnection conexion = url.openConnection();
                // The length is read from this connection, while the bytes come from the separate
                // connection that url.openStream() opens.
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                lenghtOfServerFile = conexion.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(aurl[1]);

                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfServerFile > 0) {
                        // A long total keeps total*100 from overflowing; e.g. 512,000 of 1,024,000
                        // bytes gives 51,200,000 / 1,024,000 = 50.
                        publishProgress(""+(int)((total*100)/lenghtOfServerFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception ignored) {
            } finally {
                // Download errors are swallowed, so a failure surfaces only as a size mismatch in
                // onPostExecute.
                try { if (output != null) output.close(); } catch (IOException ignored) { }
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }
        }  //if internet connected
        else {
            downloadListener.internetExist(false);
        }

        return null;
    }
    protected void onProgressUpdate(String... progress) {
         downloadListener.downloadProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String unused) {

        File fileToDeleteFile = new File(savePath);
        int fileSize = (int) fileToDeleteFile.length();
        // Success needs a nonzero server length equal to the saved size; a missing file has length
        // 0, and an unknown length of -1 never matches.
        if(lenghtOfServerFile!=0 && lenghtOfServerFile==fileSize) {
            downloadListener.downloadCompleted(true);
            Log.w("ÇIKTI", "Server File  "+lenghtOfServerFile+"  -  Downloaded File  "+fileSize);
            Log.w("ÇIKTI", "Mp3FileDownloaderAsync: mp3 SAVE EDİLDİ");
        } else {
            // incomplete or faulty download: remove the partial file
            File fileToDelete = new File(savePath);
            try {
                if (fileToDelete.exists()) {
                    // The delete result is not checked; downloadCompleted(false) follows
                    // regardless.
                    fileToDelete.delete();
                }
            } catch (Exception ignored) {
            }

            downloadListener.downloadCompleted(false);
            Log.e("ÇIKTI", "fileToDelete: "+fileToDelete);
            Log.w("ÇIKTI", "Server File  "+lenghtOfServerFile+"  -  Downloaded File  "+fileSize);
            Log.w("ÇIKTI", "Mp3FileDownloaderAsync: DOSYA HATALI");

        }
    }

    public interface DownloadListener{
        void internetExist(boolean exist);
        void downloadProgress(int percent);
        void downloadCompleted(boolean fileCorrect);
    }

}
