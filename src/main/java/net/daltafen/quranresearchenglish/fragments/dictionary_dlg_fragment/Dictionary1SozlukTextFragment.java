/*
 * Shows one dictionary entry as styled text that the user can select and copy. The raw `text` is
 * regrouped into alternating runs of Arabic and non-Arabic words. Each word then gets the Arabic
 * or main font, size and color from `SettingsParameters`. Lifting a finger while text is selected
 * shows a popup menu. Its copy button adds the selection, headed by a title and `arbWord`, to the
 * front of the multi-copy file in the app files dir, and the close button or the back key hides
 * the menu. Callers must set `text` and `arbWord` before the view is created.
 */
package net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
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
import androidx.fragment.app.Fragment;

import java.io.File;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.multi_copy.MultiCopyHelper;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class Dictionary1SozlukTextFragment extends Fragment
{

    private TextView mainText;
    /**
     * Raw entry; it is split on single spaces, so consecutive spaces give empty segments.
     */
    public String text;
    /**
     * Placed in the header of every copied selection.
     */
    public String arbWord;
    /**
     * Static, so it holds the popup of the most recently created view, and every listener in this
     * class reads it from there.
     */
    public static RelativeLayout popupMenuParentLayout;
    LinearLayout popupCopyBtn;
    LinearLayout popupCloseBtn;
    /**
     * Overwritten by each copy; it holds the title, `arbWord` and the cleaned selection.
     */
    String selectedText = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.x_dictionary_1_sozluk_text_dialog, container, false);
        mainText = (TextView) v.findViewById(R.id.dictionary_1_textView);
        popupMenuParentLayout = (RelativeLayout) v.findViewById(R.id.dictionary_popup_menu_frm_layout);
        popupCopyBtn = (LinearLayout) v.findViewById(R.id.lnr_lyt_multi_copy);
        popupCloseBtn = (LinearLayout) v.findViewById(R.id.lnr_lyt_close);

        // The view must take focus in touch mode for the key listener below to receive the back
        // key.
        mainText.setFocusableInTouchMode(true);
        mainText.setFocusable(true);
        mainText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Every key other than back is reported as consumed. Back is consumed only when it
                // closes a visible popup; otherwise it passes on to the host.
                boolean consumed = true;
                if (i == KeyEvent.KEYCODE_BACK) {
                    consumed = false;
                    // Menu kapansın
                    if (popupMenuParentLayout.getVisibility() == View.VISIBLE)
                    {
                        popupMenuParentLayout.setVisibility(View.GONE);
                        consumed = true;
                    }
                }
                return consumed;
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        // This early return also skips attaching the touch and button listeners below.
        if (!mainText.getText().toString().equals("")) // Metni tekrar tekrar okumasın diye.
        {
            return;
        }
        // Only the part before the first '#' of the setting is used as the font name.
        String mainFontName = SettingsParameters._tefsirlerFontName.split("#")[0];
        Typeface mainTypeface = null;
        // Names containing "system" are loaded as file paths; any other name is loaded from the
        // assets.
        if (!mainFontName.contains("system"))// Asset fontu
        {
            mainTypeface = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), mainFontName);
        }
        else // System fontu
        {
            mainTypeface = Typeface.createFromFile(mainFontName);
        }

        // The size setting divided by 16 gives a relative scale: 24 gives 1.5 and 16 gives 1.0. A
        // non-numeric setting makes `parseInt` throw.
        float mainFontSize = Integer.parseInt(SettingsParameters._tefsirlerFontSize.split("#")[0]) / (float)16.0;

        String arbFontName = SettingsParameters._arabicFontName.split("#")[0];
        // The Arabic font is always loaded from the assets.
        Typeface arbTypeface = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), arbFontName);
        float arbFontSize = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]) / (float)16.0;


        SpannableStringBuilder span;

        String[] segments;
        StringBuilder sbText = new StringBuilder();
        int previousIndex = 0;

        segments = text.split(" ");
        String temp = "";
        String trText = "";
        // Arapça ve Arapça olmayan kelimeler gruplar halinde birleştirilir.
        for (int i = 0; i < segments.length; i++) {
            // Searching from `previousIndex` maps each segment to its own position, so a repeated
            // word is not matched at an earlier place.
            int currentIndex = text.indexOf(segments[i], previousIndex);
            previousIndex = currentIndex + segments[i].length();
            String tmpWord = text.substring(currentIndex, previousIndex);
            // Words collect in `temp` (Arabic) or `trText` (other), each followed by a space, and
            // a change of kind flushes the other buffer. For example, "a b كلمة c" builds "a b ",
            // then "كلمة ", then "c ".
            if (textContainsArabic(tmpWord))
            {
                if (!trText.equals(""))
                {
                    sbText.append(trText);
                    trText = "";
                }
                temp = temp + tmpWord +" ";
                // On the last word an Arabic run is written out, since the non-Arabic buffer was
                // already flushed above.
                if (i == segments.length - 1)
                {
                    sbText.append(temp);
                }
            }
            else
            {
                if (!temp.equals(""))
                {
                    sbText.append(temp);
                    temp = "";
                }

                // Words containing "arb" and lone "." words are dropped from the output.
                if (!tmpWord.contains("arb") && !tmpWord.equals("."))
                {
                    trText = trText + tmpWord + " ";
                }
                // On the last word the pending run is written out, since no later word will
                // flush it.
                if (i == segments.length - 1)
                {
                    sbText.append("" + trText);
                }
            }
        }
        span = new SpannableStringBuilder(sbText);

        // The regrouped text is split by line and then by space, and each word gets three spans.
        // The spaces between words get none.
        String[] segments1 = sbText.toString().split("\n");
        int index_refactor1 = 0;
        for (int g = 0; g < segments1.length; g++) {
            String[] segments2 = segments1[g].split(" ");

            for (int k = 0; k < segments2.length; k = k+1)
            {
                // `index_refactor1` carries across lines, so each search continues after the
                // previous word.
                int currentIndex = sbText.toString().indexOf(segments2[k], index_refactor1);
                index_refactor1 = currentIndex + segments2[k].length();

                if (textContainsArabic(sbText.toString().substring(currentIndex, index_refactor1)))
                {
                    span.setSpan(new Dictionary1SozlukTextFragment.CustomTypefaceSpan("",arbTypeface), currentIndex, index_refactor1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new RelativeSizeSpan(arbFontSize), currentIndex, index_refactor1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(v.getResources().getColor(R.color.textMidBlue)), currentIndex, index_refactor1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    span.setSpan(new Dictionary1SozlukTextFragment.CustomTypefaceSpan("",mainTypeface), currentIndex, index_refactor1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new RelativeSizeSpan(mainFontSize), currentIndex, index_refactor1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(v.getResources().getColor(R.color.colorBlack)), currentIndex, index_refactor1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }
        // `SPANNABLE` keeps the spans in a buffer that the selection can work on.
        mainText.setText(span, TextView.BufferType.SPANNABLE);

        mainText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Returning false leaves the touch to the `TextView`, so selecting text still
                // works. The menu is only shown, never hidden, here.
                if (motionEvent.getAction()==MotionEvent.ACTION_UP)
                {
                    if (mainText.hasSelection())
                    {
                        if (popupMenuParentLayout.getVisibility() == View.GONE)
                        {
                            popupMenuParentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                return false;
            }
        });

        // Multi Copy butonu tıklaması.
        popupCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // `min` and `max` order the ends because a selection dragged backwards has start
                // after end. A negative start means there is no selection.
                int start = Math.min(mainText.getSelectionStart(), mainText.getSelectionEnd());
                int end = Math.max(mainText.getSelectionStart(), mainText.getSelectionEnd());
                if (start < 0)
                {
                    return;
                }
                selectedText = mainText.getText().toString().substring(start, end);

                // The header is the title string, then `arbWord`, then "-\n", followed by the
                // selection.
                selectedText = MainActivity.getMainActivity().getResources().getString(R.string.dictionary_multi_copy_sozluk_title) + arbWord + "-\n" + selectedText;
                selectedText = MultiCopyHelper.paragrafBreakleriTemizle(selectedText);
                File multiCopyFile = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + "/" + "multiCopy.txt");

                // If the file exists, its list is reloaded, the new entry is put first and the
                // list is saved. Otherwise the file is created and the list is saved with the
                // entry appended.
                if (multiCopyFile.exists())
                {
                    MainActivity.multiCopyList = MultiCopyHelper.readMultiCopyFileToList(MainActivity.getMainActivity().getApplicationContext());
                    MainActivity.multiCopyList.add(0, selectedText);
                    MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(), "multiCopy.txt", MainActivity.multiCopyList);
                }
                else
                {
                    MainActivity.multiCopyList.add(selectedText);
                    MultiCopyHelper.createMultiCopyFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "multiCopy.txt");
                    MultiCopyHelper.saveMultiCopyFileAsList(MainActivity.getMainActivity().getApplicationContext(), "multiCopy.txt", MainActivity.multiCopyList);
                }

                // The confirmation toast is shown only when the help setting is on.
                if (SettingsParameters._helpBilgilendirmeOnOff)
                {
                    MainActivity.showToast(Dictionary1SozlukTextFragment.this.getResources().getString(R.string.touch_menu_mini_multi_kopyala_toast), Gravity.TOP, 0, 300);
                }

                // The shared list is emptied, so it holds entries only during this click; the file
                // keeps them.
                MainActivity.multiCopyList.clear();
                // Menu kapanacak.
                if (popupMenuParentLayout.getVisibility() == View.VISIBLE)
                {
                    popupMenuParentLayout.setVisibility(View.GONE);
                }
            }
        });

        popupCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Menu kapanacak.
                if (popupMenuParentLayout.getVisibility() == View.VISIBLE)
                {
                    popupMenuParentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns true only when every code point, spaces removed, lies in 0x0600–0x06FF or
     * 0xFE70–0xFEFF. Any digit, Latin letter or other punctuation gives false, so "كتاب," is not
     * Arabic. Empty or all-space text returns true because the loop never runs.
     */
    private boolean textContainsArabic(String text)
    {
        String trimmedText = text.trim();
        String clearedText = trimmedText.replaceAll(" ", "");

        int index = 0;

        // Bütün harfleri sıra ile kontrol eden loop.
        while(index < clearedText.length() )
        {
            final int codePoint = clearedText.codePointAt(index);

            // Arapça harf ise devam edilir.
            if ( (codePoint >= 0x0600 && codePoint <= 0x06FF ) ||
                    (codePoint >= 0xFE70 && codePoint <= 0xFEFF) )
            {
                // nop
            }
            else
            {
                return false;
            }

            // Advancing by `charCount` steps over both halves of a surrogate pair.
            index += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * Applies a `Typeface` object rather than a family name. The family passed to the superclass
     * is not read by these overrides.
     */
    public class CustomTypefaceSpan extends TypefaceSpan
    {
        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type)
        {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // Drawing and measuring use the same typeface, so line breaks match what is drawn.
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint)
        {
            applyCustomTypeFace(paint, newType);
        }

        private void applyCustomTypeFace(Paint paint, Typeface tf)
        {
            int oldStyle;
            // A paint without a typeface is treated as plain style 0.
            Typeface old = paint.getTypeface();

            if (old == null)
            {
                oldStyle = 0;
            }
            else
            {
                oldStyle = old.getStyle();
            }

            // `fake` holds the styles the old paint had that `tf` lacks. For example, an old
            // bold-italic (3) with a normal `tf` (0) gives 3, so both fake bold and a -0.25 skew
            // are applied.
            int fake = oldStyle & ~tf.getStyle();

            if ((fake & Typeface.BOLD) != 0)
            {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0)
            {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }
    }

}
