/*
 * Shows one tafsir text as a scrolling list of lines, colors marked or bookmarked lines, and
 * offers a long-press popup to copy a line, queue it for multi-copy or bookmark it. The text from
 * the arguments is split into lines by a background AsyncTask, and its completion callback
 * installs the adapter and layout manager, scrolls to a bookmarked item when the tafsir name
 * matches, and then notifies the parent fragment. Each row uses the Arabic or the other TextView
 * depending on whether its text contains Arabic characters. A touch-down stores the character
 * offset and a shortened bookmark text in fragment fields, the following long-press stores the
 * row's text, position and its split at that offset, and the popup buttons then act on those
 * shared fields. Bookmarks are "#"-joined strings kept in the parent's static list and written to
 * a file.
 */
package net.daltafen.quranresearchenglish.fragments.tafseer_dlg_fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.multi_copy.MultiCopyHelper;
import net.daltafen.quranresearchenglish.interfaces.FragmentStateInterface;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;

public class TafseerDialogFragmentPages extends Fragment {
    RecyclerView recyclerView;
    /**
     * Not assigned in this class, so the creator must set it before the view is created. It is
     * matched against the first "#" field of each stored bookmark and is written into new
     * bookmarks and multi-copy headers.
     */
    public String sureAyetNoReferans;
    /**
     * Also set from outside. It is compared with field 1 of stored bookmarks to decide which rows
     * are colored, and with tefsirNameFromBookmark to decide whether the scroll target applies.
     */
    public String tefsirAdReferans;
    TafseerRVAdapter tafseerRVAdapter;
    /**
     * Filled only when the background split finishes, which is why the adapter is created
     * afterwards. Each item is one line of tafseerText; a row bookmarked in this session is
     * replaced by its text with a "#" inserted at the touched offset.
     */
    List<CharSequence> tefsirList;
    String tafseerText;
    RelativeLayout popupMenuFrmLyt;
    /**
     * Character offset inside the touched row. It is set on touch-down and used both by the
     * long-press split and as the fourth bookmark field.
     */
    int clickPos = 0;
    /**
     * Row text cut to at most 152 characters (149 plus "..."), stored as the fifth bookmark field.
     */
    String bookmarkText = "";
    /**
     * Subset of the parent's bookmark list whose first field equals sureAyetNoReferans. It is
     * rebuilt after each new bookmark so that later binds see current data.
     */
    List<String> bkmrkList;
    TextView copyTv,multiCopyTv,bookmarkTv,cancelTv;
    LinearLayout copyBtn,multiCopyBtn,bookmarkBtn,closeBtn;
    /**
     * Full text of the last long-pressed row; copying does nothing while it is empty.
     */
    String clipBoardText = "";
    /**
     * holderItemTag and itemPos both come from the row view's tag, which holds its adapter
     * position.
     */
    String holderItemTag = "";
    /**
     * Text of the long-pressed row before and after clickPos; the bookmark action joins them again
     * with "#".
     */
    String posOncesi = "";
    String posSonrasi = "";
    int itemPos = 0;
    /**
     * Adapter position as a string from the arguments; when non-empty it must parse as an integer.
     */
    String itemNumberToScroll;
    String tefsirNameFromBookmark;
    /**
     * Touch coordinates recorded on each touch-down of a row.
     */
    int getx = 0;
    int gety = 0;
    /**
     * Parent fragment that is told through onComplete once the line list is shown; it stays null
     * if the cast in onAttach fails.
     */
    FragmentStateInterface fragmentStateInterface;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the parent is not a TafseerParentDialogFragment.
        // That exception is caught and ignored, which leaves fragmentStateInterface null.
        try {
            new TafseerParentDialogFragment();
            fragmentStateInterface = (TafseerParentDialogFragment) getParentFragment();
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here; a missing key just yields a null string.
        Bundle incomingDatas = this.getArguments();
        this.tafseerText = incomingDatas.getString("mainText");
        this.itemNumberToScroll = incomingDatas.getString("itemNumberToScroll");
        this.tefsirNameFromBookmark = incomingDatas.getString("tefsirNameFromBookmark");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_tafseer_dialog_fragment_pages, container, false);
        recyclerView = view.findViewById(R.id.tafseer_dlg_pages_recycler_view);
        popupMenuFrmLyt = view.findViewById(R.id.tafseer_popup_menu_frm_layout);
        copyTv = view.findViewById(R.id.tafseer_popup_menu_copy_tv);
        multiCopyTv = view.findViewById(R.id.tafseer_popup_menu_multi_copy_tv);
        bookmarkTv = view.findViewById(R.id.tafseer_popup_menu_bookmark_tv);
        cancelTv = view.findViewById(R.id.tafseer_popup_menu_close_btn);
        copyBtn = view.findViewById(R.id.lnr_lyt_prg_copy);
        multiCopyBtn = view.findViewById(R.id.lnr_lyt_multi_copy);
        bookmarkBtn = view.findViewById(R.id.lnr_lyt_bookmark);
        closeBtn = view.findViewById(R.id.lnr_lyt_close);

