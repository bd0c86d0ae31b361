/*
 * Shows a topic index as a scrolling list beside an alphabet strip, plus a search box, and reports
 * the user's choice to the host through a local broadcast with action "FIHRIST_RETURN". Each entry
 * in anaKonularList is a '#'-separated string: field 1 is matched by the alphabet jump and field 2
 * is the text shown. Tapping a topic sends the whole entry string. Tapping the search button sends
 * a pattern built by turkishRegexOlustur. The static isItemClicked flag lets only one topic tap
 * through until the fragment resumes again.
 */
package net.daltafen.quranresearchenglish.fragments.fihrist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;

public class FihristPagesAnaKonular extends Fragment {

    RecyclerView fihristKonularRcyclerView;
    RecyclerView albhabeticRecyclerView;
    EditText searchEditText;
    TextView bulButton;
    KonularRVAdapter konularRVAdapter;
    AlfabeRVAdapter alfabeRVAdapter;
    /**
     * Row position for the latest alphabet jump. It is kept between taps, so a letter that matches
     * no title scrolls back to the previous match, or to row 0 at first.
     */
    int index = 0;
    /**
     * Must be filled before onCreateView runs. KonularRVAdapter keeps this same list reference,
     * and the alphabet jump scans it.
     */
    public List<String> anaKonularList;
    String searchQuery;
    ImageView helpVidBtn;

    /**
     * Static, so it is shared by every instance of the fragment. It is set by the first topic tap
     * and cleared in onResume, which blocks repeated broadcasts while the host reacts.
     */
    public static boolean isItemClicked= false;

    public String fragmentRef;


