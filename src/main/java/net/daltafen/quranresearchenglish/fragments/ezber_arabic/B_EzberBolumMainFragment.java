/*
 * Builds a screen where the user picks a sure entry from a horizontal, searchable list, enters a
 * start and an end number within that entry's count, names the range in a dialog and saves it as a
 * bookmark row at the top of a vertical list. Sure and page data come from MenuArrays strings
 * split on "~" into static lists. Bookmarks live in the static bookmarkList, which is loaded from
 * the internal file Ezberbookmark.txt in onCreate and rewritten to it on every add and delete.
 * Tapping a bookmark either reopens the main tab whose title and type match it, or writes a new
 * temp tab file, puts it at the front of MainActivity.mainTabsList and shows the result fragment.
 * The search box filters the sure list with a regex from turkishRegexOlustur, in which accented
 * and similar-sounding Turkish letters match one another.
 */
package net.daltafen.quranresearchenglish.fragments.ezber_arabic;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentHatim;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

public class B_EzberBolumMainFragment extends Fragment {

    private BroadcastReceiver localBroadcastReceiver;
    LinearLayout parentLayout;
    /**
     * These lists are static, so every instance of this fragment shares them; onCreateView
     * rebuilds them from MenuArrays each time a view is created.
     */
    public static List<String> surelerList;
    public static List<String> surelerTurkishList;
    public static List<String> surelerArabicList;
    public static List<String> cuzlerList;
    /**
     * Each entry is split on "*": the part before it is parsed as a page number, and the part
     * after it is a space-separated list of "first.number" references that ezberiOlustur searches.
     * The list is reversed right after loading.
     */
    public static List<String> hatimSayfalarList;
    /**
     * Raw "#"-separated entry of the selected sure: field 0 is the reference prefix, field 1 the
     * display name and field 2 the count used as the upper bound for the start and end numbers. It
     * stays null until a row is tapped, and the start button refuses to go on while it is null or
     * empty.
     */
    String ezberSelectedSureStr;
    /**
     * Static list of saved bookmark strings, newest first. The bookmark adapter must hold this
     * same list object, because ezberiOlustur adds to bookmarkList and then only notifies the
     * adapter.
     */
    public static List<String> bookmarkList;
    ImageView helpVidBtn;
    TextView ezberSelectedSureTv;
    EditText ezberBaslamaEditText;
    EditText ezberBitisEditText;
    TextView ezberBaslatBtn;
    TextView okuyucuSecBtn;
    RecyclerView ezberSureRecyclerView;
    RecyclerView bookmarkRecyclerView;
    BookmarkRvaAdapter bkmrkAdapter;
    EzberSurelerRvaAdapter ezberSurelerRvaAdapter;
    /**
     * Set to "yeni_giris" right after a bookmark is added, so that the next bind of row 0 plays
     * the highlight animation once and sets it back to "normal".
     */
    String animeReferans = "normal";
    EditText editTextSearchSure;

    private boolean stringNullOrEmpty(String str){
        return (str == null || str.isEmpty());
    }

    public B_EzberBolumMainFragment() {
    }

    @Override
    public void onResume() {
        // Registers for the single action "EZBER_BOOKMARK_RETURN" on the app-wide local broadcast
        // manager; onDestroy unregisters the same receiver object.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver, new IntentFilter("EZBER_BOOKMARK_RETURN"));
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e("ÇIKTI", "Read Hatim MAİN PAGE onDestroy: " );
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onDestroy();
    }


