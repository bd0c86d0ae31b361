/*
 * Builds the "where and how many times" tab of the dictionary dialog. From the pipe-separated word
 * locations in gectigiAyetler it collects the distinct verses and reads their Arabic text from the
 * local SQLite database on a background task. It then picks out the word at each location and
 * groups identical word forms with the verses they occur in. The grouped rows fill a RecyclerView,
 * and tapping one opens a verse dialog with that row and the full location string. The parent must
 * set gectigiAyetler before the view is created; it is told through onComplete when the list is
 * shown, and MainActivity.isDatabaseInUse stays true from task start until the result is
 * delivered.
 */
package net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.show_ayet_oncesi_sonrasi.ShowAyetOncesiSonrasiFragment;
import net.daltafen.quranresearchenglish.interfaces.FragmentStateInterface;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

public class Dictionary3KackezFragment extends Fragment {
	DictionaryRVAdapter adapter;
	List<String> wordsInAyetList;
	List<String> sureNamesList;
	/**
	 * Pipe-separated locations such as "2.5.3", each with at least two dot-separated parts (a
	 * third, the 1-based word number, is needed to pick the word). It is set by the parent as a
	 * field, not through arguments, and read in onViewCreated and on every row click.
	 */
	public String gectigiAyetler;
	SQLiteDatabase myDatabase;
	/**
	 * Parent dialog to notify once the list is shown; stays null when the parent is not a
	 * DictionaryParentDialogFragment, because the cast failure in onAttach is swallowed.
	 */
	FragmentStateInterface fragmentStateInterface;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Shows the usage hint at the top of the screen each time this page becomes visible while
		// the help setting is on.
		if (isVisibleToUser && SettingsParameters._helpBilgilendirmeOnOff == true) {
			MainActivity.showToast(getResources().getString(R.string.dictionary_ayetleri_gormek_icin_tiklayin), Gravity.TOP,0,300);
		}
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			DictionaryParentDialogFragment getDictionaryParentFmtFragment = new DictionaryParentDialogFragment();
			fragmentStateInterface = (DictionaryParentDialogFragment) getParentFragment();
		} catch (ClassCastException e) {        }

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.x_dictionary_3_kac_kez_dialog, container, false);
		return view;
	}


	RecyclerView recyclerView;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = view.findViewById(R.id.recyclerview_dictionary_3_iliskili_ayetler);
		String[] sureNamesArray = null;
		sureNamesList = new ArrayList<>();
		MenuArrays menuArrays = new MenuArrays();
		sureNamesArray = menuArrays.suraNamesNumbersShort.split("~");
		for (int n = 0; n < sureNamesArray.length; n++) {
			sureNamesList.add(sureNamesArray[n]);
		}

		wordsInAyetList = new ArrayList<>();
		List<String> tumAyetlerList = new ArrayList<>();
		// Example: "2.5.3|1.2.1|2.5.7" keeps all three full entries in wordsInAyetList and adds
		// "2.5", "1.2", "2.5" to tumAyetlerList. An entry with fewer than two dots throws on the
		// next lines, uncaught.
		String[] gectigiAyetlerWordsArray = gectigiAyetler.split("\\|");
		for (int i = 0; i < gectigiAyetlerWordsArray.length; i++) {
			wordsInAyetList.add(gectigiAyetlerWordsArray[i]);
			String ayetSalt = gectigiAyetlerWordsArray[i].split("\\.")[0] + "." + gectigiAyetlerWordsArray[i].split("\\.")[1];
			tumAyetlerList.add(ayetSalt);
		}
		// The fixed entry "115.1" is added only when there are real entries. It is the scan's last
		// target, so once the last real verse is matched, the search moves on to it instead of
		// staying on that verse.
		if (tumAyetlerList.size() > 0) {
			tumAyetlerList.add("115.1");
		}

		// listeyi sıralar
		Collections.sort(tumAyetlerList, new AlphanumComparator());
		// Both lists use the same comparator; the database scan below depends on tumAyetlerList
		// being in the same order as the table rows.
		Collections.sort(wordsInAyetList, new AlphanumComparator());

		// listede aynı ayetler varsa çıkartır.
		int ndx = 1;
		// Equal neighbours satisfy contains, so duplicates collapse: [1.2, 2.5, 2.5, 115.1]
		// becomes [1.2, 2.5, 115.1]. ndx is not advanced after a removal, so runs of three or more
		// also shrink to one.
		while (ndx < tumAyetlerList.size()) {
			if (tumAyetlerList.get(ndx - 1).contains(tumAyetlerList.get(ndx))) { // önceki ayet sonrakini barındırıyorsa öncekini siler.
				tumAyetlerList.remove(ndx - 1);
			} else {
				++ndx;
			}
		}

		int listString = tumAyetlerList.size();

		// Cleared again in the task's onPostExecute.
		MainActivity.isDatabaseInUse = true;
		ListiDatabasedenGetirAsync listiDatabasedenGetirAsync = new ListiDatabasedenGetirAsync();
		listiDatabasedenGetirAsync.setOnFoundListener(new OnFoundListener() {
			@Override
			public void onListCompleted(List<String> foundList) {
				List<String> ayetlerinIcindeBulunanList = new ArrayList<>();
				List<String> ayetlerinIcindeBulunanListIhtiyac = new ArrayList<>();
				try {
					// Each "sure.verse.word" entry is matched to the first fetched row whose
					// second '#' field is the same verse. The word number then picks a
					// space-separated token of the sixth field, the verse text: "2.5.3" against a
					// row ending "#2.5#…#a b c d" gives "c#2.5". Any exception ends the whole loop
					// and keeps what was built so far.
					for(int i = 0; i < wordsInAyetList.size(); i++) {
						String[] words = wordsInAyetList.get(i).split("\\.");
						for (int n = 0; n<foundList.size(); n++) {
							String ayetSalt = foundList.get(n).split("#")[1];
							if (ayetSalt.equals(words[0]+"."+words[1])) {
								int word = Integer.parseInt(words[2]);
								String[] ayetText = foundList.get(n).split("#")[5].split(" ");
								ayetlerinIcindeBulunanListIhtiyac.add(ayetText[word - 1] + "#" + words[0]+"."+words[1]);
								break;
							}
						}
					}
				} catch (Exception ignored) {}
				// Sorting puts identical word forms next to each other so the pass below can group
				// them.
				Collections.sort(ayetlerinIcindeBulunanListIhtiyac, new AlphanumComparator());
				List<String> tempList = new ArrayList<>();
				try {
					// thisAyetNo and nextAyetNo hold the word form (the first '#' field), and
					// tempList holds the verses of the current run. ["c#2.5", "c#3.1", "d#1.2"]
					// becomes ["c#2.5 3.1", "d#1.2"]. nextAyetNo stays empty on the last item, so
					// an open run always closes there.
					for(int j = 0; j<ayetlerinIcindeBulunanListIhtiyac.size(); j++) {
						String nextAyetNo = "";
						String thisAyetNo = ayetlerinIcindeBulunanListIhtiyac.get(j).split("#")[0];
						if (j < ayetlerinIcindeBulunanListIhtiyac.size() - 1) {
							nextAyetNo = ayetlerinIcindeBulunanListIhtiyac.get(j+1).split("#")[0];
						}
						String geciyorAyetNo = ayetlerinIcindeBulunanListIhtiyac.get(j).split("#")[1];
						if (thisAyetNo.equals(nextAyetNo)) {
							tempList.add(geciyorAyetNo);
						} else if (tempList.size() > 0) {
							tempList.add(geciyorAyetNo);
							Collections.sort(tempList, new AlphanumComparator());
							String s = TextUtils.join(" ", tempList);
							ayetlerinIcindeBulunanList.add(thisAyetNo + "#" + s);
							tempList = new ArrayList<>();
						} else {
							ayetlerinIcindeBulunanList.add(ayetlerinIcindeBulunanListIhtiyac.get(j));
						}
					}
				} catch (Exception ignored) {}

				adapter = new DictionaryRVAdapter(ayetlerinIcindeBulunanList, new DictionaryRvClickListener() {
					@Override
					public void onItemClick(String string) {
					}
				});
				CustomLinearLayoutManager customLinearLayoutManager = null;
				customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

				recyclerView.setLayoutManager(customLinearLayoutManager);
				recyclerView.setAdapter(adapter);
				// Counts toward the parent's condition for hiding its progress overlay.
				fragmentStateInterface.onComplete();
			}

			@Override
			public void totalFound(int i) {

			}
		});
		// Passes only the sorted, duplicate-free verse list; each AsyncTask instance can be
		// executed once.
		listiDatabasedenGetirAsync.execute(tumAyetlerList);
	}

	private boolean stringNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}


	/**
	 * onPostExecute calls totalFound first and then onListCompleted, both on the main thread.
	 */
	public interface OnFoundListener {
		void onListCompleted(List<String> tamamlandi);

		void totalFound(int howManyFound);
	}

	/**
	 * Its fields carry the scan state (target index, match flag, results) through getFromDatabase.
	 */
	class ListiDatabasedenGetirAsync
			extends AsyncTask<List<String>, Void, List<String>> {
		OnFoundListener onFoundListener;
		int totalFound = 0;
		List<String> list = new ArrayList<>();
		/**
		 * Index of the next target to take from list.
		 */
		int newNum = 0;
		/**
		 * True while the current target s is still waiting for a matching row.
		 */
		boolean found = false;
		String sqlString = "";
		List<String> tempList;

		public void setOnFoundListener(OnFoundListener onFoundListener1) {
			onFoundListener = onFoundListener1;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			// result is never null, since doInBackground always returns tempList.
			onFoundListener.totalFound(result.size());
			onFoundListener.onListCompleted(result);
			MainActivity.isDatabaseInUse = false;
		}

		@SafeVarargs
		@Override
		protected final List<String> doInBackground(List<String>... str) {
			// Opened read-only on the background thread into the fragment's myDatabase field and
			// closed before returning.
			String databasePath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
			myDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
			list = str[0];
			tempList = new ArrayList<>();
			getFromDatabase("");
			myDatabase.close();
			return tempList;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Makes one pass over every row of arabic_harekeli with a single pointer into the sorted
		 * verse list. A new target is taken only after the previous one matched, and a matching
		 * row emits "position#verse#true#arabic_harekeli#Arapça Metin#text". If a target is never
		 * met, s stays on it and no later target is tried. Example: [1.2, 2.5, 115.1] against rows
		 * …1.2…2.5… yields two entries, then s becomes "115.1". The parameter only seeds s, and
		 * the return value is always null.
		 */
		private String getFromDatabase(String s) {
			totalFound = 0;
			sqlString = "SELECT * FROM main.arabic_harekeli";
			Cursor cursor = myDatabase.rawQuery(sqlString, null);
			if (cursor != null) { // cursor null ise, metodun devamı çalışmaz
				cursor.moveToFirst();
				while (true) {
					if (found == false && newNum < list.size()) {
						s = list.get(newNum).split("\\.")[0] + "." + list.get(newNum).split("\\.")[1];
						++newNum;
						found = true;
					}
					// Column 0 is the verse key compared with s and column 2 the text stored as
					// the last field; column 1 is read but not used.
					String ayet = cursor.getString(0);
					String sureNo = cursor.getString(1);
					String araSonuc = cursor.getString(2);

					if (!stringNullOrEmpty(ayet) && ayet.equals(s)) {
						++totalFound;
						found = false;
						tempList.add(cursor.getPosition() + "#" + ayet + "#true#" + "arabic_harekeli" +
								"#Arapça Metin#" + araSonuc);
					}
					if (!cursor.moveToNext()) {
						break;
					}
				}
				Objects.requireNonNull(cursor).close();  // cursor kapatılmalı.
			}
			return null;
		}
	}

	/**
	 * Each item is "word#verse verse …" as built in onListCompleted.
	 */
	class DictionaryRVAdapter
			extends RecyclerView.Adapter<Dictionary3KackezFragment.DictionaryViewHolder> {

		List<String> kacKezList;
		DictionaryRvClickListener dictionaryRvClickListener;


		public DictionaryRVAdapter(List<String> list, DictionaryRvClickListener listener) {
			kacKezList = list;
			dictionaryRvClickListener = listener;
		}

		@NonNull
		@Override
		public DictionaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_dictionary_3_rv_item, parent, false);
			DictionaryViewHolder viewHolder = new DictionaryViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(@NonNull DictionaryViewHolder holder, int position) {
			String word = kacKezList.get(position).split("#")[0];
			// The count is the number of space-separated verses, so a word found twice in one
			// verse counts twice: "c#2.5 2.5" shows 2.
			int itemCount = kacKezList.get(position).split("#")[1].split(" ").length;
			String itemAyetler = kacKezList.get(position).split("#")[1];

			holder.mainTextView.setText(word);
			holder.foundTextView.setText(String.valueOf(itemCount) + " " + getContext().getResources().getString(R.string.dictionary_ayet_sayisi_kez_bulunan));
			holder.ayetlerTextView.setText(itemAyetler);
			// The tag carries the whole item string for the click handler.
			holder.parentLayout.setTag(kacKezList.get(position));

			holder.parentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Shrinks the word to 90% around a point at 80% of its width and height for
					// 100 ms; the dialog opens without waiting for it.
					ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
							Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
					animation.setDuration(100);
					holder.mainTextView.startAnimation(animation);

					Log.e("ÇIKTI", "holder.parentLayout: " + holder.parentLayout.getTag().toString());
					// Opens the verse dialog on the activity's fragment manager, passing this
					// tab's references, the tapped item and the full location string.
					ShowAyetOncesiSonrasiFragment showAyetOncesiSonrasiFragment = new ShowAyetOncesiSonrasiFragment();
					showAyetOncesiSonrasiFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
					Bundle bundle = new Bundle();
					bundle.putString("iconRef", "sozluk");
					bundle.putString("tabRef", "kackez");
					bundle.putString("itemTag", holder.parentLayout.getTag().toString());
					bundle.putString("gectigiAyetler", gectigiAyetler);
					showAyetOncesiSonrasiFragment.setArguments(bundle);
					showAyetOncesiSonrasiFragment.setCancelable(true);
					showAyetOncesiSonrasiFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "sozlukShowAyet");

				}
			});
		}

		@Override
		public int getItemCount() {
			return kacKezList.size();
		}
	}


	class DictionaryViewHolder
			extends RecyclerView.ViewHolder {

		public TextView foundTextView;
		public TextView mainTextView;
		public TextView ayetlerTextView;
		public LinearLayout parentLayout;

		public DictionaryViewHolder(@NonNull View itemView) {
			super(itemView);

			foundTextView = itemView.findViewById(R.id.dictionary_3_rv_item_found_textVw);
			mainTextView = itemView.findViewById(R.id.dictionary_3_rv_item_MainTextView);
			ayetlerTextView = itemView.findViewById(R.id.dictionary_3_rv_item_ayetlerTextView);
			parentLayout = itemView.findViewById(R.id.dictionary_3_rv_item_parent_layout);

			// Each setting keeps its value before the first '#'. A Turkish font name containing
			// "system" is loaded as a file path, any other from assets, and both Turkish texts use
			// a fixed 13 sp.
			String fontTurName = SettingsParameters._turkishFontName.split("#")[0];
			Typeface fontTur = null;
			if (!fontTurName.contains("system")) {
				fontTur = Typeface.createFromAsset(itemView.getContext().getAssets(), fontTurName);
			} else {
				fontTur = Typeface.createFromFile(fontTurName);
			}
			String fontTurSize = SettingsParameters._turkishFontSize.split("#")[0];

			String fontTurColor = SettingsParameters._turkishFontColor.split("#")[0];
			// The name must match a color resource in this package, as must the Arabic color
			// below.
			int colorId = itemView.getContext().getResources().getIdentifier(fontTurColor, "color",
					itemView.getContext().getPackageName());

			foundTextView.setTypeface(fontTur);
			foundTextView.setTextSize(13);
			foundTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
			ayetlerTextView.setTypeface(fontTur);
			ayetlerTextView.setTextSize(13);
			ayetlerTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));

			String fontArbName = SettingsParameters._arabicFontName.split("#")[0];
			Typeface fontArb = Typeface.createFromAsset(itemView.getContext().getAssets(), fontArbName);
			String fontArbSize = SettingsParameters._arabicFontSize.split("#")[0];

			String fontArbColor = SettingsParameters._arabicFontColor.split("#")[0];
			int colorIdA = itemView.getContext().getResources().getIdentifier(fontArbColor, "color",
					itemView.getContext().getPackageName());

			mainTextView.setTypeface(fontArb);
			// The Arabic size setting must parse as an integer, or a NumberFormatException is
			// thrown.
			mainTextView.setTextSize(Integer.parseInt(fontArbSize));
			mainTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), colorIdA));
		}
	}

	public interface DictionaryRvClickListener {
		void onItemClick(String string);
	}

	/**
	 * When isScrollEnabled is false, scrolling is refused in both directions.
	 */
	public class CustomLinearLayoutManager
			extends LinearLayoutManager {
		public boolean isScrollEnabled = true;

		public CustomLinearLayoutManager(Context context) {
			super(context);
		}

		public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
		}

		public CustomLinearLayoutManager(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
			super(context, attr, defStyleAttr, defStyleRes);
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
			// An IndexOutOfBoundsException from a layout pass is swallowed, so that pass is
			// dropped instead of crashing.
			try {
				super.onLayoutChildren(recycler, state);
			} catch (IndexOutOfBoundsException e) {

			}
		}
	}
}
