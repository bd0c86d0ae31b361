/*
 * Checks a remote text resource for a news notice or for a newer app version. When the server's
 * number is higher than the one stored locally, it asks the user whether to open the app's store
 * page. doInBackground probes connectivity with a short socket connect, then downloads the given
 * URL and returns its body or null. onPostExecute runs on the UI thread and picks news or version
 * handling from substrings of the URL that the background step saved in the url field. Both
 * handlers parse a "number*link*text" response, skip when a dialog is already showing or
 * MainActivity is not visible, and otherwise show a YesNoDialog whose listener opens the store.
 */
package net.daltafen.quranresearchenglish.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

public class AsyncYenilikVeVersionKontrol extends AsyncTask<String, String, String> {

    /**
     * Set by the connectivity probe in doInBackground and read right after it in the same call.
     */
    private boolean isInternetExist = false;
    /**
     * The first argument passed to execute(). onPostExecute depends on it to choose which handler
     * receives the response.
     */
    private String url = "";

    private boolean stringNullOrEmpty(String str){ return str == null || str.isEmpty(); }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL is used, and calling execute() with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        url = urls[0];
        // internet connection kontrol
        try {
            // A raw TCP connect with a 1500 ms timeout to the configured host and port serves as a
            // reachability test before the HTTP request. Any IOException, including a timeout,
            // marks the device offline, and the method then returns null.
            Socket s = new Socket();
            SocketAddress socketAd = new InetSocketAddress(SettingsParameters._connectivityCheckHost, SettingsParameters._connectivityCheckPort);
            s.connect(socketAd, 1500); // internet connection kontrol icin soket connection aciliyor
            s.close();
            Log.e("ÇIKTI", "YENİLİK VEYA VERSİON INTERNET CONNECTED ");
            isInternetExist = true;
        }catch (IOException e){
            Log.e("ÇIKTI","YENİLİK VEYA VERSİON INTERNET NOT CONNECTED ");
            isInternetExist = false;
        }