    /**
     * Accepts only intents whose action is "EZBER_BOOKMARK_RETURN"; other intents, and intents
     * without an action, fall through the null and equality checks with no effect.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mcontext, Intent intent) {
             if (intent != null && intent.getAction() != null) {
                 if (intent.getAction().equals("EZBER_BOOKMARK_RETURN")) {
                 }
             }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The receiver is created here, before onResume, because onResume registers it and
        // onDestroy unregisters this same instance.
        localBroadcastReceiver = new LocalBroadcastReceiver();
        bookmarkList = new ArrayList<>();
        // Reads saved bookmarks when the file exists and otherwise creates it empty, so that later
        // writes and reads find the file. If creation fails, the stack trace is printed and
        // bookmarkList stays an empty list.
        File file = new File(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/" + "Ezberbookmark.txt");
        if(file.exists()){
            bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(MainActivity.getMainActivity().getApplicationContext(), "Ezberbookmark.txt");
        }else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.main_fragment_ezber, container, false);

        parentLayout = returnView.findViewById(R.id.ezber_main_parent_layout);
        // Set Zemin Color
        final String selectedtemalarColor = SettingsParameters._temalarZeminColor;
        // The theme setting holds a color resource name before "#"; getIdentifier turns that name
        // into a resource id. If no color of that name exists, the id is 0 and
        // ContextCompat.getColor throws Resources.NotFoundException.
        int colorResourceId = MainActivity.getMainActivity().getResources().getIdentifier(selectedtemalarColor.split("#")[0],
                "color", MainActivity.getMainActivity().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(), colorResourceId));
        // End of Set Zemin Color

        // get menu content lists
        MenuArrays ma = new MenuArrays();
        // Each MenuArrays string is one long text split on "~" into list entries; wrapping the
        // result in ArrayList gives a resizable copy, which Collections.reverse and the filtering
        // code can work on.
        surelerList = new ArrayList<>(Arrays.asList(ma.suraNamesNumbersShort.split("~")));
        surelerTurkishList = new ArrayList<>(Arrays.asList(ma.sureNamesMushaf.split("~")));
        surelerArabicList = new ArrayList<>(Arrays.asList(ma.hatimArabicSurahName.split("~")));
        cuzlerList = new ArrayList<>(Arrays.asList(ma.hatimCuzSayfalaraGore.split("~")));
        hatimSayfalarList = new ArrayList<>(Arrays.asList(ma.hatimSayfaListesi.split("~")));
        // Reversing changes the scan order in ezberiOlustur: its loop does not stop at the first
        // hit, so the page of the last matching entry in this reversed order wins.
        Collections.reverse(hatimSayfalarList);
        // end of get menu content lists

        helpVidBtn = returnView.findViewById(R.id.ezber_main_search_video_btn);
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Aims an ACTION_VIEW intent at the YouTube app package; when that app is
                    // missing, startActivity throws ActivityNotFoundException, which the empty
                    // catch swallows, so the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/Bh986pjUaFY"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent); // Attempt to open the video in the YouTube app
                } catch (Exception e) {
                }
            }
        });

        ezberSelectedSureTv = returnView.findViewById(R.id.hatim_main_ezber_selected_sure_tv);
        ezberBaslamaEditText = returnView.findViewById(R.id.fihrist_main_ezber_baslangic_edittext);
        ezberBitisEditText = returnView.findViewById(R.id.fihrist_main_ezber_bitis_edittext);

        ezberBaslatBtn = returnView.findViewById(R.id.ezber_baslat_btn);
        ezberBaslatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Hides the soft keyboard before any validation, so that the toasts shown at the
                // top of the screen are not covered.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext()
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Both the label and the stored entry are checked: after ezberiOlustur clears the
                // label, the old ezberSelectedSureStr is still set, and the empty label alone then
                // stops a new start until a sure is tapped again.
                if(stringNullOrEmpty(ezberSelectedSureTv.getText().toString()) || stringNullOrEmpty(ezberSelectedSureStr)){
                    MainActivity.showToast(getResources().getString(R.string.ezber_main_sure_not_selected), Gravity.TOP, 0, 300);
                    return;
                }

                if(stringNullOrEmpty(ezberBaslamaEditText.getText().toString())){
                    MainActivity.showToast(getResources().getString(R.string.ezber_main_baslangic_ayeti_warn), Gravity.TOP, 0, 300);
                    return;
                }
                if(stringNullOrEmpty(ezberBitisEditText.getText().toString())){
                    MainActivity.showToast(getResources().getString(R.string.ezber_main_bitis_ayeti_warn), Gravity.TOP, 0, 300);
                    return;
                }

                // Integer.parseInt throws NumberFormatException on text that is not an int, for
                // example a digit string beyond the int range.
                int baslangicNo = Integer.parseInt(ezberBaslamaEditText.getText().toString());
                int bitisNo = Integer.parseInt(ezberBitisEditText.getText().toString());
                // The upper bound comes from field 2 of the selected "#" entry.
                int ayetSayisi = Integer.parseInt(ezberSelectedSureStr.split("#")[2]);

                // Keeps 1 <= start <= end <= count. With a count of 7, start 1 and end 7 pass,
                // while start 3 and end 2, start 0 or end 8 show the incorrect-entry toast.
                if(baslangicNo < 1 || baslangicNo > ayetSayisi || bitisNo < 1 || bitisNo > ayetSayisi || baslangicNo > bitisNo){
                    MainActivity.showToast(getResources().getString(R.string.ezber_main_incorrect_entry), Gravity.TOP, 0, 300);
                    return;
                }

                YesNoDialog ynd = new YesNoDialog();
                String mesaj = MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_dialog_bir_ad_verin);
                String title = MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_dialog_bir_ad_verin);
                ynd.setDialogTitle(title, mesaj);
                // The dialog reports the typed name through onFinishGetEditText and the button
                // through onFinishYesNoDialog. The name is kept in the listener's own field, so it
                // has to arrive before yes is pressed; otherwise ezberiOlustur gets the initial
                // empty string.
                ynd.clickRef = "new_work";
                ynd.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                    String ezberName = "";
                    @Override
                    public void onFinishYesNoDialog(boolean yesPressed) {
                        if(yesPressed){
                            // User inpuda girilen name saklanıyor
                            ezberiOlustur(ezberName);
                            // ezberiOlustur inserts the new bookmark at index 0, so scrolling to
                            // position 0 brings the new row and its highlight into view.
                            bookmarkRecyclerView.requestFocus();
                            bookmarkRecyclerView.scrollToPosition(0);
                        }else {
                            ynd.dismiss();
                        }
                    }

                    @Override
                    public void onFinishGetEditText(String editTextContent) {
                        ezberName = editTextContent;
                    }
                };

                // The dialog cannot be cancelled, so the user has to choose yes or no;
                // ezberiOlustur reads the start and end fields again, and they must still hold the
                // values validated above when yes is pressed.
                ynd.setCancelable(false);
                ynd.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                ynd.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");

            }
        });

        // Sure List for Ezber
        ezberSureRecyclerView = returnView.findViewById(R.id.hatim_main_ezber_sure_recyclerView);
        // The sure list scrolls horizontally; the bookmark list further down uses the same manager
        // class set to vertical.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.HORIZONTAL, false);
        ezberSurelerRvaAdapter = new EzberSurelerRvaAdapter(surelerList, new EzberSurelerRvClickListener() {
            @Override
            public void onItemClick(String selectedSure) {
                // Field 1 of the tapped entry becomes the label text, and the whole raw entry is
                // kept for validation and for building references. Focus then moves to the start
                // field so the user can type the first number.
                String[] elements = selectedSure.split("#");
                String displayName = elements[1] + " " + MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_sure_selected_descrp);
                ezberSelectedSureTv.setText(displayName);
                ezberSelectedSureStr = selectedSure;
                ezberBaslamaEditText.requestFocus();
                Log.e("ÇIKTI", "onItemClick: " + selectedSure);
            }
        });
        ezberSureRecyclerView.setAdapter(ezberSurelerRvaAdapter);
        ezberSureRecyclerView.setLayoutManager(layoutManager);

        okuyucuSecBtn = returnView.findViewById(R.id.ezber_okuyucu_sec_btn);
        okuyucuSecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsDialogFragmentHatim hatimDialog = new SettingsDialogFragmentHatim();
                hatimDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                hatimDialog.setCancelable(true);
                hatimDialog.show(requireActivity().getSupportFragmentManager(), "hatim");
            }
        });

        editTextSearchSure = returnView.findViewById(R.id.ezber_sure_arama_edittext);
        editTextSearchSure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // An empty search box rebuilds the adapter over the full surelerList.
                // turkishRegexOlustur is not called in this branch, because it returns null for
                // empty text and Pattern.compile would fail on null.
                if(text.length() == 0){
                    ezberSurelerRvaAdapter = new EzberSurelerRvaAdapter(surelerList, new EzberSurelerRvClickListener() {
                        @Override
                        public void onItemClick(String selectedSure) {
                            String[] elements = selectedSure.split("#");
                            String displayName = elements[1] + " " + MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_sure_selected_descrp);
                            ezberSelectedSureTv.setText(displayName);
                            ezberSelectedSureStr = selectedSure;
                            Log.e("ÇIKTI", "onItemClick: " + selectedSure);
                        }
                    });
                    ezberSureRecyclerView.setAdapter(ezberSurelerRvaAdapter);
                    ezberSurelerRvaAdapter.notifyDataSetChanged();
                }else {
                    // For non-empty text the pattern is compiled once and tested with find(), so a
                    // match anywhere inside the raw "#" entry keeps it; matching number and count
                    // fields counts as well as the name.
                    Pattern pattern = Pattern.compile(turkishRegexOlustur(text.toString()));
                    List<String> filteredList = new ArrayList<>();
                    for (int i = 0; i < surelerList.size(); i++) {
                        // An exception while matching one entry only skips that entry; the loop
                        // goes on with the rest.
                        try {
                            Matcher matcher = pattern.matcher(surelerList.get(i));
                            if (matcher.find()) {
                                filteredList.add(surelerList.get(i));
                            }
                        } catch (Exception e) {
                        }
                    }
                    // A new adapter is set for each keystroke; its rows carry the full raw
                    // entries, so a tap on a filtered row stores the same data as a tap on the
                    // full list.
                    ezberSurelerRvaAdapter = new EzberSurelerRvaAdapter(filteredList, new EzberSurelerRvClickListener() {
                        @Override
                        public void onItemClick(String selectedSure) {
                            String[] elements = selectedSure.split("#");
                            String displayName = elements[1] + " " + MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_sure_selected_descrp);
                            ezberSelectedSureTv.setText(displayName);
                            ezberSelectedSureStr = selectedSure;
                            Log.e("ÇIKTI", "onItemClick: " + selectedSure);
                        }
                    });
                    ezberSureRecyclerView.setAdapter(ezberSurelerRvaAdapter);
                    ezberSurelerRvaAdapter.notifyDataSetChanged();
                }
            }
        });

        bookmarkRecyclerView = returnView.findViewById(R.id.ezber_main_fragment_bookmark_rv);
        CustomLinearLayoutManager layoutManager2 = new CustomLinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);
        bookmarkRecyclerView.setLayoutManager(layoutManager2);
        // The adapter receives the bookmarkList object itself, not a copy, which lets
        // ezberiOlustur add to the list and then just notify the adapter.
        bkmrkAdapter = new BookmarkRvaAdapter(bookmarkList);
        bookmarkRecyclerView.setAdapter(bkmrkAdapter);

        // Keeps the soft keyboard hidden when the screen opens, even though it has several text
        // fields.
        MainActivity.getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return returnView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }




    /**
     * Builds and saves one bookmark from the current fields and the selected entry, then clears
     * the inputs. It expects the values that the start button validated, because it reads and
     * parses both fields again.
     */
    private void ezberiOlustur(String name) {
        int baslangicNo = Integer.parseInt(ezberBaslamaEditText.getText().toString());
        int bitisNo = Integer.parseInt(ezberBitisEditText.getText().toString());
        // References have the form "first.number": with field 0 equal to "2", start 1 and end 5
        // give "2.1" and "2.5".
        String baslangic = ezberSelectedSureStr.split("#")[0] + "." + baslangicNo;
        String bitis = ezberSelectedSureStr.split("#")[0] + "." + bitisNo;

        // get pagenumber

        int pageNo = -1;
        // Finds the page that lists the start reference; if no page entry matches, pageNo stays -1
        // and "-1" is stored as the page.
        for (int i = 0 ; i < hatimSayfalarList.size(); i=i+1) {
            // contains() is only a quick filter: "2.1" is also a substring of "2.10", so the exact
            // token comparison below decides the match.
            if(hatimSayfalarList.get(i).contains(baslangic)){

                // Splitting on "*" gives the page number in items1[0] and the reference tokens in
                // items1[1]; a matching line without "*" would make items1[1] throw
                // ArrayIndexOutOfBoundsException.
                String[] items1 = hatimSayfalarList.get(i).split("\\*");
                String[] ayetDizisi = items1[1].split(" ");
                for (int m = 0 ; m < ayetDizisi.length; m=m+1) {
                    if(baslangic.equals(ayetDizisi[m])){
                        pageNo = Integer.parseInt(items1[0]);
                    }
                }

            }
        }
        // Every "&" in the name is replaced with a space, because the bookmark string uses "&" as
        // its field separator and a stray "&" would shift the fields read back in
        // onBindViewHolder. String.valueOf turns a null name into "null".
        String title = MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_fragment_title_short_1)
                + " " + String.valueOf(name).replace("&", " ") + " "
                + baslangic + " - " + bitis + " " + MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_ezber_ek_ayetler);
        List<String> allPgeNumbers = new ArrayList<>();
        allPgeNumbers.add(String.valueOf(pageNo));
        ResultDataModel resultDataModel = new ResultDataModel(title, FragmentFactory.ResultFragmentType.RESULT_EZBER, " ", baslangic, bitis, allPgeNumbers,null);
        // Bookmark string layout: title & "RESULT_EZBER" & " " & start & end & pages joined by
        // tabs. With one page number, field 5 is just that number, which onBindViewHolder parses
        // as an int.
        String bookMarkItemStr = title + "&RESULT_EZBER& &" + baslangic + "&" + bitis + "&" + TextUtils.join("\t", allPgeNumbers);

        // New bookmarks go to index 0, so the list is newest first, both on screen and in the
        // file.
        bookmarkList.add(0,bookMarkItemStr);

        // The whole list is rewritten to the file each time, so the file always mirrors
        // bookmarkList.
        MyWorksReadWrite.writeFileToInternalStorageAsList(MainActivity.getMainActivity().getApplicationContext(), "Ezberbookmark.txt", bookmarkList);

        // Only a notify is needed here because bkmrkAdapter holds this same list; it triggers the
        // bind of row 0 that reads animeReferans just below.
        bkmrkAdapter.notifyItemInserted(0);
        animeReferans = "yeni_giris";
        MainActivity.showToast(getResources().getString(R.string.ezber_main_open_ezber), Gravity.TOP,0,300);
        // Clearing the label makes the start button ask for a sure again, even though
        // ezberSelectedSureStr still holds the old entry.
        ezberBaslamaEditText.setText("");
        ezberBitisEditText.setText("");
        ezberSelectedSureTv.setText("");
    }

    /**
     * Displays bookmark strings. Each row stores its raw string as a tag, which the delete and
     * open handlers use to find the entry and rebuild its data.
     */
    class BookmarkRvaAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

        List<String> bkmrkList;


        public BookmarkRvaAdapter(List bkmrkList) {
            this.bkmrkList = bkmrkList;
        }

        @Override
        public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ezber_bookmark_rv_item_layout, parent, false);

            return new BookmarkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BookmarkViewHolder holder, int position) {
            // Only row 0, and only while animeReferans is "yeni_giris", gets a background fade
            // from the textRed color to fully transparent.
            if(position == 0){
                if(animeReferans.equals("yeni_giris")){

                    final int startColor = getResources().getColor(R.color.textRed);
                    final int endColor = 0x00000000; // transparent color

                    ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
                    colorAnimator.setDuration(1000); // set the duration of the animation in milliseconds
                    // A repeat count of 3 plays the 1000 ms fade four times in all, about 4
                    // seconds.
                    colorAnimator.setRepeatCount(3); // set the number of times to repeat the animation

                    colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            int animatedValue = (int) animator.getAnimatedValue();
                            holder.animationLayout.setBackgroundColor(animatedValue);
                        }
                    });

                    colorAnimator.start(); // start the animation
                    // Resetting the flag at once means a later rebind of row 0, for example after
                    // a scroll, does not play the animation again.
                    animeReferans = "normal";
                }
            }

            // The tag holds the full bookmark string; delete and open read it back from the
            // holder, because the list position may change.
            holder.parentLayout.setTag(bkmrkList.get(position));
            // Fields after split("&"): 0 title, 1 type, 2 blank, 3 start reference, 4 end
            // reference, 5 page. The numbers are taken after the ".", so "2.5" gives 5.
            String[] items = bkmrkList.get(position).split("&");
            String titleShort = items[0];
            final String title = items[0];
            final int baslama = Integer.parseInt(items[3].split("\\.")[1]);
            final int bitis = Integer.parseInt(items[4].split("\\.")[1]);
            // parseInt accepts "-1", the value stored when no page was found; a field 5 with
            // several tab-separated pages would throw NumberFormatException.
            final int sayfaNo = Integer.parseInt(items[5]);
            holder.titleTv.setText(titleShort);

            // Deleting asks for confirmation, then removes the first list entry equal to this
            // row's tag, so of two identical bookmarks only one is removed.
            holder.deleteImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YesNoDialog ynd = new YesNoDialog();
                    String mesaj = title + " " + MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_ezber_delete_text);
                    String dialogTitle = title + " " + MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_ezber_delete_text);
                    ynd.setDialogTitle(dialogTitle, mesaj);
                    ynd.clickRef = "favorites";
                    ynd.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                        String ezberName = "";
                        @Override
                        public void onFinishYesNoDialog(boolean yesPressed) {
                            if(yesPressed){
                                for (int i = 0 ; i < bookmarkList.size(); i=i+1) {
                                    if(holder.parentLayout.getTag().toString().equals(bookmarkList.get(i))){
                                        bookmarkList.remove(i);
                                        MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "Ezberbookmark.txt", bookmarkList);

                                        // After the write, the list is read back from the file
                                        // into a new object, so bookmarkList now differs from the
                                        // old adapter's list; a new adapter is set to keep the two
                                        // as one object for later adds.
                                        bookmarkList = new ArrayList<>();
                                        File file = new File(getContext().getFilesDir().getAbsolutePath() + "/" + "Ezberbookmark.txt");
                                        if (file.exists()) {
                                            bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Ezberbookmark.txt");
                                        }

                                        bkmrkAdapter = new BookmarkRvaAdapter(bookmarkList);
                                        bookmarkRecyclerView.setAdapter(bkmrkAdapter);
                                        break;
                                    }
                                }

                            }else {
                                ynd.dismiss();
                            }
                        }

                        @Override
                        public void onFinishGetEditText(String editTextContent) {
                            ezberName = editTextContent;
                        }
                    };

                    ynd.setCancelable(false);
                    ynd.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                    ynd.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                }
            });

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scale animation
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            1.0f, 0.8f, // Scale factor for X axis
                            1.0f, 0.9f, // Scale factor for Y axis
                            Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point for X axis
                            Animation.RELATIVE_TO_SELF, 0.8f // Pivot point for Y axis
                    );
                    scaleAnimation.setDuration(100);
                    view.startAnimation(scaleAnimation);
                    Log.e("ÇIKTI", "onClick: " + holder.parentLayout.getTag().toString());

                    // The prefix before "." of the start reference is combined again with the
                    // parsed start and end numbers, so the references rebuilt here equal fields 3
                    // and 4 of the stored string.
                    String surahNumberStr = holder.parentLayout.getTag().toString().split("&")[3].split("\\.")[0];
                    String baslangic = surahNumberStr + "." + baslama;
                    String bitisStr = surahNumberStr + "." + bitis;

                    String titleX = title;

                    List<String> allPgeNumbers = new ArrayList<>();
                    allPgeNumbers.add(String.valueOf(sayfaNo));
                    ResultDataModel resultDataModel = new ResultDataModel(titleX, FragmentFactory.ResultFragmentType.RESULT_EZBER, " ", baslangic, bitisStr, allPgeNumbers, null);
                    // Built in the same layout as in ezberiOlustur, so that its first two fields
                    // can be compared with the tab list entries.
                    String bookMarkItemStr = titleX + "&RESULT_EZBER& &" + baslangic + "&" + bitisStr + "&" + TextUtils.join("\t", allPgeNumbers);
                    boolean gotoTabReferansExists = false;
                    int i = 0;
                    // Looks for an open tab with the same title and type. Tab entries split on "&"
                    // as filename, path, title, type, so fields 2 and 3 are compared with the
                    // bookmark's title and "RESULT_EZBER".
                    for (i = 0 ; i < MainActivity.mainTabsList.size(); i=i+1) {
                        String[] items1 = MainActivity.mainTabsList.get(i).split("&");
                        String[] items1T = bookMarkItemStr.split("&");
                        String tabReferans = items1[2] + "&" + items1[3];
                        String bookmarkDataReferans = items1T[0] + "&" + items1T[1];
                        if(tabReferans.equals(bookmarkDataReferans)){
                            // For an existing tab, the data is read again from the tab file whose
                            // path is in field 1, not from the model built above.
                            resultDataModel = MyWorksReadWrite.readTabFileContentToModel(items1[1]);
                            FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel);
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = i;
                            MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(i);
                            gotoTabReferansExists = true;
                            break;
                        }
                    }
                    // When no tab matches, a new one is made: its data goes to a temp file, it is
                    // inserted at index 0 of the tab list, and the tab list file is saved.
                    if (!gotoTabReferansExists) {
                        // write as new file to temp folder
                        String filenameRandom = String.valueOf(System.currentTimeMillis()) + ".txt";
                        MyWorksReadWrite.writeNewTabToTemp(getContext(), filenameRandom, bookMarkItemStr);
                        FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel);
                        String filePath = MainActivity.getMainActivity().getFilesDir() + "/temp/" + filenameRandom;
                        String filenameTurkish = title;
                        // Tab entry layout: filename & full path & title & type & blank & blank;
                        // this ordering is what the lookup loop above depends on.
                        String tabListItem = filenameRandom + "&" + filePath + "&" + filenameTurkish + "&RESULT_EZBER& & ";
                        MainActivity.mainTabsList.add(0,tabListItem);
                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(0); // Scroll to 0


                    }else {
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = i;
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(i);
                    }

                    // Opens the side bar so the chosen tab shows, then closes it 3000 ms later
                    // through a Handler on the current thread's looper.
                    SideBarControls.onHandleClick();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SideBarControls.onEmptySpaceClicked();
                        }
                    }, 3000);

                }
            });


        }

        @Override
        public int getItemCount() {
            return bkmrkList.size();
        }
    }

    /**
     * Looks up the row views and applies the font from settings; the font file is loaded again for
     * every holder that is created.
     */
    class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTv;
        public ImageView deleteImgVw;
        public LinearLayout parentLayout, animationLayout;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            deleteImgVw = itemView.findViewById(R.id.ezber_bkmrk_rv_delete_imgvw);
            titleTv = itemView.findViewById(R.id.ezber_rv_item_name_tv);
            parentLayout = itemView.findViewById(R.id.ezber_bkmrk_parent_layout);
            animationLayout = itemView.findViewById(R.id.ezber_rv_item_animation_layout);

