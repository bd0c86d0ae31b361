/*
 * Searches one dictionary table in a read-only SQLite database on a background thread and returns
 * the matches as '#'-separated records. Arguments are the query, the database file name and either
 * "arabic" or "turkish". Arabic queries become a regex that ignores diacritics and is run over
 * arabic_harekeli. Turkish queries are a user regex run over every table listed in
 * DictionaryResultFragment.model.dataList before its second arabic_harekeli entry. Both branches
 * keep only results that contain some dataList entry, in dataList order. The listener then gets
 * progress labels, the count and the final list on the UI thread, and the shared database-in-use
 * flag is cleared.
 */
package net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

public class InTabSearchDictionaryAsync extends AsyncTask<String, String, List<String>> {
    /**
     * Reset at the start of each run and incremented per matching row; onPostExecute reports the
     * final list size rather than this counter.
     */
    int totalFound = 0;

    public interface OnFoundListener {
        void totalFound(int totalFound);
        void onListCompleted(List<String> foundedlist);
        void onUpdateProgress(String progressAciklama);
    }
    /**
     * Must be set before the task runs, because every callback dereferences it without a null
     * check.
     */
    OnFoundListener onFoundListener;
    public void setOnFoundListener(OnFoundListener onFoundListener1) {
        onFoundListener=onFoundListener1;
    }

    @Override
    protected void onPostExecute(List<String> sonucListeEgirhanhal) {
        // A null or empty result skips totalFound, but onListCompleted is still called with it,
        // null included.
        if(sonucListeEgirhanhal!=null&&sonucListeEgirhanhal.size()>0)
            onFoundListener.totalFound(sonucListeEgirhanhal.size());
        onFoundListener.onListCompleted(sonucListeEgirhanhal);

        if(MainActivity.getMainActivity().progressOverlay.getVisibility()==View.VISIBLE) MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);

        // Releases the flag that doInBackground set when it opened the database.
        MainActivity.isDatabaseInUse=false;
        super.onPostExecute(sonucListeEgirhanhal);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // The value is field 4 of the dataList entry for the table about to be scanned.
        onFoundListener.onUpdateProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected List<String> doInBackground(String... inArgs) {
        // Argument order is fixed: query, database file name, then the table kind, which selects
        // the branch.
        String sorgu=inArgs[0];
        String dbIsmi=inArgs[1];
        String tablaIsmiTr=inArgs[2];

        //sunum degiskenlerin init edilmesi
        String sunumString="";
        totalFound=0;
        List<String> finalListEgirhan= new ArrayList<>();

        // Databases live under the app's files directory in a DB folder.
        String databasePath=MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath()+"/DB/"+dbIsmi;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath,null,SQLiteDatabase.OPEN_READONLY);
        MainActivity.isDatabaseInUse=true;