    private boolean stringNullOrEmpty(String inputStr){
        if(inputStr==null || inputStr.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Clears the tap guard so that the list answers taps again after the user returns to this
     * screen.
     */
    @Override
    public void onResume() {
        isItemClicked = false;
        super.onResume();
    }


    /**
     * The framework re-creates fragments through this public no-argument constructor, so it has to
     * stay.
     */
    public FihristPagesAnaKonular() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout and wires three click paths: the help video, the search button and the
     * alphabet strip. It then binds the topic list. Both lists get the scroll-gated layout manager
     * defined below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment_fihrist_ana_konular, container, false);
        fihristKonularRcyclerView = rootView.findViewById(R.id.fihrist_pages__ana_konular_recyclerView);
        albhabeticRecyclerView = rootView.findViewById(R.id.fihrist_alphabet_recyclerView);

        searchEditText= rootView.findViewById(R.id.fihrist_search_edittext);
        // Shows a Done action on the soft keyboard. The raw input type keeps the field a plain
        // text class.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        helpVidBtn = rootView.findViewById(R.id.fihrist_main_search_video_btn);
        // Opens a fixed video address and restricts the intent to one video app package. Any
        // exception, for example when that app is missing, is caught and ignored, so the tap then
        // does nothing.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/cLMp0h1tl5I"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);

                }catch(Exception e){

                }


            }
        });

    bulButton = rootView.findViewById(R.id.fihrist_search_btn_tv);
    // Hides the keyboard, rejects blank input with a toast, then broadcasts the built pattern and
    // the first word of the trimmed input.
    bulButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Shrinks the button to 90% around a pivot at 80% of its width and height for 100 ms,
            // as tap feedback.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1, 0.9f,
                    1,0.9f,
                    Animation.RELATIVE_TO_SELF, 0.8f,
                    Animation.RELATIVE_TO_SELF, 0.8f
            );
            scaleAnimation.setDuration(100);
            view.startAnimation(scaleAnimation );
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
           String searchString = searchEditText.getText().toString();

            // A blank or all-space entry stops here. Because of this check, turkishRegexOlustur
            // never sees an empty string on this path and never returns null here.
            if(searchString.trim().length() == 0){
                MainActivity.showToast(getResources().getString(R.string.search_field_empty_toast),Gravity.TOP,0,300);
                return;
            }

            // For more than one word the pattern ends with '&'. For "ab cd" it ends "...(?i)&", so
            // the next step trims the last '&' and leaves the words joined as "word1&word2".
            searchQuery = turkishRegexOlustur(searchString);
            if(searchQuery.substring(searchQuery.length()-1, searchQuery.length()).equals("&")){
                searchQuery = searchQuery.substring(0, searchQuery.length() - 1);
            }

            Intent returnIntent = new Intent();
            returnIntent.setAction("FIHRIST_RETURN");
            returnIntent.putExtra("itemClickReferans", "aramaSonucu");
            returnIntent.putExtra("searchQuery", searchQuery);
            // Only the first space-separated word of the trimmed input is sent. For "  kalp
            // iman" this is "kalp".
            returnIntent.putExtra("searchString", searchString.trim().split(" ")[0] );
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(returnIntent);
        }
    });

        ArrayList<String> alfabeList;
        MenuArrays arrays = new MenuArrays();

        // The alphabet entries come from one '~'-separated string in MenuArrays. Each piece
        // becomes one row in the strip.
        alfabeList = new ArrayList<>(Arrays.asList(arrays.alfabeStr.split("~")));

        CustomLinearLayoutManager alfabeLayoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(), RecyclerView.VERTICAL, false);

        alfabeRVAdapter = new AlfabeRVAdapter(alfabeList, new AlfabeRvClickListener() {
            @Override
            public void onItemClick(String item) {//item = 'letter'

                // Linear scan for the first entry whose field 1 contains the tapped letter
                // anywhere, not only at the start. The match is case-sensitive. Every entry needs
                // at least two '#'-separated fields, or the index access throws.
                for(int k=0; k<anaKonularList.size(); k++){
                    String title = anaKonularList.get(k).split("#")[1];
                    if(!stringNullOrEmpty(title) && title.contains(item)){
                        index = k;
                        break;
                    }
                }

                // Puts the matched row 20 pixels below the top of the topic list.
                LinearLayoutManager layoutManager = (LinearLayoutManager) fihristKonularRcyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(index, 20);
            }
        });
        albhabeticRecyclerView.setAdapter(alfabeRVAdapter);
        albhabeticRecyclerView.setLayoutManager(alfabeLayoutManager);

        // start main list setup
        CustomLinearLayoutManager konularLayoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(), RecyclerView.VERTICAL, false);

        // Topic taps pass through the static guard, so a second tap before onResume sends nothing.
        konularRVAdapter = new KonularRVAdapter(anaKonularList , new KonularRvClickListener() {
            @Override
            public void onItemClick(String listItem) {


                if(isItemClicked==false){
                    Log.e("ÇIKTI","CLİCKED: " );
                    isItemClicked= true;
                    Intent returnIntent = new Intent();
                    returnIntent.setAction("FIHRIST_RETURN");
                    returnIntent.putExtra("itemClickReferans", "itemClicked");
                    returnIntent.putExtra("itemContent", listItem);
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(returnIntent);
                }
            }
        });

        fihristKonularRcyclerView.setAdapter(konularRVAdapter);
        fihristKonularRcyclerView.setLayoutManager(konularLayoutManager);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);



    }

    /**
     * Binds each '#'-separated topic entry to a row. The whole entry string rides on the row as
     * its tag and is handed to the click listener.
     */
    class KonularRVAdapter extends RecyclerView.Adapter<KonularViewHolder>{
        List<String> konularList;
        KonularRvClickListener konularRvClickListener;

        public KonularRVAdapter(List<String> konularList, KonularRvClickListener konularRvClickListener) {
            this.konularList = konularList;
            this.konularRvClickListener = konularRvClickListener;
        }

        @Override
        public KonularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.z_fihrist_rv_item_layout, parent, false);

            return new KonularViewHolder(view);
        }

        @Override
        public void onBindViewHolder(KonularViewHolder holder, int position) {

            String listItem = konularList.get(position);
            // Field 2 is the displayed text. Because String.split drops trailing empty strings, an
            // entry like "a#b#" has only two fields and throws here.
            String konuItem = listItem.split("#")[2];

            // An empty display field returns before any view is touched, so the recycled holder
            // keeps whatever it last showed.
            if(stringNullOrEmpty(konuItem)){
                return;
            }

            // The row layout includes a checkbox that this list never uses, so it is hidden on
            // every bind.
            if(holder.checkBox.getVisibility()==View.VISIBLE){
                holder.checkBox.setVisibility(View.GONE);
            }

            holder.mainTextView.setText(konuItem.toString());
            // The tag is the full entry rather than the shown text. This gives the listener, and
            // then the broadcast, every field.
            holder.parentLayout.setTag(konularList.get(position));

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shrinks the row to 80% for 100 ms before notifying the listener.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            1f, 0.8f,
                            1f,0.8f,
                            Animation.RELATIVE_TO_SELF, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.8f
                    );
                    scaleAnimation.setDuration(100);
                    holder.parentLayout.startAnimation(scaleAnimation );

                    konularRvClickListener.onItemClick(view.getTag().toString());
                }
            });

        }

        @Override
        public int getItemCount() {
            return konularList.size();
        }


    }

    /**
     * Linear layout manager whose scrolling can be switched off through isScrollEnabled. Both
     * directions still depend on the orientation the base class allows.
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

        public void setScrollEnabled(boolean scrollEnabled) {
            isScrollEnabled = scrollEnabled;
        }

        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        /**
         * An IndexOutOfBoundsException during layout is caught and dropped, so that pass lays out
         * nothing instead of ending the app.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }

        }
    }


    /**
     * Looks up the three views of the shared topic row layout once per holder.
     */
    class KonularViewHolder extends RecyclerView.ViewHolder {
        public TextView mainTextView;
        public LinearLayout parentLayout;
        public CheckBox checkBox;

        public KonularViewHolder(View view) {
            super(view);

            mainTextView = view.findViewById(R.id.fihrist_konular_rv_item_tv);
            parentLayout = view.findViewById(R.id.fihrist_rv_item_root_layout);
            checkBox = view.findViewById(R.id.fihrist_rv_item_mealler_checkBox);
        }
    }

    public interface KonularRvClickListener{
        void onItemClick(String item);
    }

    /**
     * Binds the letter strings to rows. Each row's text view carries its letter as a tag for the
     * click callback.
     */
    class AlfabeRVAdapter extends RecyclerView.Adapter<AlfabeViewHolder>{

        List<String> alfabeList;
        AlfabeRvClickListener alfabeRvClickListener;

        public AlfabeRVAdapter(List<String> alfabeList, AlfabeRvClickListener alfabeRvClickListener) {
            this.alfabeList = alfabeList;
            this.alfabeRvClickListener = alfabeRvClickListener;
        }

        @Override
        public AlfabeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.z_sureayetno_sureler_rv_item, parent, false);
            return new AlfabeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AlfabeViewHolder holder, int position) {
            String item = alfabeList.get(position);

            holder.mainTextView.setText(item);
            // The click handler reads the letter back from this tag rather than capturing
            // position, so a recycled row reports its current letter.
            holder.mainTextView.setTag(alfabeList.get(position));

            holder.mainTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            1f, 0.9f,
                            1f,0.9f,
                            Animation.RELATIVE_TO_SELF, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.8f
                    );
                    scaleAnimation.setDuration(100);
                    view.startAnimation(scaleAnimation );

                    alfabeRvClickListener.onItemClick(view.getTag().toString());
                }
            });

        }

        @Override
        public int getItemCount() {
            return alfabeList.size();
        }


    }

    /**
     * Reuses a list-item layout from another screen and replaces its root layout parameters to fit
     * the narrow strip.
     */
    class AlfabeViewHolder extends RecyclerView.ViewHolder {
        public TextView mainTextView;
        public LinearLayout parentLayout;

        public AlfabeViewHolder(View view) {
            super(view);

            parentLayout = view.findViewById(R.id.sureayetno_rv_item_root_layout);
            mainTextView = view.findViewById(R.id.sureayetno_rv_item_title_tv);
            // change item height
            LinearLayout.LayoutParams layoutParamsFav = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        // Margins are raw pixels (left 10, top 2, right 4, bottom 2), not density-independent
        // units.
        layoutParamsFav.setMargins(10, 2 , 4 , 2);
            parentLayout.setLayoutParams(layoutParamsFav);
        }
    }

    public interface AlfabeRvClickListener{
        void onItemClick(String item);
    }

    /**
     * Turns the input into a case-insensitive regex that lets close letters stand for each other.
     * For example, a, â, A and Â match each other, as do b and p, c and ç, t and d, k, g and ğ,
     * the i-family, and the u-family. Each character becomes a group that also allows a hyphen or
     * ’ just before or after it. So "ab" gives
     * "(?i)([aâAÂ]|[-’][aâAÂ]|[aâAÂ][-’])([bpBP]|[-’][bpBP]|[bpBP][-’])(?i)". Null or empty input
     * returns null.
     */
    String turkishRegexOlustur(String  aranacakKelimeS ){

        if(stringNullOrEmpty(aranacakKelimeS)){
            return null;
        }
        String aranacakKelime="";
        // Only one leading space is removed. The rest of the string is split on single spaces.
        String firstChar= aranacakKelimeS.substring(0,1);
        if(firstChar.equals(" ")){
            aranacakKelimeS = aranacakKelimeS.substring(1);
        }
        String kelimeler;
        String[] kelimeListesi = aranacakKelimeS.split(" ");
        String kelimeyeAitRegex;

        for(int k=0;k<kelimeListesi.length;k++) {

            kelimeler = kelimeListesi[k];
            char[] karakterler= kelimeler.toCharArray();
            kelimeyeAitRegex="";

            // Each character appends one alternation group. The branches for upper and lower case
            // give the same group, since matching is case-insensitive anyway.
            for (int y = 0; y < karakterler.length; y++) {
                if (karakterler[y] == 'a') {
                    kelimeyeAitRegex += "([aâAÂ]|[-’][aâAÂ]|[aâAÂ][-’])";
                } else if (karakterler[y] == 'A') {
                    kelimeyeAitRegex += "([aâAÂ]|[-’][aâAÂ]|[aâAÂ][-’])";
                } else if (karakterler[y] == 'â') {
                    kelimeyeAitRegex += "([aâAÂ]|[-’][aâAÂ]|[aâAÂ][-’])";
                } else if (karakterler[y] == 'Â') {
                    kelimeyeAitRegex += "([aâAÂ]|[-’][aâAÂ]|[aâAÂ][-’])";

                } else if (karakterler[y] == 'b') {
                    kelimeyeAitRegex += "([bpBP]|[-’][bpBP]|[bpBP][-’])";
                } else if (karakterler[y] == 'B') {
                    kelimeyeAitRegex += "([bpBP]|[-’][bpBP]|[bpBP][-’])";
                } else if (karakterler[y] == 'p') {
                    kelimeyeAitRegex += "([bpBP]|[-’][bpBP]|[bpBP][-’])";
                } else if (karakterler[y] == 'P') {
                    kelimeyeAitRegex += "([bpBP]|[-’][bpBP]|[bpBP][-’])";

                } else if (karakterler[y] == 'c') {
                    kelimeyeAitRegex += "([cçCÇ]|[-’][cçCÇ]|[cçCÇ][-’])";
                } else if (karakterler[y] == 'C') {
                    kelimeyeAitRegex += "([cçCÇ]|[-’][cçCÇ]|[cçCÇ][-’])";
                } else if (karakterler[y] == 'ç') {
                    kelimeyeAitRegex += "([cçCÇ]|[-’][cçCÇ]|[cçCÇ][-’])";
                } else if (karakterler[y] == 'Ç') {
                    kelimeyeAitRegex += "([cçCÇ]|[-’][cçCÇ]|[cçCÇ][-’])";

                } else if (karakterler[y] == 't') {
                    kelimeyeAitRegex += "([tdTD]|[-’][tdTD]|[tdTD][-’])";
                } else if (karakterler[y] == 'T') {
                    kelimeyeAitRegex += "([tdTD]|[-’][tdTD]|[tdTD][-’])";
                } else if (karakterler[y] == 'd') {
                    kelimeyeAitRegex += "([tdTD]|[-’][tdTD]|[tdTD][-’])";
                } else if (karakterler[y] == 'D') {
                    kelimeyeAitRegex += "([tdTD]|[-’][tdTD]|[tdTD][-’])";


                } else if (karakterler[y] == 'k') {
                    kelimeyeAitRegex += "([kgğKGĞ]|[-’][kgğKGĞ]|[kgğKGĞ][-’])";
                } else if (karakterler[y] == 'K') {
                    kelimeyeAitRegex += "([kgğKGĞ]|[-’][kgğKGĞ]|[kgğKGĞ][-’])";
                } else if (karakterler[y] == 'g') {
                    kelimeyeAitRegex += "([kgğKGĞ]|[-’][kgğKGĞ]|[kgğKGĞ][-’])";
                } else if (karakterler[y] == 'G') {
                    kelimeyeAitRegex += "([kgğKGĞ]|[-’][kgğKGĞ]|[kgğKGĞ][-’])";
                } else if (karakterler[y] == 'ğ') {
                    kelimeyeAitRegex += "([kgğKGĞ]|[-’][kgğKGĞ]|[kgğKGĞ][-’])";
                } else if (karakterler[y] == 'Ğ') {
                    kelimeyeAitRegex += "([kgğKGĞ]|[-’][kgğKGĞ]|[kgğKGĞ][-’])";

                } else if (karakterler[y] == 'i') {
                    kelimeyeAitRegex += "([iıîİIÎ]|[-’][iıîİIÎ]|[iıîİIÎ][-’])";
                } else if (karakterler[y] == 'İ') {
                    kelimeyeAitRegex += "([iıîİIÎ]|[-’][iıîİIÎ]|[iıîİIÎ][-’])";
                } else if (karakterler[y] == 'î') {
                    kelimeyeAitRegex += "([iıîİIÎ]|[-’][iıîİIÎ]|[iıîİIÎ][-’])";
                } else if (karakterler[y] == 'Î') {
                    kelimeyeAitRegex += "([iıîİIÎ]|[-’][iıîİIÎ]|[iıîİIÎ][-’])";
                } else if (karakterler[y] == 'ı') {
                    kelimeyeAitRegex += "([iıîİIÎ]|[-’][iıîİIÎ]|[iıîİIÎ][-’])";
                } else if (karakterler[y] == 'I') {
                    kelimeyeAitRegex += "([iıîİIÎ]|[-’][iıîİIÎ]|[iıîİIÎ][-’])";


                } else if (karakterler[y] == 'u') {
                    kelimeyeAitRegex += "([uûüUÛÜ]|[-’][uûüUÛÜ]|[uûüUÛÜ][-’])";
                } else if (karakterler[y] == 'U') {
                    kelimeyeAitRegex += "([uûüUÛÜ]|[-’][uûüUÛÜ]|[uûüUÛÜ][-’])";
                } else if (karakterler[y] == 'û') {
                    kelimeyeAitRegex += "([uûüUÛÜ]|[-’][uûüUÛÜ]|[uûüUÛÜ][-’])";
                } else if (karakterler[y] == 'Û') {
                    kelimeyeAitRegex += "([uûüUÛÜ]|[-’][uûüUÛÜ]|[uûüUÛÜ][-’])";
                } else if (karakterler[y] == 'ü') {
                    kelimeyeAitRegex += "([uûüUÛÜ]|[-’][uûüUÛÜ]|[uûüUÛÜ][-’])";
                } else if (karakterler[y] == 'Ü') {
                    kelimeyeAitRegex += "([uûüUÛÜ]|[-’][uûüUÛÜ]|[uûüUÛÜ][-’])";


                } else if (karakterler[y] == '\'') {
                    // apostrophes are skipped
                } else {
                    // Any other letter or digit goes in as it is. '&' becomes \x26 so that it
                    // cannot be read as the word separator the caller splits on. Other symbols get
                    // a backslash, for example "." becomes "\.", so they match literally inside
                    // the class.
                    String kr = Character.isLetterOrDigit(karakterler[y]) ? String.valueOf(karakterler[y]) : karakterler[y] == '&' ? "\\x26" : "\\" + karakterler[y];
                    kelimeyeAitRegex += "([" + kr + "]|[-’][" + kr + "]|[" + kr + "][-’])";
                }
            }// her bir karaktere for
            // One word gives a bare pattern. With several words, each word's pattern is followed
            // by '&', including the last one, which the caller strips.
            if(kelimeListesi.length==1){
                aranacakKelime = "(?i)"+kelimeyeAitRegex+"(?i)";
            }else{
                aranacakKelime += "(?i)"+kelimeyeAitRegex+"(?i)&";
            }
        }// her bir kelimeye for

        return aranacakKelime;
    }


}