// set Typeface from assets
            String tamamLectureSeleted = SettingsParameters._turkishFontName.split("#")[0];
            String tamamLectureSeletedSize = SettingsParameters._turkishFontSize.split("#")[0];
            Typeface customTypeface;
            // The part of the font setting before "#" is an asset name unless it contains
            // "system"; in that case it is opened as a file path through Typeface.createFromFile.
            if (!tamamLectureSeleted.contains("system")) {
                customTypeface = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), tamamLectureSeleted);
            } else {
                File fontFile = new File(tamamLectureSeleted);
                customTypeface = Typeface.createFromFile(fontFile);
            }
            int textSize = Integer.parseInt(tamamLectureSeletedSize);
            titleTv.setTypeface(customTypeface); // Set the custom typeface
        }
    }


    public interface EzberSurelerRvClickListener{
        void onItemClick(String currentItem);
    }

    /**
     * Shows the sure entries; every row's tag carries its raw entry, which a tap hands to the
     * listener passed in the constructor.
     */
    class EzberSurelerRvaAdapter extends RecyclerView.Adapter<SureViewHolder> {

        List<String> sureList;
        EzberSurelerRvClickListener ezberSurelerRvClickListener;


        public EzberSurelerRvaAdapter(List<String> sureList, EzberSurelerRvClickListener ezberSurelerRvClickListener) {
            this.sureList = sureList;
            this.ezberSurelerRvClickListener = ezberSurelerRvClickListener;
        }

        @Override
        public SureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ezber_sureler_rv_item, parent, false);

            return new SureViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SureViewHolder holder, int position) {

            // Each row shows "field0-field1(field2)", so the entry "12#Abc#40" is displayed as
            // "12-Abc(40)"; an entry with fewer than three "#" fields throws here.
            String val = sureList.get(position).split("#")[0] + "-" + sureList.get(position).split("#")[1] + "(" + sureList.get(position).split("#")[2] + ")";
            holder.mainTextView.setText(val);
            holder.mainTextView.setTag(sureList.get(position));

            holder.mainTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ezberSurelerRvClickListener.onItemClick(v.getTag().toString());

                }
            });



        }

        @Override
        public int getItemCount() {
            return sureList.size();
        }
    }

    class SureViewHolder extends RecyclerView.ViewHolder {

        public TextView mainTextView;
        public LinearLayout parentLayout;

        public SureViewHolder(View itemView) {
            super(itemView);
            mainTextView = itemView.findViewById(R.id.sureayetno_rv_item_title_tv);
            parentLayout = itemView.findViewById(R.id.sureayetno_rv_item_root_layout);

        }
    }

    /**
     * Returns true at the first character in the basic ARABIC Unicode block; an empty string gives
     * false, and characters from other Arabic blocks, such as presentation forms, do not count.
     */
    public static boolean textContainsArabic(String text) {
        for (char character : text.toCharArray()){
            Character.UnicodeBlock block = Character.UnicodeBlock.of(character);
            if (block == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns search text into a regex where each letter matches a group of related letters. Java's
     * (?i) without UNICODE_CASE folds case for ASCII only, so the accented upper and lower case
     * forms are listed out by hand. Example: "kaf" becomes "[kgğKGĞ][aâAÂ]\Qf\E", which also
     * matches "Gaf".
     */
    String turkishRegexOlustur(String strMetin){

        // Returns null for null or empty text, so callers must only pass non-empty text.
        if(stringNullOrEmpty(strMetin)){
            return null;
        }
        String metin = "";

        // Drops one leading space; the single space " " then gives an empty body, so the result
        // "(?i)(?i)" matches every entry.
        if(strMetin.substring(0,1).equals(" ")){
            metin = strMetin.substring(1);
        } else {
            metin = strMetin;
        }

        char[] karakterler = metin.toCharArray();
        int metinUzunlugu = karakterler.length;

        String guncelKarakter = "";
        for (int i = 0 ; i< metinUzunlugu; i=i+1) {

            // Letters are grouped by look or sound: a with â, b with p, c with ç, t with d, k with
            // g and ğ, u with û and ü, each in both cases.
            if(karakterler[i] == 'a') {
                guncelKarakter = guncelKarakter + "[a" + "\u00E2" + "A" + "\u00C2" + "]";
            } else if(karakterler[i] == 'A') {
                guncelKarakter = guncelKarakter + "[a" + "\u00E2" + "A" + "\u00C2" + "]";
            } else if(karakterler[i] == '\u00E2') {
                guncelKarakter = guncelKarakter + "[a" + "\u00E2" + "A" + "\u00C2" + "]";
            } else if(karakterler[i] == '\u00C2') {
                guncelKarakter = guncelKarakter + "[a" + "\u00E2" + "A" + "\u00C2" + "]";
            } else if(karakterler[i] == 'b') {
                guncelKarakter = guncelKarakter + "[bpBP]";
            } else if(karakterler[i] == 'B') {
                guncelKarakter = guncelKarakter + "[bpBP]";
            } else if(karakterler[i] == 'p') {
                guncelKarakter = guncelKarakter + "[bpBP" + "]";
            } else if(karakterler[i] == 'P') {
                guncelKarakter = guncelKarakter + "[bpBP" + "]";
            } else if(karakterler[i] == 'c') {
                guncelKarakter = guncelKarakter + "[c" + "\u00E7" + "C" + "\u00C7" + "]";
            } else if(karakterler[i] == 'C') {
                guncelKarakter = guncelKarakter + "[c" + "\u00E7" + "C" + "\u00C7" + "]";
            } else if(karakterler[i] == '\u00E7') {
                guncelKarakter = guncelKarakter + "[c" + "\u00E7" + "C" + "\u00C7" + "]";
            } else if(karakterler[i] == '\u00C7') {
                guncelKarakter = guncelKarakter + "[c" + "\u00E7" + "C" + "\u00C7" + "]";
            } else if(karakterler[i] == 't') {
                guncelKarakter = guncelKarakter + "[t" + "d" + "T" + "D" + "]";
            } else if(karakterler[i] == 'T') {
                guncelKarakter = guncelKarakter + "[t" + "d" + "T" + "D" + "]";
            } else if(karakterler[i] == 'd') {
                guncelKarakter = guncelKarakter + "[t" + "d" + "T" + "D" + "]";
            } else if(karakterler[i] == 'D') {
                guncelKarakter = guncelKarakter + "[t" + "d" + "T" + "D" + "]";
            } else if(karakterler[i] == 'k') {
                guncelKarakter = guncelKarakter + "[k" + "g" + '\u011f' + "K" + "G" + '\u011e'+ "]";
            } else if(karakterler[i] == 'K') {
                guncelKarakter = guncelKarakter + "[k" + "g" + '\u011f' + "K" + "G" + '\u011e'+ "]";
            } else if(karakterler[i] == 'g') {
                guncelKarakter = guncelKarakter + "[k" + "g" + '\u011f' + "K" + "G" + '\u011e'+ "]";
            } else if(karakterler[i] == 'G') {
                guncelKarakter = guncelKarakter + "[k" + "g" + '\u011f' + "K" + "G" + '\u011e'+ "]";
            } else if(karakterler[i] == '\u011f') {
                guncelKarakter = guncelKarakter + "[k" + "g" + '\u011f' + "K" + "G" + '\u011e'+ "]";
            } else if(karakterler[i] == '\u011e') {
                guncelKarakter = guncelKarakter + "[k" + "g" + '\u011f' + "K" + "G" + '\u011e'+ "]";
            } else if(karakterler[i] == 'i') {
                // The i-letters are not symmetric: "i" matches all six forms, "ı" matches only ı
                // and I, "î" matches only i and î, and "Î" matches only İ and Î.
                guncelKarakter = guncelKarakter + "[i" + "\u0131" + '\u00ee' + '\u0130' + "I" + '\u00CE' + "]";
            } else if(karakterler[i] == '\u0130') {
                guncelKarakter = guncelKarakter + "[" + '\u0130' + '\u00CE' + "Ii" + '\u00ee' + "]";
            } else if(karakterler[i] == '\u00ee') {
                guncelKarakter = guncelKarakter + "[i" + '\u00ee' + "]";
            } else if(karakterler[i] == '\u00CE') {
                guncelKarakter = guncelKarakter + "[" + '\u0130' + '\u00CE' + "]";
            } else if(karakterler[i] == '\u0131') {
                guncelKarakter = guncelKarakter + "[" + '\u0131' + "I" + "]";
            } else if(karakterler[i] == 'I') {
                guncelKarakter = guncelKarakter + "[" + '\u0131' + "I" + '\u0130' + "i" + "]";
            } else if(karakterler[i] == 'u') {
                guncelKarakter = guncelKarakter + "[u" + '\u00FB' + '\u00FC' + "U" + '\u00DB' + '\u00DC' + "]";
            } else if(karakterler[i] == 'U') {
                guncelKarakter = guncelKarakter + "[u" + '\u00FB' + '\u00FC' + "U" + '\u00DB' + '\u00DC' + "]";
            } else if(karakterler[i] == '\u00FB') {
                guncelKarakter = guncelKarakter + "[u" + '\u00FB' + '\u00FC' + "U" + '\u00DB' + '\u00DC' + "]";
            } else if(karakterler[i] == '\u00DB') {
                guncelKarakter = guncelKarakter + "[u" + '\u00FB' + '\u00FC' + "U" + '\u00DB' + '\u00DC' + "]";
            } else if(karakterler[i] == '\u00FC') {
                guncelKarakter = guncelKarakter + "[u" + '\u00FB' + '\u00FC' + "U" + '\u00DB' + '\u00DC' + "]";
            } else if(karakterler[i] == '\u00DC') {
                guncelKarakter = guncelKarakter + "[u" + '\u00FB' + '\u00FC' + "U" + '\u00DB' + '\u00DC' + "]";
            } else {
                // Any other character is quoted, so search text such as "." or "(" is matched
                // literally and does not break the pattern.
                guncelKarakter = guncelKarakter + Pattern.quote(String.valueOf(karakterler[i]));
            }
        }

        // The leading (?i) makes the whole pattern case-insensitive; the trailing one comes after
        // all the characters and affects none of them.
        guncelKarakter = "(?i)" + guncelKarakter + "(?i)";

        return guncelKarakter;
    }


    /**
     * A LinearLayoutManager whose scrolling can be switched off through isScrollEnabled; both
     * lists on this screen use it.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        public boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setScrollEnabled(boolean enabled) {
            isScrollEnabled = enabled;
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolling happens only when the flag is on and the orientation set in the
            // constructor allows that direction.
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException thrown during layout is caught and dropped, so that
            // layout pass ends without an exception reaching the RecyclerView.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }


}