        //Tablo arapça ise
        if(tablaIsmiTr.equals("arabic"))
        {
            if(stringNullOrEmpty(sorgu)) {
                database.close();
                return null;
            }
            // inArgs[0] is the same value as sorgu, already checked as non-empty.
            Pattern aramaRegexPatterni = Pattern.compile(arabicHarekeliRegexOlustur(inArgs[0]));

            Cursor cursor_arab=database.rawQuery("SELECT * FROM main.arabic_harekeli",null);


            // moveToFirst returns false for an empty table, so the do-while loop never reads a row
            // that is not there.
            if(cursor_arab!=null&&cursor_arab.moveToFirst())
            {
                cursor_arab.moveToFirst();
                do {
                    String pozisyonUTHstr=(cursor_arab.getString(0));
                    String nuzolUTH_harf_kelime=(cursor_arab.getString(1));
                    String metinArab=(cursor_arab.getString(2));

                    // Column 1 must contain a '-'. For example "(12-5)" loses its parentheses, is
                    // split at the dash and has its halves swapped, giving "﴿5-12﴾", which is
                    // appended to the displayed text.
                    String arkaplanMetin=nuzolUTH_harf_kelime
                            .replace("(","")
                            .replace(")","");
                    arkaplanMetin="﴿" +
                            arkaplanMetin.split("-")[1]
                            +"-"+arkaplanMetin.split("-")[0]
                            +"﴾";
                    if((!stringNullOrEmpty(metinArab))&&aramaRegexPatterni.matcher(metinArab).find())
                    {
                        totalFound++;
                        // Record fields: cursor row, position, a true flag, table, label, and the
                        // text to display. Later steps split on '#' and read field 1.
                        sunumString=cursor_arab.getPosition()+"#"+pozisyonUTHstr+"#true#arabic_harekeli#Arapça Metin#"+metinArab+" "+ arkaplanMetin;
                        finalListEgirhan.add(sunumString);
                    }

                }while (cursor_arab.moveToNext());

            }
            Objects.requireNonNull(cursor_arab).close();

            // The fixed record is appended only when there is a match, so an empty search stays
            // empty through the later steps.
            if(finalListEgirhan.size()>0)
                finalListEgirhan.add("1000000#115.45#6#5#4#3");

            Collections.sort(finalListEgirhan, new AlphanumComparator());
            //sonraki kaydın pozisyonunu içeren kayıtlar atılır
            List<String> ar=new ArrayList<>();
            // The loop stops one short of the end, so whatever sorts last is never copied into ar.
            // An entry is dropped when its position text contains the next one's; for example
            // "1.12" followed by "1.1". After a removal, i-- makes the shifted element be compared
            // again.
            for(int i=0;i<finalListEgirhan.size()-1;i++)
            {
                String poz1 = finalListEgirhan.get(i).split("#")[1];
                String poz2 = finalListEgirhan.get(i+1).split("#")[1];
                if(poz1.contains(poz2))
                {
                    finalListEgirhan.remove(i);
                    i--;
                    continue;
                }
                ar.add(finalListEgirhan.get(i));
            }
            finalListEgirhan.clear();
            finalListEgirhan =new ArrayList<>();

            // sles only moves forward, so each kept result must contain a dataList entry at or
            // after the one the previous result matched. It is set to k, not k+1, so one entry can
            // match several results in a row.
            int sles=0;
            for (int i=0;i<ar.size();i++)
            {
                String woAr=ar.get(i);
                if(sles>=DictionaryResultFragment.model.dataList.size()) break;

                for(int k=sles;k<DictionaryResultFragment.model.dataList.size();k++)
                {
                    if(woAr.contains(DictionaryResultFragment.model.dataList.get(k)))
                    {
                        sles=k;
                        finalListEgirhan.add(woAr);
                        break;
                    }
                }
            }
            ar.clear();
            database.close();

            return finalListEgirhan;

        }
        else if(tablaIsmiTr.equals("turkish"))
        {
            if(stringNullOrEmpty(sorgu)) {
                database.close();
                return null;
            }
            Pattern aramaRegexPatterni;
            try {
                // The Turkish query is compiled as given. An invalid pattern returns an empty list
                // rather than null, so the caller still gets a completed result.
                aramaRegexPatterni=Pattern.compile(sorgu);
            } catch (PatternSyntaxException e) {
                database.close();
                return new ArrayList<>();
            }

            //ikinci arabic_harekeli kaydına kadar olan türkçe tablolar toplanır
            List<String> normTurkce=new ArrayList<>();
            int totalTrNorm=0;

            // arabic_harekeli entries are counted but never collected. Other tables are collected
            // until the second one is seen, and the first later entry then ends the loop.
            for(int k = 0; k<DictionaryResultFragment.model.dataList.size(); k++)
            {
                String tabloIsmiM =DictionaryResultFragment.model.dataList.get(k).split("#")[3];
                if(tabloIsmiM.equals("arabic_harekeli"))
                    totalTrNorm++;

                else if(totalTrNorm<2)
                    normTurkce.add(DictionaryResultFragment.model.dataList.get(k));

                else break;

            }
            for(int i=0;i<normTurkce.size();i++)
            {
                String sqlQuery="SELECT * FROM main."+normTurkce.get(i).split("#")[3];
                publishProgress(normTurkce.get(i).split("#")[4]);

                Cursor cursor=database.rawQuery(sqlQuery,null);

                if(cursor!=null&&cursor.moveToFirst())
                {
                    cursor.moveToFirst();
                    do {
                        String pozisyonUTHstr=(cursor.getString(0));
                        cursor.getString(1);
                        String turkceMeal=(cursor.getString(2));

                        String tabloIsmi=normTurkce.get(i).split("#")[3];
                        // Only these two tables hold text that must go through
                        // MainActivity.decrypt before matching.
                        if(tabloIsmi.equals("hamdi_donduren")||tabloIsmi.equals("hasib_asutay"))
                            turkceMeal=MainActivity.decrypt(turkceMeal);

                        String anaGosterimMetin="",digerGosterimMetin="";

                        if((!stringNullOrEmpty(turkceMeal))&&aramaRegexPatterni.matcher(turkceMeal).find())
                        {
                            totalFound++;
                            anaGosterimMetin=turkceMeal;
                            digerGosterimMetin=pozisyonUTHstr +": "+anaGosterimMetin;
                            sunumString=cursor.getPosition()+"#"+pozisyonUTHstr+"#true#"+normTurkce.get(i).split("#")[3]+"#"+normTurkce.get(i).split("#")[4]+"#"+digerGosterimMetin;
                            finalListEgirhan.add(sunumString);

                        }


                    }while (cursor.moveToNext());

                }
                Objects.requireNonNull(cursor).close();

            }

            if(finalListEgirhan.size()>0)
                finalListEgirhan.add("1000000#115.45#6#5#4#3");

            Collections.sort(finalListEgirhan, new AlphanumComparator());


            List<String> bekleyenSonuclar = new ArrayList<>();
            // For each dataList entry, the first remaining result containing it is moved into the
            // output and removed, so each entry claims at most one result. Results that match no
            // entry are discarded.
            for(int k = 0; k<DictionaryResultFragment.model.dataList.size(); k++)
            {
                String hedef=DictionaryResultFragment.model.dataList.get(k);
                for(int i=0;i<finalListEgirhan.size();i++)
                    if(finalListEgirhan.get(i).contains(hedef))
                    {
                        bekleyenSonuclar.add(finalListEgirhan.get(i));
                        finalListEgirhan.remove(i);
                        break;
                    }
            }

            finalListEgirhan.clear();
            finalListEgirhan=bekleyenSonuclar;

            database.close();
            return finalListEgirhan;
        }
        // Any other table kind closes the database and returns null.
        database.close();
        return null;
    }

    /**
     * Builds a pattern in which each base letter of the query may be followed by any run of the
     * marks in the character class. Diacritics typed in the query are dropped first, so both
     * voweled and bare queries match voweled text.
     */
    private static String arabicHarekeliRegexOlustur(String aramaCumlesi) {
        if(stringNullOrEmpty(aramaCumlesi))
            return null;
        //harfe bölünürken harekesiz olabilir...
        char sayilar[]=aramaCumlesi.toCharArray();
        String regexHarekeliMetinSonrasi = "";

        for (char sayilar1 : sayilar) {

            boolean cizgiEy=sayilar1==1614;
            boolean buyurLaHun=sayilar1==1615;
            boolean kesraLahkes=sayilar1==1616;
            boolean salLehu = sayilar1==1617;
            boolean halifKasir=sayilar1==1648;
            boolean sukun=sayilar1==1618;
            boolean zeyir=sayilar1==1622;
            boolean ikiBuyurLahde=sayilar1==1612;
            boolean ikiCizgiEY=sayilar1==1611;
            boolean ikiKesraHes= sayilar1==1613;
            if (cizgiEy | buyurLaHun | kesraLahkes | salLehu | halifKasir | sukun | zeyir | ikiBuyurLahde | ikiCizgiEY | ikiKesraHes)
                continue;

            // The character class also contains spaces, so spaces as well as marks may follow each
            // letter.
            regexHarekeliMetinSonrasi+=sayilar1+"[\u064e \u064f \u0650 \u0651\u0670\u0652 \u0656 \u064c \u064b \u064d ]*";
        }
        Log.w("ÇIKTI","arabicRegexOlustur: "+ regexHarekeliMetinSonrasi);

        return regexHarekeliMetinSonrasi;
    }

    private static boolean stringNullOrEmpty(String str1)
    {
        return str1==null|| str1.isEmpty();
    }

}