        // Settings values have the form "value#...", and only the part before the first "#" is
        // used. A font name containing "system" is loaded as a file path, any other name as an
        // asset path.
        String temalarMenuFontName = SettingsParameters._temalarMenuFontName.split("#")[0];
        Typeface temalarMenuFontTypeface;
        if (!temalarMenuFontName.contains("system"))
            temalarMenuFontTypeface = Typeface.createFromAsset(view.getContext().getAssets(), temalarMenuFontName);
        else
            temalarMenuFontTypeface = Typeface.createFromFile(temalarMenuFontName);
        String temalarMenuFontSize = SettingsParameters._temalarMenuFontSize.split("#")[0];
        String temalarMenuFontColorName = SettingsParameters._temalarMenuFontColor.split("#")[0];
        // The color setting is a resource name that is resolved to a color id at run time.
        // getIdentifier returns 0 for an unknown name, and ContextCompat.getColor then throws
        // Resources.NotFoundException.
        int temalarMenuFontColor = view.getContext().getResources().getIdentifier(temalarMenuFontColorName,
                "color", view.getContext().getPackageName());
        copyTv.setTypeface(temalarMenuFontTypeface);
        // The size string must parse as an integer; setTextSize treats the value as scaled pixels.
        copyTv.setTextSize(Integer.parseInt(temalarMenuFontSize));
        copyTv.setTextColor(ContextCompat.getColor(view.getContext(), temalarMenuFontColor));
        multiCopyTv.setTypeface(temalarMenuFontTypeface);
        multiCopyTv.setTextSize(Integer.parseInt(temalarMenuFontSize));
        multiCopyTv.setTextColor(ContextCompat.getColor(view.getContext(), temalarMenuFontColor));
        bookmarkTv.setTypeface(temalarMenuFontTypeface);
        bookmarkTv.setTextSize(Integer.parseInt(temalarMenuFontSize));
        bookmarkTv.setTextColor(ContextCompat.getColor(view.getContext(), temalarMenuFontColor));
        cancelTv.setTypeface(temalarMenuFontTypeface);
        cancelTv.setTextSize(Integer.parseInt(temalarMenuFontSize));
        cancelTv.setTextColor(ContextCompat.getColor(view.getContext(), temalarMenuFontColor));

        // Keeps only bookmarks whose first "#" field exactly equals sureAyetNoReferans.
        bkmrkList = new ArrayList<>();
        for (int i = 0; i < TafseerParentDialogFragment.bookmarkList.size(); i++) {
            if (TafseerParentDialogFragment.bookmarkList.get(i).split("#")[0].equals(sureAyetNoReferans)) {
                bkmrkList.add(TafseerParentDialogFragment.bookmarkList.get(i));
            }
        }

