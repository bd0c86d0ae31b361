/*
 * Shows the '#'-separated entries of ayetList in a RecyclerView, one row per entry. Every
 * space-separated word of a row's text becomes its own ClickableSpan; words that match
 * regexPattern are colored, and so are whole rows whose field 1 appears in the static
 * ReadMealMainSureFragment.sureBookmarkList. Field 3 of an entry decides whether the row fills the
 * Arabic or the other text view. Tapping an Arabic word fills FragmentTouchMenu.selectedText and
 * opens a bubble popup with a play/stop button, plus an optional word meaning read from a local
 * SQLite file; play uses a local mp3 or downloads it first. Long-pressing a selection fills
 * FragmentTouchMenu's static selectedText and bookmarkText and then opens that menu, while a local
 * FONT_INCREASE_DECREASE broadcast rebuilds the list with new text sizes.
 */
package net.daltafen.quranresearchenglish.fragments.read_meal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.touch_menu.FragmentTouchMenu;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerDownloader;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerHelper;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

public class ReadMealResultFragmentSurePages extends Fragment {

	public String sureNo;
	public int sayfaNo;
	public String cuzNo;
	int spaceWarn = 0;
	boolean lastLine;
	int itemTag = 0;
	private String sureAdTr;
	private String sureAdArb;
	public String firstAyetNo;
	public String pageNumber;
	public String bookmarkPageNo;
	public String sureAyetNo;
	public String toplamBulunanAyet;
	RecyclerView recyclerView;
	public String regexPattern;
	public List<String> ayetList;
	ReadMealSureRVAdapter rva;
	SQLiteDatabase myDatabase;
	public String mealOrderRef;
	/**
	 * Set to "arabicBookmark" or "turkishBookmark" by the long-press listener of the row that was
	 * pressed.
	 */
	String bookmarkReference = null;
	private BroadcastReceiver localBroadCastReceiver;
	/**
	 * Only the part before the first '#' of each setting is kept. The receiver later replaces both
	 * values, and view holders read them only when they are built.
	 */
	String _arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];
	String _turkishFontSize = SettingsParameters._turkishFontSize.split("#")[0];
	ImageView popupPlayPauseBtn;
	BubbleLayout bubblePlayPauseLyt;
	TextView popupPlayerTextView;
	/**
	 * Built by bookmarkReferansOlustur and copied into FragmentTouchMenu.bookmarkText on long
	 * press.
	 */
	String bookmarkText = "";
	/**
	 * Holds a window of up to 48 characters around the last touch, wrapped in "...", built by the
	 * Arabic row's touch listener.
	 */
	String clippedText = "";
	/**
	 * Character offset under the last ACTION_DOWN on an Arabic row.
	 */
	int clickPos = 0;
	PopupWindow popupWindowPlay;
	/**
	 * Adapter position of the row that was last long-pressed with a matching selection.
	 */
	public int rvItemPosition = 0;
	public String resultReferans = "";
	public String resultTabType; // tab sekmesinin hangi bölüme ait olduğunun tag'olarak konulduğu değişken.
	public String tabsLastPosition;
	String rvItemTag;
	public String tabName;
	public String tabFilePath;

	@Override
	public void onResume() {
		// The receiver is registered only while the fragment is resumed. It must go to the same
		// LocalBroadcastManager instance that onPause unregisters from, which is why both use the
		// application context.
		LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(localBroadCastReceiver, new IntentFilter("FONT_INCREASE_DECREASE"));

		super.onResume();
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// getKelimeMealiFromDatabase sets this flag while it reads, so the shared connection is
		// closed only when no lookup has marked it busy.
		if (!MainActivity.isDatabaseInUse) {
			if (myDatabase != null) {
				myDatabase.close();
			}
		}
		super.onDestroy();
	}


	@Override
	public void onCreate(final Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);

		localBroadCastReceiver = new LocalBroadcastReceiver();

		// The static bookmark list is reset to empty and then loaded from this file if it exists.
		// Otherwise an empty file is created, so later reads find it. onBindViewHolder reads this
		// list and expects each entry to have at least seven '#' fields.
		final File file = new File(getContext().getFilesDir().getAbsolutePath() + "/MealSurebookmark.txt");
		ReadMealMainSureFragment.sureBookmarkList = new ArrayList<>();

		if (file.exists()) {
			ReadMealMainSureFragment.sureBookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "MealSurebookmark.txt"); // dosya içeriğini listeye ekliyoruz tekrar okumamak için
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.result_fragment_meal_read_sure_pages, _container, false);

		recyclerView = _view.findViewById(R.id.number_search_result_rView);
		LayoutInflater inflater = LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext());
		// One bubble layout and one PopupWindow are built per view and reused for every Arabic
		// word tap across all rows.
		bubblePlayPauseLyt = (BubbleLayout) inflater.inflate(R.layout.z_bubble_layout_player, null);
		popupPlayPauseBtn = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
		popupPlayerTextView = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
		popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);

		// The first entry of the shared position list that contains tabFilePath is removed, and
		// "tabFilePath#tabsLastPosition" is appended at the end. For example, "a/b#5" with
		// tabsLastPosition "12" becomes "a/b#12" at the tail. If no entry matches, nothing is
		// added.
		if (!stringNullOrEmpty(tabFilePath)) {
			for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) { // pozisyonu kaydedebilmek için
				if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(tabFilePath)) {
					MainActivity.mainTabsInTabPagesLastPositionList.remove(i);
					Log.e("ÇIKTI", "tabsLastPosition: " + tabsLastPosition);
					MainActivity.mainTabsInTabPagesLastPositionList.add(tabFilePath + "#" + tabsLastPosition);
					break;
				}
			}
		}

		return _view;
	}

	@Override
	public void onViewCreated(View _view, Bundle _savedInstanceState) {
		super.onViewCreated(_view, _savedInstanceState);
		// Population runs here because it needs recyclerView, which is found in onCreateView.
		populateRecyclerView();
	}


	private boolean stringNullOrEmpty(String inputString) {
		boolean checkResult;
		checkResult = inputString == null || inputString.isEmpty();
		return checkResult;
	}

	/**
	 * Each call builds a fresh adapter over ayetList, so the RecyclerView creates new view
	 * holders. This is how new font sizes from the receiver take effect, because holders read the
	 * sizes only in their constructor.
	 */
	public void populateRecyclerView() { // Sonuçlar recyclerview ile gösterilir
		resultReferans = "mainResult";
		rva = new ReadMealSureRVAdapter(ayetList, regexPattern);
		recyclerView.setAdapter(rva);

		final CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(mLayoutManager);

		// Hides the activity's shared progress overlay once the list has an adapter.
		if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
			MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
		}
	}


	/**
	 * Fields such as sp, matcher, dataListSpl, arabicText and mealText are per-bind scratch
	 * values. Each bind overwrites them, so they describe only the row bound last.
	 */
	public class ReadMealSureRVAdapter extends RecyclerView.Adapter<ReadMealSureRViewHolder> {

		public List<String> dataList;
		Pattern regPatt;
		Matcher matcher;
		SpannableString sp;
		Context context;
		int renk;
		int scrollNumber = 0;
		List<Integer> scrollList = new ArrayList<>();
		String[] sureNamesArr = {""};
		String arabicText = "";
		String mealText = "";
		private String searchPattern;
		String[] dataListSpl = {""};
		private int getx = 0;
		private int gety = 0;

		public ReadMealSureRVAdapter(List<String> _dataList, String _searchPattern) {
			dataList = _dataList;
			searchPattern = _searchPattern;
		}

		@NonNull
		@Override
		public ReadMealSureRViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_turkish_results_rv_item_layout, parent, false);
			context = parent.getContext();
			// The color comes from the hex text before '#'. It is parsed as a long and cast to int
			// so that 8-digit ARGB values above Integer.MAX_VALUE wrap into a valid color; for
			// example "FFFF0000" gives 4294901760L and then -65536.
			renk = (int) Long.parseLong(SettingsParameters._arabicSearchColor.split("#")[0], 16);

			MenuArrays mArr = new MenuArrays();
			// Each element is expected as "key#name". onBindViewHolder matches the key against the
			// part of field 1 before the '.'.
			sureNamesArr = mArr.sureNamesMushaf.split("~");

			return new ReadMealSureRViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull final ReadMealSureRViewHolder _holder, final int _position) {
			// Clears any word reference left from earlier taps each time a row binds.
			FragmentTouchMenu.selectedText = "";
			// A non-recyclable holder is not put back into the pool, so its listeners and spans
			// are never reused for another row.
			_holder.setIsRecyclable(false);
			// Fields used: [1] is a dotted key such as "2.255", [3] is the text type, [4] is the
			// label for non-Arabic rows and [5] is the text. The text is present only when the
			// entry has exactly six fields.
			dataListSpl = dataList.get(_position).split("#");

			// sure ad bulunuyor
			String sureAd = "";
			// The loop does not break, so if several names share a key, the last one wins. For
			// example, field 1 "2.255" with element "2#X" gives "X.255".
			for (int i = 0; i < sureNamesArr.length; i++) {
				if (dataListSpl[1].split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
					sureAd = sureNamesArr[i].split("#")[1] + "." + dataListSpl[1].split("\\.")[1];
				}
			}

			// Either of the two Arabic type values fills the Arabic view. Every other type value
			// fills the other view.
			if (dataListSpl[3].equals("arabic_harekesiz") || dataListSpl[3].equals("arabic_harekeli")) {
				arabicText = "";
				_holder.sureAyetNoTextView.setText(sureAd);
				_holder.arabicTextView.setVisibility(View.VISIBLE);
				_holder.turkishTextView.setVisibility(View.GONE);
				_holder.arabicTextView.setTextIsSelectable(true);
				_holder.arabicTextView.setFocusable(true);
				_holder.arabicTextView.setFocusableInTouchMode(true);
				// With any field count other than six, the text stays empty and the row shows no
				// words.
				if (dataListSpl.length == 6) {
					arabicText = dataListSpl[5];
				}
				sp = new SpannableString(arabicText);

				String[] arabicStringArray = arabicText.split(" ");

				// Bookmark entries whose field 6 holds only Arabic characters count for Arabic
				// rows; the other branch uses the rest. The first entry whose field 1 equals this
				// row's field 1 colors the whole text with renk.
				for (int i = 0; i < ReadMealMainSureFragment.sureBookmarkList.size(); i++) { // yer imi varsa renkli kayıt
					String searchAyetNo = ReadMealMainSureFragment.sureBookmarkList.get(i).split("#")[1];
					String mushafSayfaNo = ReadMealMainSureFragment.sureBookmarkList.get(i).split("#")[6];

					if (textContainsArabic(mushafSayfaNo)) {

						if (searchAyetNo.equals(dataListSpl[1])) {
							// kelime renklendiriliyor yer imi eklenmişse
							sp.setSpan(new ForegroundColorSpan(renk), 0, arabicText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							break;
						}
					}
				}

				int startIndexArab = 0;
				regPatt = Pattern.compile(searchPattern);
				// The search for each word starts at the previous word's end, so a repeated word
				// maps to its next occurrence. In "ab cd ab", word 3 is found at index 6, not 0.
				// An empty piece from double spaces gets a zero-length span.
				for (int j = 0; j < arabicStringArray.length; j++) {
					// arapça kelime tıklamasını döndürmek için oluşturduğumuz tıklama class'ı
					startIndexArab = arabicText.indexOf(arabicStringArray[j], startIndexArab);
					int endIndex = startIndexArab + arabicStringArray[j].length();
					String clickedWordArap = arabicText.substring(startIndexArab, endIndex);
					String mp3File = dataListSpl[1];
					// Word indexes are 1-based and travel with the span into the popup and the
					// meaning lookup.
					CustomClickableSpanArabic cArab = new CustomClickableSpanArabic(j + 1, clickedWordArap, dataList.get(_position), mp3File, _holder);

					// 33 is the value of Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
					sp.setSpan(cArab, startIndexArab, endIndex, 33);

					matcher = regPatt.matcher(clickedWordArap);
					// Only the first match inside each word is colored, shifted by the word's
					// start. For example, pattern "b" on word "abc" starting at 6 colors 7 to 8.
					if (matcher.find()) {
						sp.setSpan(new ForegroundColorSpan(renk), matcher.start() + startIndexArab, startIndexArab + matcher.end(), 33);
					}
					startIndexArab = endIndex;
				}

				_holder.arabicTextView.setText(sp);
				// LinkMovementMethod is needed for the ClickableSpans to receive taps.
				_holder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());

				// The tag is the full raw entry, and long press builds its word reference from it.
				_holder.arabicTextView.setTag(dataList.get(_position));

				// ACTION_DOWN runs before the span's click, so getx and gety are set before the
				// popup uses them. Returning false lets selection and the movement method still
				// handle the event.
				_holder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {

							int[] location = new int[2];
							view.getLocationOnScreen(location);
							int x = location[0];
							int y = location[1];

							getx = (int) event.getX();
							gety = y + view.getMeasuredState() + (int) event.getY();

							TextView widget = (TextView) view;

							int x1 = (int) event.getX();
							int y1 = (int) event.getY();
							Layout layout = widget.getLayout();
							if (layout != null) {
								int line = layout.getLineForVertical(y1);
								clickPos = layout.getOffsetForHorizontal(line, x1);
								try {
									String spannableString1;
									// Texts of 50 characters or fewer are taken whole. The
									// window ends at the end of the text at most.
									if (widget.getText().length() > 50) {
										int start;
										int end;
										if (clickPos - 24 < 0) {
											start = 0;
											end = 48;
										} else {
											start = clickPos - 24;
											end = Math.min(clickPos + 24, widget.getText().length());
										}
										spannableString1 = "..." + widget.getText().toString().substring(start, end) + "...";
									} else {
										spannableString1 = "..." + widget.getText() + "...";
									}
									clippedText = spannableString1;
								} catch (Exception e) {
								}
							}
						}
						return false;
					}
				});

				// With no selection the offsets are -1, so substring throws, and the catch skips
				// the touch menu. A word counts only if its text equals the selection and it
				// starts exactly at the selection start.
				_holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						try {
							bookmarkReference = "arabicBookmark";
							int startSelection = ((TextView) v).getSelectionStart();
							int endSelection = ((TextView) v).getSelectionEnd();
							String selectedText = ((TextView) v).getText().toString().substring(startSelection, endSelection);
							String[] strArray = ((TextView) v).getText().toString().split(" ");

							int startIndex = 0;
							for (int j = 0; j < strArray.length; j++) {

								startIndex = ((TextView) v).getText().toString().indexOf(strArray[j], startIndex);
								int endIndex = startIndex + strArray[j].length();
								if (selectedText.equals(((TextView) v).getText().toString().substring(startIndex, endIndex))) {
									if (startSelection == startIndex) {
										String pos = ((TextView) v).getTag() + "#" + (j + 1) + "#" + selectedText;
										rvItemPosition = _holder.getAdapterPosition(); // seçili itemin numarasi

										// bookmarkText must be rebuilt before it is copied into
										// FragmentTouchMenu on the next line.
										bookmarkReferansOlustur();
										FragmentTouchMenu.selectedText = pos;
										FragmentTouchMenu.bookmarkText = bookmarkText;
										_holder.rootLayout.setTag(pos);
										rvItemTag = ayetList.get(_position);
										rvItemPosition = _holder.getAdapterPosition();
									}
								}
							}

							// The menu opens whenever the selection could be read, even if no word
							// matched. In that case selectedText keeps its earlier value.
							FragmentTouchMenu dialogView = new FragmentTouchMenu();
							dialogView.setBookmarkSaveReferans("read_meal_sure_save");
							dialogView.setReferans("arabic");
							dialogView.setBookmarkReferans("bookmark_meal_read");
							dialogView.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
							dialogView.setCancelable(true);
							dialogView.show(Objects.requireNonNull(MainActivity.getMainActivity()).getSupportFragmentManager(), "touchMenu");

						} catch (Exception e) {
						}
						// Returning true consumes the long press.
						return true;
					}
				});

			} else {
				//TÜRKÇE MEAL
				_holder.sureAyetNoTextView.setText(dataList.get(_position).split("#")[4]);
				// Non-Arabic rows take their label from field 4 instead of the name lookup.
				_holder.arabicTextView.setVisibility(View.GONE);
				_holder.turkishTextView.setVisibility(View.VISIBLE);
				_holder.turkishTextView.setTextIsSelectable(true);
				_holder.turkishTextView.setFocusable(true);
				_holder.turkishTextView.setFocusableInTouchMode(true);

				mealText = "";
				// Same six-field rule as the Arabic branch: otherwise the row has no words.
				if (dataListSpl.length == 6) {
					mealText = dataListSpl[5];
				}
				sp = new SpannableString(mealText);
				String[] mealStringArray = mealText.split(" ");


				// Mirror of the Arabic check: only bookmark entries whose field 6 is not all
				// Arabic can color these rows.
				for (int i = 0; i < ReadMealMainSureFragment.sureBookmarkList.size(); i++) { // yer imi varsa renkli kayıt
					String searchAyetNo = ReadMealMainSureFragment.sureBookmarkList.get(i).split("#")[1];
					String mushafSayfaNo = ReadMealMainSureFragment.sureBookmarkList.get(i).split("#")[6];

					if (!textContainsArabic(mushafSayfaNo)) {

						if (searchAyetNo.equals(dataListSpl[1])) {
							// kelime renklendiriliyor yer imi eklenmişse
							sp.setSpan(new ForegroundColorSpan(renk), 0, mealText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							break;
						}
					}
				}


				int startIndexTR = 0;
				regPatt = Pattern.compile(searchPattern);
				// Same word-splitting and regex coloring as the Arabic loop, but the spans only
				// record the word reference and start no playback.
				for (int j = 0; j < mealStringArray.length; j++) {
					// türkçe kelime tıklamasını döndürmek için oluşturduğumuz tıklama class'ı

					startIndexTR = mealText.indexOf(mealStringArray[j], startIndexTR);
					int endIndex = startIndexTR + mealStringArray[j].length();
					String clickedWordTr = mealText.substring(startIndexTR, endIndex);
					CustomClickableSpanTurkish cTr = new CustomClickableSpanTurkish(j + 1, clickedWordTr, dataList.get(_position));

					sp.setSpan(cTr, startIndexTR, endIndex, 33);
					matcher = regPatt.matcher(clickedWordTr);
					if (matcher.find()) {
						sp.setSpan(new ForegroundColorSpan(renk), matcher.start() + startIndexTR, startIndexTR + matcher.end(), 33);
					}
					startIndexTR = endIndex;
				}
				_holder.turkishTextView.setText(sp);
				_holder.turkishTextView.setMovementMethod(LinkMovementMethod.getInstance());

				// This setting controls the label only for non-Arabic rows.
				if (SettingsParameters._mealReadMealAdlariShow) {
					_holder.sureAyetNoTextView.setVisibility(View.VISIBLE);
				} else {
					_holder.sureAyetNoTextView.setVisibility(View.GONE);
				}

				_holder.turkishTextView.setTag(dataList.get(_position));

				// Unlike the Arabic listener, the start offset is not compared, so every word
				// equal to the selection overwrites the reference and the last occurrence wins.
				_holder.turkishTextView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						try {
							bookmarkReference = "turkishBookmark";
							int startSelection = ((TextView) v).getSelectionStart();
							int endSelection = ((TextView) v).getSelectionEnd();
							String selectedText = ((TextView) v).getText().toString().substring(startSelection, endSelection);
							String[] strArray = ((TextView) v).getText().toString().split(" ");

							int startIndexT = 0;
							for (int j = 0; j < strArray.length; j++) {
								startIndexT = ((TextView) v).getText().toString().indexOf(strArray[j], startIndexT);
								int endIndex = startIndexT + strArray[j].length();

								if (selectedText.equals(((TextView) v).getText().toString().substring(startIndexT, endIndex))) {
									String pos = ((TextView) v).getTag() + "#" + (j + 1) + "#" + selectedText;
									Log.w("ÇIKTI", "((TextView) v).getTag(): " + ((TextView) v).getTag());
									rvItemPosition = _holder.getAdapterPosition(); // seçili itemin numarasi

									bookmarkReferansOlustur();
									Log.w("ÇIKTI", "tagToPost: " + pos);
									FragmentTouchMenu.selectedText = pos;
									FragmentTouchMenu.bookmarkText = bookmarkText;
									_holder.rootLayout.setTag(pos);
									rvItemTag = dataList.get(_position);
									rvItemPosition = _holder.getAdapterPosition();
								}
							}

							FragmentTouchMenu dialogView = new FragmentTouchMenu();
							dialogView.setBookmarkSaveReferans("read_meal_sure_save");
							dialogView.setReferans("turkish");
							dialogView.setBookmarkReferans("bookmark_meal_read");
							dialogView.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
							dialogView.setCancelable(true);
							dialogView.show(Objects.requireNonNull(MainActivity.getMainActivity()).getSupportFragmentManager(), "touchMenu");


						} catch (Exception e) {
						}
						return true;
					}
				});
			}
		}


		@Override
		public int getItemCount() {
			return dataList.size();
		}

		// yardımcı metodlar
		private boolean textContainsArabic(String str) {
			boolean isArabic;
			str = str.trim();
			str = str.replaceAll(" ", "");
			for (int i = 0, n = str.length(); i < n; ) {
				int codePoint = str.codePointAt(i);
				i += Character.charCount(codePoint);
				// Arapça ve Arapça sunum biçimleri-B aralığı
				if (codePoint >= 0x600 && codePoint <= 0x6ff)
					isArabic = true;
				else isArabic = codePoint >= 0xfe70 && codePoint <= 0xfeff;
				if (!isArabic) {
					return false;
				}
			}
			return true;
		}

		// bu class spanleri çalıştırıyor
		public class CustomTypefaceSpan extends TypefaceSpan {
			private final Typeface newType;

			public CustomTypefaceSpan(String family, Typeface type) {
				super(family);
				newType = type;
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				applyCustomTypeFace(ds, newType);
			}

			@Override
			public void updateMeasureState(TextPaint paint) {
				applyCustomTypeFace(paint, newType);
			}

			private void applyCustomTypeFace(Paint paint, Typeface tf) {
				int oldStyle;
				Typeface old = paint.getTypeface();
				if (old == null) {
					oldStyle = 0;
				} else {
					oldStyle = old.getStyle();
				}

				// The bits of the old style that the new face does not supply. For example, old
				// BOLD_ITALIC (3) and new NORMAL (0) give 3, so both fake bold and the -0.25 skew
				// are applied.
				int fake = oldStyle & ~tf.getStyle();
				if ((fake & Typeface.BOLD) != 0) {
					paint.setFakeBoldText(true);
				}

				if ((fake & Typeface.ITALIC) != 0) {
					paint.setTextSkewX(-0.25f);
				}

				paint.setTypeface(tf);
			}
		}

		// kelime kelime tıklanabilmesi için TUrkçe meal kısmında bulunan class
		class CustomClickableSpanTurkish extends ClickableSpan {
			int wordPos;
			String clickedWord;
			String itemTagContent;

			public CustomClickableSpanTurkish(int j, String clickedWordTr, String dataListValue) {
				wordPos = j;
				clickedWord = clickedWordTr;
				itemTagContent = dataListValue;
			}

			@Override
			public void onClick(final View v) {
				String pos = itemTagContent + "#" + wordPos + "#" + clickedWord; // tıklanan yerin pozisyonu itm tag olarak ayarlandı
				Log.e("ÇIKTI", "pos: " + pos);
				FragmentTouchMenu.selectedText = pos;

			}


			@Override
			public void updateDrawState(TextPaint ds) { // bu da tıklanabilme linkinin altını çizmemesi için
				// super is not called, so the text gets neither link color nor underline and keeps
				// the view color plus any ForegroundColorSpan.
				ds.setUnderlineText(false);
			}
		}

		// kelime kelime tıklanabilmesi için Arapça meal kısmında bulunan class
		class CustomClickableSpanArabic extends ClickableSpan {

			int wordPos;
			String clickedWord;
			String itemTagContent;
			ReadMealSureRViewHolder holder;
			String mp3Nosu;

			Handler handler = new Handler();
			/**
			 * Each span has its own handler and runnable, and both dismiss the one shared popup.
			 */
			private Runnable closePopup = new Runnable() {
				public void run() {
					popupWindowPlay.dismiss();
				}
			};

			public CustomClickableSpanArabic(int i, String clickedWordArap, String dataListValue, String mp3File, ReadMealSureRViewHolder _holder) {
				wordPos = i;
				clickedWord = clickedWordArap;
				itemTagContent = dataListValue;
				holder = _holder;
				mp3Nosu = mp3File;
			}

			@Override
			public void onClick(final View v) {
				String ayetNo = itemTagContent.split("#")[1];

				String pos = itemTagContent + "#" + wordPos + "#" + clickedWord; // tıklanan yerin pozisyonu itm tag olarak ayarlandı
				FragmentTouchMenu.selectedText = pos;

				// The icon shows the player state at tap time: stop while playing, play otherwise.
				if (MainActivity.playing) {
					popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
				} else {
					popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
				}
				if (MainActivity.playing) { // playing değeri mainactivity'de bulunuyor.
					// While audio plays, the popup closes itself after 2000 ms.
					handler.postDelayed(closePopup, 2000);
				}

				// The popup is drawn 60 pixels below the point stored by the row's touch listener.
				popupWindowPlay.showAtLocation(v, Gravity.NO_GRAVITY, getx, gety + 60);

				if (SettingsParameters._kelimeMealiOnOff) {
					bubblePlayPauseLyt.setArrowPosition(100);
					popupPlayerTextView.setVisibility(View.VISIBLE);

					popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) { // tıklanınca kaybolsun
							if (popupWindowPlay.isShowing()) {
								popupWindowPlay.dismiss();
							}
						}
					});
					if (!stringNullOrEmpty(ayetNo)) { // ayetten sure no alınacak
						MainActivity.isDatabaseInUse = true;
						// The table suffix is the part of field 1 before '.', while the full field
						// 1 and the 1-based word index select the row.
						String strMeal = getKelimeMealiFromDatabase(ayetNo.split("\\.")[0], ayetNo, String.valueOf(wordPos));

						if (!stringNullOrEmpty(strMeal)) {
							// The result must have four '#' fields: key, word index, word and
							// meaning. Otherwise the text view keeps its previous content.
							if (strMeal.split("#").length == 4) {
								String x = SettingsParameters._arabicFontName.split("#")[0];
								Typeface font = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), x);

								SpannableString ss = new SpannableString(" " + strMeal.split("#")[2] + " \n" + strMeal.split("#")[3]);
								// The word sits at offsets 1 to length+1 after the leading space.
								// A 5-character word gets the Arabic font and 1.8x size on [1, 6),
								// and the meaning follows on a new line.
								ss.setSpan(new CustomTypefaceSpan("", font), 1, strMeal.split("#")[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ss.setSpan(new RelativeSizeSpan(1.8f), 1, strMeal.split("#")[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								popupPlayerTextView.setText(ss);
								popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
						}
					} else {
						MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again), Gravity.TOP, 0, 300);
					}
				} else {
					popupPlayerTextView.setVisibility(View.GONE);
					bubblePlayPauseLyt.setArrowPosition(25);
				}

				// The listener is replaced on every tap, so it always acts on the most recently
				// tapped word's mp3 key and row.
				popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.w("ÇIKTI", "listItem: " + mp3Nosu);

						// Stopping releases the shared player and clears both playing flags, so
						// the next press starts fresh.
						if (MainActivity.playing) {
							MainActivity.mp.stop(); // sesi bitiriyor
							MainActivity.mp.release();
							MainActivity.playing = false;
							popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
							if (ReadMealResultFragmentSayfa.playbackInProgress) {
								ReadMealResultFragmentSayfa.playbackInProgress = false;
							}
							MainActivity.showToast(getResources().getString(R.string.ezber_main_playback_stopped), Gravity.TOP, 0, 300);
						} else {
							// ses dosyası
							if (!stringNullOrEmpty(mp3Nosu)) {
								try {
									playMp3File(mp3Nosu, holder);
									// The in-progress flag is set right after playMp3File returns,
									// including when playback waits on a download.
									ReadMealResultFragmentSayfa.playbackInProgress = true;

									popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
								} catch (Exception e) {
								}
							}

							if (SettingsParameters._helpBilgilendirmeOnOff) {
								MainActivity.showToast(getResources().getString(R.string.ezber_main_pause_description), Gravity.TOP, 0, 300);
							}
						}
						// The popup is dismissed after either action.
						popupWindowPlay.dismiss();
					}
				});

			}

			@Override
			public void updateDrawState(TextPaint ds) { // bu da tıklanabilme linkinin altını çizmemesi için
				ds.setUnderlineText(false);
			}
		}

	}

	/**
	 * Applies fonts, colors and sizes from the settings once, when the holder is built. A font
	 * name containing "system" is loaded as a file path; any other name is loaded from assets.
	 */
	class ReadMealSureRViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout rootLayout;
		public TextView sureAyetNoTextView;
		public ProgressBar progressBar;
		public TextView turkishTextView; // türkçe anlamlar için
		public TextView arabicTextView;

		public ReadMealSureRViewHolder(View _view) {
			super(_view);
			rootLayout = _view.findViewById(R.id.z_turkish_results_rv_item_root_layout);
			sureAyetNoTextView = _view.findViewById(R.id.z_turkish_results_sureayetno_tv); // sure adı ve ayet no
			String font = SettingsParameters._turkishFontName.split("#")[0];

			Typeface typeface;
			if (font.contains("system")) {
				typeface = Typeface.createFromFile(font);
			} else {
				typeface = Typeface.createFromAsset(_view.getContext().getAssets(), font);
			}

			String fontColor = SettingsParameters._turkishFontColor.split("#")[0];
			// Colors are looked up by resource name in the "color" type of this package.
			int colorIdP = _view.getContext().getResources().getIdentifier(fontColor, "color", _view.getContext().getPackageName());

			sureAyetNoTextView.setTypeface(typeface);
			// The label size is fixed at 16, while the two text views use the fragment's current
			// size fields.
			sureAyetNoTextView.setTextSize(Integer.parseInt("16"));

			arabicTextView = _view.findViewById(R.id.z_turkish_arabic_results_tv);
			String fontArab = SettingsParameters._arabicFontName.split("#")[0];
			typeface = Typeface.createFromAsset(_view.getContext().getAssets(), fontArab);
			String fontColorArab = SettingsParameters._arabicFontColor.split("#")[0];
			colorIdP = _view.getContext().getResources().getIdentifier(fontColorArab, "color", _view.getContext().getPackageName());

			arabicTextView.setTypeface(typeface);
			arabicTextView.setTextSize(Integer.parseInt(_arabicFontSize));
			arabicTextView.setTextColor(ContextCompat.getColor(_view.getContext(), colorIdP));

			turkishTextView = _view.findViewById(R.id.z_turkish_results_tv);
			String fontP = SettingsParameters._turkishFontName.split("#")[0];
			Typeface typefaceP;
			if (fontP.contains("system")) {
				typefaceP = Typeface.createFromFile(fontP);
			} else {
				typefaceP = Typeface.createFromAsset(_view.getContext().getAssets(), fontP);
			}
			String fontColorP = SettingsParameters._turkishFontColor.split("#")[0];
			int colorIdPP = _view.getContext().getResources().getIdentifier(fontColorP, "color", _view.getContext().getPackageName());

			turkishTextView.setTypeface(typefaceP);
			turkishTextView.setTextSize(Integer.parseInt(_turkishFontSize));
			turkishTextView.setTextColor(ContextCompat.getColor(_view.getContext(), colorIdPP));

			progressBar = _view.findViewById(R.id.z_turkish_results_download_progressbar);
		}
	}

	/**
	 * Opens the read-only database once and reuses it. The query reads every row of "table" +
	 * table, and each row's columns 3 and 4 go through MainActivity.decrypt before the match test.
	 * The result is "key#wordNo#word#meaning" from the first row whose column 1 equals the full
	 * key and whose column 2 contains wordPos, or null.
	 */
	private String getKelimeMealiFromDatabase(String table, String surelerTableAyetNo, String wordPos) {
		String dbPath = getContext().getFilesDir().getAbsolutePath() + "/DB/kelime_meali_db.db";
		if (ReadMealResultFragmentSurePages.this.myDatabase == null || !ReadMealResultFragmentSurePages.this.myDatabase.isOpen()) {
			ReadMealResultFragmentSurePages.this.myDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		}
		String query = "SELECT * FROM main." + "table" + table;
		Cursor c = ReadMealResultFragmentSurePages.this.myDatabase.rawQuery(query, null);
		if (c != null) {
			if (c.moveToFirst()) {
				c.moveToFirst();
				String sureAyetNo = null, kelimeNo = null;
				do {
					sureAyetNo = c.getString(1);
					kelimeNo = c.getString(2);
					String kelimeEncrypt = c.getString(3);
					String maanaEncrypt = c.getString(4);

					String kelime = MainActivity.decrypt(kelimeEncrypt);
					String maana = MainActivity.decrypt(maanaEncrypt);

					if (sureAyetNo.equals(surelerTableAyetNo) && kelimeNo.contains(wordPos)) {
						// The busy flag is cleared on both return paths so onDestroy can close the
						// connection.
						MainActivity.isDatabaseInUse = false;
						c.close();
						return sureAyetNo + "#" + kelimeNo + "#" + kelime + "#" + maana;
					}
				} while (c.moveToNext());
			}
			c.close();
		}
		MainActivity.isDatabaseInUse = false;
		return null;
	}

	/**
	 * Builds nine '#' fields: the date as "dd/MM/yyyy HH:mm" in the default locale, tabName,
	 * resultTabType, bookmarkPageNo, mealOrderRef, sureAyetNo, a single space, bookmarkPageNo
	 * again and tabFilePath. Null fields appear as "null".
	 */
	private void bookmarkReferansOlustur() {
		String pattern = "dd/MM/yyyy HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		Date localNewDate = new Date();
		String formattedDate = sdf.format(localNewDate);
		bookmarkText = formattedDate + "#" + tabName + "#" + resultTabType + "#" + bookmarkPageNo + "#" + mealOrderRef + "#" + sureAyetNo + "# #" + bookmarkPageNo + "#" + tabFilePath;
	}

	private void sayfaBilgileriniOlustur() {
		String[] ayetNoSp = firstAyetNo.split("\\.");

		// ilk önce cüz bilgisi alınıyor
		for (int i = 0; i < ReadMealMainSayfaFragment.cuzlerList.size(); i++) {
			String[] cuzlerSp = ReadMealMainSayfaFragment.cuzlerList.get(i).split("#");

			int ilkSensi = Integer.parseInt(cuzlerSp[1]);
			int sonSensi = Integer.parseInt(cuzlerSp[2]);
			int sayfaNoInt = sayfaNo;

			if (sayfaNoInt >= ilkSensi && sayfaNoInt <= sonSensi) {
				cuzNo = cuzlerSp[0];
			}
		}

		// surenin türkçe adı alınıyor
		for (int i = 0; i < ReadMealMainSayfaFragment.surelerMushafList.size(); i++) {
			if (ayetNoSp[0].equals(ReadMealMainSayfaFragment.surelerMushafList.get(i).split("#")[0])) {
				sureAdTr = ReadMealMainSayfaFragment.surelerMushafList.get(i).split("#")[1];
				break;
			}
		}

		// surenin arapça adı alınıyor
		for (int i = 0; i < ReadMealMainSayfaFragment.surelerArabicList.size(); i++) {
			if (ayetNoSp[0].equals(ReadMealMainSayfaFragment.surelerArabicList.get(i).split("\t")[0])) {
				sureAdArb = ReadMealMainSayfaFragment.surelerArabicList.get(i).split("\t")[1];
				break;
			}
		}
	}

	/**
	 * A LinearLayoutManager whose scrolling in both directions can be switched off with
	 * setScrollEnabled.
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

		@Override
		public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
			// If the adapter data changes under a layout pass, the IndexOutOfBoundsException is
			// dropped and that pass ends without laying out.
			try {
				super.onLayoutChildren(recycler, state);
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	public class LocalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras are deltas added to the current sizes. With a current "20" and
			// fontSizeArb "2" the Arabic size becomes "22", and "-2" lowers it. A missing extra
			// makes parseInt throw.
			if (intent != null && intent.getAction() != null && intent.getAction().equals("FONT_INCREASE_DECREASE")) {
				Bundle extras = intent.getExtras();

				String ax = extras.getString("fontSizeArb");
				String tx = extras.getString("fontSizeTr");
				int fontSizArb = Integer.parseInt(ax);
				int fontSizTr = Integer.parseInt(tx);

				int fontSizeArb = Integer.parseInt(_arabicFontSize); // Arapça font boyutu
				int fontSizeTr = Integer.parseInt(_turkishFontSize); // Türkçe font boyutu

				fontSizeArb += fontSizArb;
				fontSizeTr += fontSizTr;

				ReadMealResultFragmentSurePages.this._arabicFontSize = String.valueOf(fontSizeArb);
				ReadMealResultFragmentSurePages.this._turkishFontSize = String.valueOf(fontSizeTr);
				// Rebuilding the adapter is what makes new holders pick up the changed sizes.
				populateRecyclerView();
			}
		}
	}

	/**
	 * Splits a key such as "2.255" into folder "2" and file "255". It plays
	 * filesDir/readerFolder/2/255.mp3 once, without looping, if that file exists; otherwise it
	 * stops any current playback and hands off to the download path.
	 */
	private void playMp3File(String audioFileName, ReadMealSureRViewHolder _holder) {
		String[] files = audioFileName.split("\\.");
		String folder = files[0]; // mp3 dosyasının içinde yer aldığı sure klasörünün adı
		String audioFile = files[1]; // ayet numarasına karşılık gelen dosya adı
		// Hides a progress bar left visible by an earlier download on this row.
		if (_holder.progressBar.getVisibility() == View.VISIBLE) {
			_holder.progressBar.setVisibility(View.INVISIBLE);
		}
		String[] readerPref = DaltafenMediaPlayerHelper.aktifOkuyucuPref();
		String readerFolder = readerPref[0];

		if (DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(), readerFolder, folder, audioFile + ".mp3")) {
			String audioPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + readerFolder + File.separator + folder + File.separator + audioFile + ".mp3"; // dosyanın path'i
			boolean isLooping = false;
			MainActivity.SoundCompletionListener listener = new MainActivity.SoundCompletionListener() {
				@Override
				public void onCompleted() {
				}
			};
			MainActivity.playMedia(audioPath, isLooping, listener);

		} else {
			// mp3 dosyası yok. önce indir sonra aç

			if (MainActivity.playing) {
				MainActivity.mp.stop();
				MainActivity.mp.release();
				MainActivity.playing = false;
			}

			mp3IndirSonraCal(readerFolder, folder, audioFile, _holder);
		}
	}

	/**
	 * Creates filesDir/folder/mp3Folder, then downloads into it and plays the file once the
	 * download reports success. The reader site from the preference is joined directly to
	 * mp3Folder, so it must end with its own separator to form a valid path.
	 */
	private void mp3IndirSonraCal(String folder, String mp3Folder, String file, ReadMealSureRViewHolder _holder) {

		File surelerDir = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir(), folder);
		if (!surelerDir.exists()) {
			surelerDir.mkdirs();
		}
		File subFolder = new File(surelerDir, mp3Folder);
		if (!subFolder.exists()) {
			subFolder.mkdirs();
		}

		// Construct the local file path
		String localFilePath = subFolder + File.separator + file + ".mp3";

		String[] readerPref = DaltafenMediaPlayerHelper.aktifOkuyucuPref();
		String readerSite = readerPref[1];
		String URL = "http://" + readerSite + mp3Folder + File.separator + file + ".mp3";

		// The row's progress bar starts at 0 and is fed by downloadProgress.
		_holder.progressBar.setVisibility(View.VISIBLE);
		_holder.progressBar.setProgress(0);

		DaltafenMediaPlayerDownloader downloader = new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {
			@Override
			public void internetExist(final boolean isConnected) {
				if (isConnected) {
					// result true ise mp3 indiriliyor
					MainActivity.getMainActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait), Gravity.TOP, 0, 300);
						}
					});

				} else {
					// result true değil ise internet yok demektir
					Log.e("ÇIKTI", "İnternet yoktur ");

					MainActivity.getMainActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MainActivity.showToast(getResources().getString(R.string.download_mp3_no_internet), Gravity.TOP, 0, 300);
						}
					});
				}
			}

			@Override
			public void downloadCompleted(boolean result) {
				if (result) {
					// result true ise mp3 indirilmiştir
					MainActivity.SoundCompletionListener listener = new MainActivity.SoundCompletionListener() { // mp3 dosyası çalmaya başlıyor
						@Override
						public void onCompleted() {
						}
					};

					String audioPath = subFolder + File.separator + file + ".mp3"; // dosyanın path'i
					boolean isLooping = false;
					MainActivity.playMedia(audioPath, isLooping, listener);
					// The bar is hidden only on success. After a failure it stays visible and only
					// a log line is written.
					_holder.progressBar.setVisibility(View.INVISIBLE);
					Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILDI");
				} else {
					// result true değil ise mp3 indirilememiştir
					Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILEMEDI");
				}
			}

			@Override
			public void downloadProgress(int progress) {
				_holder.progressBar.setProgress(progress);
			}
		});

		// The arguments are the remote URL and the local target path, in that order.
		downloader.execute(URL, localFilePath);
	}

}