        if (isInternetExist) {
            InputStream in = null;
            try {
                // This local shadows the url field; the field keeps the string form for
                // onPostExecute.
                final URL url = new URL(urls[0]);
                in = null;
                // URL ye request cagriliyor
                final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // getResponseCode() sends the request. Only status 200 yields a body; every other
                // status, and any exception in this block, gives null, which onPostExecute
                // ignores.
                if (urlConnection.getResponseCode() == 200) {
                    in = urlConnection.getInputStream();
                    String responseStr = readStream(in);
                    urlConnection.disconnect();
                    return responseStr;
                }else{
                    Log.e("ÇIKTI", "YENİLİK VEYA VERSİON KONTROL HATA");
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Yanit formati: _yenilik_no * _url * _yenilik_metin
        if (url.contains("newThingsEnglish")) {
            if (!stringNullOrEmpty(result)) {
                yenilikKontrol(result);
                Log.w("ÇIKTI", "YENİLİK " + result + "");
            }
        } else if (url.contains("englishvers")) {
            if (!stringNullOrEmpty(result)) {
                versionKontrol(result);
                Log.w("ÇIKTI", "VERS " + result + "");
            }
        }
        super.onPostExecute(result);
    }

    /**
     * Decodes the stream with the charset named "Unicode" and joins the lines without separators,
     * so line breaks in the response vanish before the text is split on '*'. Returns null when
     * reading fails.
     */
    private String readStream(InputStream is) {
        StringBuffer sb = null;
        BufferedReader br = null;
        try {
            sb = new StringBuffer();
            br = new BufferedReader(new InputStreamReader(is, "Unicode"));
            String text;
            while ((text = br.readLine()) != null) {
                sb.append(text);
            }

            // The reader is closed again in finally. A second close has no effect on a closed
            // reader, and any exception it raises is swallowed.
            br.close();
        } catch (IOException e) {
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * The parsed notice number and link are held in fields so that the dialog listener, which runs
     * later when the user answers, can still reach them.
     */
    private String _yenilikNoServer = "";
    private String _url = "";
    private void yenilikKontrol(String responseStr){
        // This is the last notice number the user accepted, or 0 if none was ever saved.
        int yenilikCloudeNoTelLocalCihaz = PreferencesSaveRead.readIntegersFromSharedPrefs(
                MainActivity.getMainActivity().getApplicationContext(),  "_yenilikKontrol");
        if(!stringNullOrEmpty(responseStr)){
            // The '*' is escaped because split takes a regex, and any response that does not have
            // exactly three parts is ignored. For example, "7*x=pkg*Text" gives number "7", link
            // "x=pkg" and text "Text".
            String[] PARSING = responseStr.split("\\*"); // _yenilik_no . _url . _yenilik_metin
            if(PARSING.length == 3){
                _url = PARSING[1]; _yenilikNoServer = PARSING[0];
                // Only one such dialog is allowed at a time: while a YesNoDialog is marked
                // visible, this notice is skipped.
                if(YesNoDialog.yesNoDialogVisible){ // her yeni multi anlik bildirim sistemi icin return
                    return;
                }

                if(!MainActivity.isActivityVisible){// uygulama cikinca
                    return;
                }
                // The number part must be a decimal integer, because parseInt throws
                // NumberFormatException otherwise.
                if(Integer.parseInt(_yenilikNoServer) > yenilikCloudeNoTelLocalCihaz){
                    try{
                        YesNoDialog yesNoDialog = new YesNoDialog();
                        // The notice text is passed as both arguments of setDialogTitle.
                        yesNoDialog.setDialogTitle(PARSING[2],PARSING[2]);
                        yesNoDialog.clickRef = "favorites";
                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override public void onFinishYesNoDialog(boolean bool) {
                                if (bool) { // OK secildiginde google play app listesine baglayacak
                                    // The server number is saved before the store is opened, so
                                    // this notice is not offered again even if no store or browser
                                    // can be opened.
                                    PreferencesSaveRead.saveIntegersPref(
                                            MainActivity.getMainActivity().getApplicationContext(),  "_yenilikKontrol",
                                            Integer.parseInt(_yenilikNoServer));
                                    try{
                                        String[] urlParsing = _url.split("=");
                                        MainActivity.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id="+urlParsing[1])));
                                    }catch (ActivityNotFoundException anfe){
                                        try{
                                            MainActivity.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(_url)));
                                        }catch (ActivityNotFoundException ignored){}}
                                    // Both branches clear the shared flag so the next news or
                                    // version dialog can appear.
                                    YesNoDialog.yesNoDialogVisible = false;
                                }else{
                                    YesNoDialog.yesNoDialogVisible = false;
                                }
                            }
                            @Override public void onFinishGetEditText(String getEdittext) {}
                        };
                        // Not cancelable, so a back press or a touch outside does not dismiss the
                        // dialog.
                        yesNoDialog.setCancelable(false);
                        yesNoDialog.setStyle(1, R.style.YesNoDialogStyle); // STYLE_NO_TITLE
                        // Any exception while building or showing the dialog is swallowed, so no
                        // dialog appears and the stored number stays unchanged.
                        yesNoDialog.show((MainActivity.getMainActivity()).getSupportFragmentManager(),"yesNoDialog");
                    }catch (Exception ex){
                    }
                }
            }
        }


    }
    private String _versNoServer = "";
    private String _url_vers = "";
    private void versionKontrol(String responseStr){
        // This class only reads "_app_version_number". Accepting the version dialog stores
        // nothing, so a later check with the same response would offer the dialog again while the
        // server number stays higher.
        int versiyonCloudeNoTelLocalCihaz = PreferencesSaveRead.readIntegersFromSharedPrefs(
                MainActivity.getMainActivity().getApplicationContext(),  "_app_version_number");
        if(!stringNullOrEmpty(responseStr)){
            String[] PARSING = responseStr.split("\\*"); // _versiyon_no . _url . _metin
            if(PARSING.length == 3){
                _url_vers = PARSING[1]; _versNoServer = PARSING[0];

                if(YesNoDialog.yesNoDialogVisible){ // her yeni multi anlik bildirim sistemi icin return
                    return;
                }

                if(!MainActivity.isActivityVisible){// uygulama cikinca
                    return;
                }

                if(Integer.parseInt(_versNoServer) > versiyonCloudeNoTelLocalCihaz){
                    try{
                        YesNoDialog yesNoDialog = new YesNoDialog();
                        yesNoDialog.setDialogTitle(PARSING[2],PARSING[2]);
                        yesNoDialog.clickRef = "favorites";
                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override public void onFinishYesNoDialog(boolean bool) {
                                if (bool) { // OK secildiginde google play app listesine baglayacak
                                    try{
                                        String[] urlParsingVers = _url_vers.split("=");
                                        MainActivity.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id="+urlParsingVers[1])));
                                    }catch (ActivityNotFoundException anfe){
                                        try{
                                            MainActivity.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(_url_vers)));
                                        }catch (ActivityNotFoundException ignored){}}
                                    YesNoDialog.yesNoDialogVisible = false;
                                }else{
                                    YesNoDialog.yesNoDialogVisible = false;
                                }
                            }
                            @Override public void onFinishGetEditText(String getEdittext) {}
                        };
                        yesNoDialog.setCancelable(false);
                        yesNoDialog.setStyle(1, R.style.YesNoDialogStyle); // STYLE_NO_TITLE
                        yesNoDialog.show((MainActivity.getMainActivity()).getSupportFragmentManager(),"yesNoDialog");
                    }catch (Exception ex){

                    }
                }
            }
        }

    }
}