        // closeBtn and cancelTv both only hide the popup.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupMenuFrmLyt.getVisibility() == View.VISIBLE)
                    popupMenuFrmLyt.setVisibility(View.GONE);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupMenuFrmLyt.getVisibility() == View.VISIBLE)
                    popupMenuFrmLyt.setVisibility(View.GONE);
            }
        });
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clipboard text is set only by a long-press, so copying before any long-press
                // does nothing and leaves the popup open.
                if (clipBoardText.length() > 0) {
                    ClipboardManager clipboardManager = (ClipboardManager) MainActivity.getMainActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData data = ClipData.newPlainText("ClipBoard", clipBoardText);
                    clipboardManager.setPrimaryClip(data);
                    if (popupMenuFrmLyt.getVisibility() == View.VISIBLE)
                        popupMenuFrmLyt.setVisibility(View.GONE);
                }
            }
        });
        multiCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry starts with a header line (tafsir name, a localized title and the
                // sure/ayet reference) followed by the row text, and the whole entry is passed
                // through paragrafBreakleriTemizle.
                String multiCopyString = tefsirAdReferans+" "+MainActivity.getMainActivity().getResources().getString(
                        R.string.tafseer_multi_copy_tefsir_title)+" "+sureAyetNoReferans+" "+"\n";
                multiCopyString += clipBoardText;
                multiCopyString = MultiCopyHelper.paragrafBreakleriTemizle(multiCopyString);
                File multiCopyFileCntrl;
                multiCopyFileCntrl = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir()+"/" + "multiCopy.txt");
                // When the file exists, the list is reloaded from disk, the new entry is put first
                // and the list is saved. Otherwise the entry is appended to the in-memory list, an
                // empty file is created and the list is saved into it.
                if (multiCopyFileCntrl.exists()){
                    MainActivity.multiCopyList = MultiCopyHelper.readMultiCopyFileToList(MainActivity.getMainActivity().getApplicationContext());
                    String finalMultiCopyString = multiCopyString;
                    MainActivity.multiCopyList.add(0,finalMultiCopyString);
                    MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                            "multiCopy.txt",
                            MainActivity.multiCopyList);
                }else {
                    //multiCopy için kaydetme işlemi yapıyoruz
                    MainActivity.multiCopyList.add(multiCopyString);
                    MultiCopyHelper.createMultiCopyFileToTemp(MainActivity.getMainActivity().getApplicationContext(),"multiCopy.txt");
                    MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                            "multiCopy.txt",
                            MainActivity.multiCopyList);
                }
                // The hint toast appears only when the help setting is on.
                if (SettingsParameters._helpBilgilendirmeOnOff){
                    MainActivity.showToast(
                            MainActivity.getMainActivity().getResources().getString(
                                    R.string.touch_menu_mini_multi_kopyala_toast),Gravity.TOP,0,300);
                }
                // The shared in-memory list is cleared after each save, so the file is the only
                // lasting store; the next call reloads it from there.
                MainActivity.multiCopyList.clear();
                if (popupMenuFrmLyt.getVisibility() == View.VISIBLE)
                    popupMenuFrmLyt.setVisibility(View.GONE);
            }
        });
        bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bookmark layout is the sure/ayet reference, tafsir name, row position, character
                // offset and shortened text, joined with "#".
                String contextMenuName = sureAyetNoReferans + "#" + tefsirAdReferans + "#" + holderItemTag +"#"+ clickPos + "#" + bookmarkText;
                // String.split drops trailing empty strings, so an empty bookmarkText gives 4
                // parts and shows the warning, and a "#" inside any field gives more than 5. For
                // example "2:255#Name#3#10#" splits into only 4 parts.
                if (contextMenuName.split("#").length != 5) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(
                            R.string.tafseer_context_menu_bookmark_warning_toast),Gravity.TOP,0,300);
                    return;
                }else {
                    // The row's item becomes its text with "#" inserted at clickPos; for example
                    // "abcdef" with clickPos 2 becomes "ab#cdef". onBindViewHolder sees the "#",
                    // removes it and colors the whole row.
                    tefsirList.remove(itemPos);
                    tefsirList.add(itemPos, posOncesi + "#" +posSonrasi);
                    tafseerRVAdapter.notifyDataSetChanged();
                    // The new bookmark goes to the front of the parent's static list, and the
                    // whole list is written to Tefsirbookmark.txt.
                    TafseerParentDialogFragment.bookmarkList.add(0,contextMenuName);
                    MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), "Tefsirbookmark.txt",
                            TafseerParentDialogFragment.bookmarkList);
                    // Rebuilt with the same filter as in onCreateView, so later binds also match
                    // against the new bookmark.
                    bkmrkList = new ArrayList<>();
                    for (int i = 0; i < TafseerParentDialogFragment.bookmarkList.size(); i++) {
                        if (TafseerParentDialogFragment.bookmarkList.get(i).split("#")[0].equals(sureAyetNoReferans)) {
                            bkmrkList.add(TafseerParentDialogFragment.bookmarkList.get(i));
                        }
                    }
                    // Notifies receivers registered for "TAFSEER_RETURN" through the local
                    // broadcast manager.
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(new Intent("TAFSEER_RETURN"));
                    if (popupMenuFrmLyt.getVisibility() == View.VISIBLE)
                        popupMenuFrmLyt.setVisibility(View.GONE);
                }

            }
        });
        return view;
    }

    /**
     * Used to decide whether a scroll target was supplied.
     */
    private boolean stringNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // execute is called before the listener is set. This still works because onPostExecute
        // runs on the main thread, which stays busy with this method until it returns.
        PopulateListAsync populateListAsync = new PopulateListAsync();
        populateListAsync.execute(tafseerText);
        populateListAsync.setOnFoundListener(new TafseerDialogFragmentPages.OnCompleteListener() {
            @Override
            public void onCompletedStr(List<CharSequence> tefsirlerList) {
                tefsirList = tefsirlerList;

                tafseerRVAdapter = new TafseerRVAdapter();
                recyclerView.setAdapter(tafseerRVAdapter);

                TafseerDialogFragmentPages.CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(manager);

                // The scroll target applies only when one is given and the bookmark belongs to
                // this tafsir name; otherwise the list starts at item 0. tefsirAdReferans must be
                // non-null here.
                if (!stringNullOrEmpty(itemNumberToScroll) && tefsirAdReferans.equals(tefsirNameFromBookmark))
                    recyclerView.getLayoutManager().scrollToPosition(Integer.parseInt(itemNumberToScroll));
                else{
                    itemNumberToScroll = "0";
                    recyclerView.getLayoutManager().scrollToPosition(Integer.parseInt(itemNumberToScroll));
                }

            }
        });

    }

    /**
     * Creates one row per line of tefsirList. Each bind re-attaches listeners that write into the
     * fragment's shared fields.
     */
    class TafseerRVAdapter extends RecyclerView.Adapter<TafseerViewHolder> {
        /**
         * Highlight color for marked and bookmarked rows, re-read from settings on every bind.
         */
        int renk;
        @NonNull
        @Override
        public TafseerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_tafseer_rv_item_layout, parent, false);
            return new TafseerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TafseerViewHolder holder, int position) {
            // The value is parsed as a long and then cast, so an 8-digit ARGB hex value above
            // Integer.MAX_VALUE still works. For example "FFFF0000" parses to 4294901760, which
            // casts to the int -65536 (opaque red).
            renk = (int) Long.parseLong(SettingsParameters._arabicSearchColor.split("#")[0], 16);

            // Rows containing any Arabic character use the Arabic TextView and other rows use the
            // second view. Holders are recycled between both kinds, so the views are swapped
            // whenever the chosen view is currently hidden.
            if (textContainsArabic(tefsirList.get(position).toString())) {
                if (holder.arabicTextView.getVisibility() == View.GONE) {
                    holder.turkishTextView.setVisibility(View.GONE);
                    holder.arabicTextView.setVisibility(View.VISIBLE);
                }
                // A "#" marks a row bookmarked in this session; the "#" is removed before display
                // and the whole text is colored.
                if (tefsirList.get(position).toString().contains("#")) {
                    String transformString = tefsirList.get(position).toString().replace("#", "");
                    SpannableString spannableString = new SpannableString(transformString);
                    spannableString.setSpan(new ForegroundColorSpan(renk), 0, transformString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.arabicTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else if (bkmrkList.size() > 0) {
                    for (int i = 0; i < bkmrkList.size(); i++) {
                        String sayi = bkmrkList.get(i).split("#")[1];
                        String posItem = bkmrkList.get(i).split("#")[2];
                        if (sayi.equals(tefsirAdReferans) && posItem.equals(String.valueOf(position))) {
                            String fitTextS = tefsirList.get(position).toString();
                            SpannableString spannableString = new SpannableString(fitTextS);
                            spannableString.setSpan(new ForegroundColorSpan(renk), 0, fitTextS.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.arabicTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                            break;
                        }else
                            holder.arabicTextView.setText(tefsirList.get(position));
                    }

                } else {
                    holder.arabicTextView.setText(tefsirList.get(position));
                }
                // The position tag is read back by the long-press handler as holderItemTag and
                // itemPos.
                holder.arabicTextView.setTag(position);
                holder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // On touch-down, the character offset under the finger goes into clickPos
                        // and the bookmark text is prepared, before any long-press fires.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            int viewX = location[0];
                            int viewY = location[1];
                            getx = (int) event.getX();
                            gety = viewY + view.getMeasuredState() + (int) event.getY();
                            TextView widget = (TextView) view;
                            Layout layout = widget.getLayout();
                            int x = (int) event.getX();
                            int y = (int) event.getY();

                            if (layout != null) {
                                // The layout maps the touch y to a line and the touch x to the
                                // nearest character offset on that line. Before the view is laid
                                // out, layout is null and clickPos keeps its previous value.
                                int line = layout.getLineForVertical(y);
                                int offset = layout.getOffsetForHorizontal(line, x);
                                clickPos = offset;
                                try {
                                    // Text longer than 150 characters is cut to its first 149
                                    // characters plus "...", so a 200-character row becomes 152
                                    // characters.
                                    if ((((TextView) view).getText().length()) > 150) {
                                        String subText = ((TextView) view).getText().toString().substring(0, 149);
                                        bookmarkText = subText + "...";
                                    } else
                                        bookmarkText = ((TextView) view).getText().toString();
                                    // A new touch hides an open popup.
                                    if (popupMenuFrmLyt.getVisibility() == View.VISIBLE)
                                        popupMenuFrmLyt.setVisibility(View.GONE);
                                } catch (Exception e) {

                                }

                            }

                        }
                        // Returning false leaves the event to the TextView, so its long-click
                        // still fires.
                        return false;
                    }
                });
                holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The long-press shows the popup on top and records what the popup buttons
                        // act on: the full text, the position tag, and the text split at the
                        // clickPos from the preceding touch-down.
                        if (popupMenuFrmLyt.getVisibility() == View.GONE) {
                            popupMenuFrmLyt.setVisibility(View.VISIBLE);
                            popupMenuFrmLyt.bringToFront();
                        }
                        clipBoardText = holder.arabicTextView.getText().toString();
                        holderItemTag = holder.arabicTextView.getTag().toString();
                        itemPos = Integer.parseInt(holder.arabicTextView.getTag().toString());
                        // substring requires clickPos to be within the text length; the offset
                        // comes from this same view's layout on touch-down.
                        posOncesi = holder.arabicTextView.getText().toString().substring(0, clickPos);
                        posSonrasi = holder.arabicTextView.getText().toString().substring(clickPos);
                        // Returning false lets the view continue its own long-click handling.
                        return false;
                    }
                });
                // The view must be focusable in touch mode to receive key events.
                holder.arabicTextView.setFocusableInTouchMode(true);
                holder.arabicTextView.setFocusable(true);
                holder.arabicTextView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        boolean response = false;
                        // The back key closes an open popup and consumes the event; while the
                        // popup is hidden the handler returns false, so back behaves as usual.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (popupMenuFrmLyt.getVisibility() == View.VISIBLE) {
                                popupMenuFrmLyt.setVisibility(View.GONE);
                                response = true;
                            }
                        }
                        return response;
                    }
                });
            } else {
                // Same binding as the Arabic branch, applied to the second TextView with its own
                // font settings.
                if (holder.turkishTextView.getVisibility() == View.GONE) {
                    holder.arabicTextView.setVisibility(View.GONE);
                    holder.turkishTextView.setVisibility(View.VISIBLE);
                }
                if (tefsirList.get(position).toString().contains("#")) {
                    String transformString = tefsirList.get(position).toString().replace("#", "");
                    SpannableString spannableString = new SpannableString(transformString);
                    spannableString.setSpan(new ForegroundColorSpan(renk), 0, transformString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.turkishTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else if (bkmrkList.size() > 0) {
                    for (int i = 0; i < bkmrkList.size(); i++) {
                        String sayi = bkmrkList.get(i).split("#")[1];
                        String posItem = bkmrkList.get(i).split("#")[2];
                        if (sayi.equals(tefsirAdReferans) && posItem.equals(String.valueOf(position))) {
                            String fitTextS = tefsirList.get(position).toString();
                            SpannableString spannableString = new SpannableString(fitTextS);
                            spannableString.setSpan(new ForegroundColorSpan(renk), 0, fitTextS.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.turkishTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                            break;
                        }else
                            holder.turkishTextView.setText(tefsirList.get(position));
                    }

                } else {
                    holder.turkishTextView.setText(tefsirList.get(position));
                }
                holder.turkishTextView.setTag(position);
                holder.turkishTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            int viewX = location[0];
                            int viewY = location[1];
                            getx = (int) event.getX();
                            gety = viewY + view.getMeasuredState() + (int) event.getY();
                            TextView widget = (TextView) view;
                            Layout layout = widget.getLayout();
                            int x = (int) event.getX();
                            int y = (int) event.getY();

                            if (layout != null) {
                                int line = layout.getLineForVertical(y);
                                int offset = layout.getOffsetForHorizontal(line, x);
                                clickPos = offset;
                                try {
                                    if ((((TextView) view).getText().length()) > 150) {
                                        String subText = ((TextView) view).getText().toString().substring(0, 149);
                                        bookmarkText = subText + "...";
                                    } else
                                        bookmarkText = ((TextView) view).getText().toString();
                                    if (popupMenuFrmLyt.getVisibility() == View.VISIBLE)
                                        popupMenuFrmLyt.setVisibility(View.GONE);
                                } catch (Exception e) {

                                }

                            }

                        }
                        return false;
                    }
                });
                holder.turkishTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Any exception while recording the row, such as a substring outside the
                        // text, is caught and ignored; fields assigned before it keep their new
                        // values.
                        try {
                            if (popupMenuFrmLyt.getVisibility() == View.GONE) {
                                popupMenuFrmLyt.setVisibility(View.VISIBLE);
                                popupMenuFrmLyt.bringToFront();
                            }
                            clipBoardText = holder.turkishTextView.getText().toString();
                            holderItemTag = holder.turkishTextView.getTag().toString();
                            itemPos = Integer.parseInt(holder.turkishTextView.getTag().toString());
                            posOncesi = holder.turkishTextView.getText().toString().substring(0, clickPos);
                            posSonrasi = holder.turkishTextView.getText().toString().substring(clickPos);
                        } catch (Exception e) {

                        }

                        return false;
                    }
                });
                holder.turkishTextView.setFocusableInTouchMode(true);
                holder.turkishTextView.setFocusable(true);
                holder.turkishTextView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        boolean response = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (popupMenuFrmLyt.getVisibility() == View.VISIBLE) {
                                popupMenuFrmLyt.setVisibility(View.GONE);
                                response = true;
                            }
                        }
                        return response;
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // tefsirList is assigned before the adapter is created, so it is non-null whenever
            // this adapter exists.
            return tefsirList.size();
        }
    }

    /**
     * Each holder has an Arabic TextView and a second TextView. Fonts, sizes and colors are read
     * from settings once, when the holder is created, so a settings change applies only to holders
     * created afterwards.
     */
    class TafseerViewHolder extends RecyclerView.ViewHolder {
        public TextView arabicTextView;
        public TextView turkishTextView;
        public LinearLayout parentLayout;

        public TafseerViewHolder(@NonNull View itemView) {
            super(itemView);

            String tefsirlerFontName = SettingsParameters._tefsirlerFontName.split("#")[0];
            Typeface tefsirlerFontTypeface;
            if (!tefsirlerFontName.contains("system"))
                tefsirlerFontTypeface = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), tefsirlerFontName);
            else
                tefsirlerFontTypeface = Typeface.createFromFile(tefsirlerFontName);
            int tefsirlerFontSize = Integer.parseInt(SettingsParameters._tefsirlerFontSize.split("#")[0]);
            String tefsirlerFontColorName = SettingsParameters._tefsirlerFontColor.split("#")[0];
            int tefsirlerFontColor = itemView.getContext().getResources().getIdentifier(tefsirlerFontColorName,
                    "color", itemView.getContext().getPackageName());

            String arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
            // The Arabic font is always loaded from assets; there is no "system" file-path case.
            Typeface arabicFontTypeface = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), arabicFontName);
            int arabicFontSize = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]);
            String arabicFontColorName = SettingsParameters._arabicFontColor.split("#")[0];
            int arabicFontColor = itemView.getContext().getResources().getIdentifier(arabicFontColorName,
                    "color", itemView.getContext().getPackageName());

            arabicTextView = itemView.findViewById(R.id.tafseer_arabic_rv_item_tv);
            arabicTextView.setTypeface(arabicFontTypeface);
            arabicTextView.setTextSize(arabicFontSize);
            arabicTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), arabicFontColor));
            turkishTextView = itemView.findViewById(R.id.tafseer_turkish_rv_item_tv);
            turkishTextView.setTypeface(tefsirlerFontTypeface);
            turkishTextView.setTextSize(tefsirlerFontSize);
            turkishTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), tefsirlerFontColor));
            parentLayout = itemView.findViewById(R.id.tafseer_rv_item_root_layout);
        }
    }

    /**
     * Splits the text into lines off the main thread, delivers them through onCompleteListener and
     * then signals the parent.
     */
    public class PopulateListAsync extends AsyncTask<String, String, List<CharSequence>> {
        OnCompleteListener onCompleteListener;

        public void setOnFoundListener(OnCompleteListener onCompleteListener) {
            this.onCompleteListener = onCompleteListener;
        }

        @Override
        protected void onPostExecute(List<CharSequence> charSequenceList) {
            // The listener must be set before this runs. The adapter setup happens here on the
            // main thread, before the parent is told through onComplete.
            onCompleteListener.onCompletedStr(charSequenceList);
            fragmentStateInterface.onComplete();
            super.onPostExecute(charSequenceList);
        }

        @Override
        protected List<CharSequence> doInBackground(String... strings) {
            List<CharSequence> tefsirTextList = new ArrayList<>();
            // readLine splits on "\n", "\r" or "\r\n" and drops the terminators. An empty string
            // yields an empty list, and "a\n\nb" yields "a", "" and "b".
            BufferedReader reader = new BufferedReader(new StringReader(strings[0]));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    tefsirTextList.add(line);
                }
            } catch (Exception e) {

            }
            // If reading fails, the lines read so far are returned.
            return tefsirTextList;
        }
    }

    /**
     * Receives the line list on the main thread.
     */
    public interface OnCompleteListener {
        void onCompletedStr(List<CharSequence> tefsirlerList);
    }

    /**
     * Returns true at the first char in the basic Arabic Unicode block (U+0600 to U+06FF).
     * Characters that belong only to other Arabic-related blocks, such as presentation forms, do
     * not count.
     */
    public static boolean textContainsArabic(String s) {
        for (char c : s.toCharArray()) {
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC)
                return true;
        }
        return false;
    }

    /**
     * LinearLayoutManager with a scrolling switch: when isScrollEnabled is false, both directions
     * report that they cannot scroll. Here it is created with the default value true.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
        public boolean isScrollEnabled = true;

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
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
         * An IndexOutOfBoundsException thrown during layout is caught and ignored, so that layout
         * pass ends without rethrowing.
         */
        @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }
         }
    }

}
