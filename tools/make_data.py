#!/usr/bin/env python3
"""Writes the generated test data the app copies on first launch.

Outputs (paths relative to the repository root):
  src/main/assets/daltafen_meal_db.db   verse tables (Arabic, transliteration, translations) as
                                        views over one verses table, and z_meal_infos
  src/main/assets/kelime_meali_db.db    word-by-word meanings, table1..table114
  src/main/assets/kuran_sozluk_db.db    dictionary: table1..table114, word_descriptions,
                                        gectigi_ayetler
  src/main/assets/fihrist_db.db         subject index: main_content, sub_content
  src/main/assets/muhammed_esed_eng.db, tefhim_eng.db, ibni_kesir_eng.db
                                        English tafsirs, table1..table114
  src/main/assets/*bookmark.txt         sample bookmark files (CRLF, newest first)
  stubs/tafsir/<name>.db                Arabic tafsirs offered for download

The texts are short generated stand-ins, stored as plain text. Every verse is built from a
small vocabulary of Arabic words; word n of verse s.a is the same word in the Arabic tables,
kelime_meali and kuran_sozluk. Output is deterministic (fixed seed, own LCG).

The app only reads these databases with "SELECT * FROM main.<name>" and column indexes, so
the per-verse, per-surah and per-translation "tables" are views over one stored table each;
this keeps the files small. Formats (columns in order):
  verse tables: Field_1 "s.a", Field_2 "(s-a)", Field_3 text; 6236 rows in mushaf order, so
    the row position is the same verse in every table
  kelime_meali tableS: _id, "s.a", word number "n", vowelled word, meaning
  kuran_sozluk tableS: _id, id, "s.a.n", kelime_no; word_descriptions: _id, id, kelime_no,
    text; gectigi_ayetler: _id, id, kelime_no, "s.a.n|s.a.n|..."
  fihrist main_content: _id, code, initial letter, title; sub_content: _id, parent code(s),
    title, "s.a s.a ..."
  tafsir tableS: _id, "s.a s.a ...", meal (empty), text with '\n'-separated paragraphs
Strings the app passes through MainActivity.decrypt are chosen so that the call returns them
unchanged (see plain_safe); a word made only of Arabic letters cannot be.

Usage: python3 tools/make_data.py [repo_root]
"""
import os
import sqlite3
import sys

# Ayah counts of the 114 surahs (6236 in all).
AYAH_COUNTS = [
    7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98, 135,
    112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85,
    54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13,
    14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42,
    29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11,
    11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6,
]

# Translation tables: (table, full name, short name, display flag, search flag), in the
# order of SettingsParameters._meallerTo_Display. Note the dotless i in thomas_b_\u0131rving.
MEALS = [
    ("arabic_latin", "English Transliteration", "English Transliteration", "false", "false"),
    ("sahih_international", "Sahih International (Eng)", "Sahih Int.", "true", "true"),
    ("sahih_international_descrp", "Sahih International With Commentary (Eng)", "Sahih Int.", "false", "false"),
    ("syed_vickar_ahamed", "Syed Vickar Ahamed (Eng)", "S. V. Ahamed", "true", "true"),
    ("amatul_rahman_omar", "Amatul Rahman Omar (Eng)", "A. R. Omar", "true", "true"),
    ("mohammad_asad", "Mohammad Asad (Eng)", "M. Asad", "true", "true"),
    ("hajj_abdalhaqq_and_aisha_bewley", "Hajj Abdalhaqq and Aisha Bewley (Eng)", "H. and A. Bewley", "true", "true"),
    ("abdul_majid_daryabadi", "Abdul Majid Daryabadi (Eng)", "Daryabadi", "true", "true"),
    ("m_j_ahmed_and_samira_ahmed", "Mohammed Ahmed - Samira Ahmed (Eng)", "M. Ahmed - S. Ahmed", "true", "true"),
    ("ali_unal", "Ali Unal (Eng)", "Ali Unal", "true", "true"),
    ("mohammad_marmaduke_pickthall", "Mohammad Marmaduke Pickthall (Eng)", "Pickthall", "true", "true"),
    ("faridul_haque", "Faridul Haque (Eng)", "F. Haque", "true", "true"),
    ("thomas_b_\u0131rving", "Thomas Irving (Eng)", "T. Irving", "true", "true"),
    ("m_hilali_and_muhsin_khan", "M. Hilali and Muhsin Khan (Eng)", "M. Hilali and M. Khan", "true", "true"),
    ("ali_quli_qara", "Ali Quli Qarai (Eng)", "Ali Quli Qarai", "true", "true"),
    ("hamid_s_aziz", "Hamid S. Aziz (Eng)", "H. S. Aziz", "true", "true"),
    ("mohammad_abdel_haleem", "Mohammad Abdel Haleem (Eng)", "M. A. Haleem", "true", "true"),
    ("mohammad_mahmud_ghali", "Mohammad Mahmud Ghali (Eng)", "M. M. Ghali", "true", "true"),
    ("ahmed_ali", "Ahmad Ali (Eng)", "Ahmad Ali", "true", "true"),
    ("sheikh_mohammad_sarwar", "Sheikh Muhammad Sarwar (Eng)", "M. Sarwar", "true", "true"),
    ("abdullah_yusuf_ali", "Abdullah Yusuf Ali (Eng)", "A. Y. Ali", "true", "true"),
    ("wahiduddin_khan", "Wahiduddin Khan (Eng)", "W. Khan", "true", "true"),
    ("urdu_mevdudi", "Maududi (Urdu)", "Maududi", "false", "false"),
    ("urdu_raza_khan", "Raza Khan (Urdu)", "R. Khan", "false", "false"),
    ("urdu_ahmed_ali", "Ahmed Ali (Urdu)", "Ahmed Ali", "false", "false"),
    ("urdu_haider_jawadi", "Haider Jawadi (Urdu)", "H. Jawadi", "false", "false"),
    ("urdu_hussain_najafi", "Hussain Najafi (Urdu)", "H. Najafi", "false", "false"),
    ("urdu_jalandhry", "Fateh Jalandhry (Urdu)", "F. Jalandhry", "false", "false"),
    ("urdu_junagarhi", "Muhammad Junagarhi (Urdu)", "M. Junagarhi", "false", "false"),
    ("z_ger_al_azhar", "Al Azhar (Deutsch)", "Al Azhar", "false", "false"),
    ("z_ger_der_edle_quran", "Der edle Quran (Deutsch)", "Der edle Quran", "false", "false"),
    ("z_ger_muhammad_zaidan", "M.A. Zaidan (Deutsch)", "M.A. Zaidan", "false", "false"),
    ("z_ger_m_a_rassoul", "M.A. Rassoul (Deutsch)", "M.A. Rassoul", "false", "false"),
    ("z_dutch_leemhuis", "Fred Leemhuis (Dutch)", "Leemhuis", "false", "false"),
    ("z_dutch_siregar", "Sofian S. Siregar (Dutch)", "Siregar", "false", "false"),
    ("z_dutch_solomo_keyzer", "Salomon Keyzer (Dutch)", "Keyzer", "false", "false"),
    ("z_swedish_bernstrom", "Mohammed Knut Bernstr\u00f6m (Svenska)", "Bernstr\u00f6m", "false", "false"),
    ("z_fra_m_hamidullah", "Muhammed Hamidullah (Fran\u00e7ais)", "M. Hamidullah", "false", "false"),
    ("z_rus_ebu_adel", "Ebu Adel (\u0440\u0443\u0441\u0441\u043a\u0438\u0439)", "Ebu Adel", "false", "false"),
    ("z_rus_osmanov", "N. O. Osmanov (\u0440\u0443\u0441\u0441\u043a\u0438\u0439)", "Osmanov", "false", "false"),
]
MEAL_LANGS = {"urdu": "urd", "z_ger": "ger", "z_dutch": "dutch", "z_swedish": "swe",
              "z_fra": "fra", "z_rus": "rus"}

# Tafsir databases: (file, author line). The first three ship as assets.
TAFSIRS_ENG = [("muhammed_esed_eng.db", "Muhammad Asad"),
               ("tefhim_eng.db", "Abul A'la Maududi"),
               ("ibni_kesir_eng.db", "Ibn Kathir")]
TAFSIRS_ARB = ["kurtubi_db.db", "ibni_kesir_db.db", "celaleyn_db.db", "muyesser_db.db",
               "irab_db.db", "tenvir_db.db", "baghavi_db.db", "sadi_db.db", "vasit_db.db",
               "taberi_db.db"]

# ---------------------------------------------------------------------------------------------
# Arabic vocabulary. A word is written as space-separated letters, each optionally followed by
# ':' and mark codes; the vowelled form keeps the marks, the plain form drops them, so both
# forms have the same words in the same places.
LETTERS = {
    "hamza": "\u0621", "amadda": "\u0622", "ahamza": "\u0623", "alow": "\u0625", "alef": "\u0627",
    "ba": "\u0628", "tm": "\u0629", "ta": "\u062A", "jim": "\u062C", "ha": "\u062D",
    "kha": "\u062E", "dal": "\u062F", "dhal": "\u0630", "ra": "\u0631", "sin": "\u0633",
    "shin": "\u0634", "sad": "\u0635", "dad": "\u0636", "ain": "\u0639", "fa": "\u0641",
    "qaf": "\u0642", "kaf": "\u0643", "lam": "\u0644", "mim": "\u0645", "nun": "\u0646",
    "he": "\u0647", "waw": "\u0648", "am": "\u0649", "ya": "\u064A", "tha": "\u062B",
    "zay": "\u0632", "taa": "\u0637", "zaa": "\u0638", "ghain": "\u063A",
}
MARKS = {"a": "\u064E", "u": "\u064F", "i": "\u0650", "o": "\u0652", "s": "\u0651",
         "A": "\u064B", "U": "\u064C", "I": "\u064D"}

# (spelling, transliteration, meaning, weight). The first ten are function words.
LEMMAS = [
    ("he:u waw:a", "huwa", "he", 3),
    ("fa:i ya", "fi", "in", 3),
    ("mim:i nun:o", "min", "from", 3),
    ("ain:a lam:a am", "ala", "upon", 3),
    ("alef lam:sa dhal:i ya nun:a", "alladhina", "those who", 3),
    ("qaf:a alef lam:a", "qala", "said", 3),
    ("kaf:a alef nun:a", "kana", "was", 2),
    ("lam:a alef", "la", "not", 3),
    ("alow:i nun:sa", "inna", "indeed", 2),
    ("mim:a alef", "ma", "what", 2),
    ("alef lam lam:sa he:i", "allahi", "Allah", 4),
    ("ra:a ba:si", "rabbi", "Lord", 2),
    ("ra:a ha:o mim:a tm:U", "rahmatun", "mercy", 2),
    ("he:u dal:A am", "hudan", "guidance", 2),
    ("nun:u waw ra:U", "nurun", "light", 1),
    ("kaf:i ta:a alef ba:U", "kitabun", "book", 2),
    ("qaf:a lam:o ba:U", "qalbun", "heart", 1),
    ("alef lam:o ahamza:a ra:o dad:i", "al-ardi", "earth", 2),
    ("alef lam sin:sa mim:a alef hamza:i", "as-samai", "heaven", 2),
    ("ya:a waw:o mim:a", "yawma", "day", 2),
    ("alef lam nun:sa alef sin:i", "an-nasi", "people", 2),
    ("ain:i lam:o mim:U", "ilmun", "knowledge", 1),
    ("sad:a ba:o ra:U", "sabrun", "patience", 1),
    ("alef lam:o ha:a qaf:su", "al-haqqu", "truth", 1),
    ("sin:a lam:a alef mim:U", "salamun", "peace", 1),
    ("mim:a alef hamza:A", "maan", "water", 1),
    ("alef lam shin:sa mim:o sin:u", "ash-shamsu", "sun", 1),
    ("alef lam:o qaf:a mim:a ra:u", "al-qamaru", "moon", 1),
    ("alef lam nun:sa alef ra:i", "an-nari", "fire", 1),
    ("jim:a nun:sa tm:I", "jannatin", "garden", 1),
    ("ain:a ba:o dal:U", "abdun", "servant", 1),
    ("kha:a ya:o ra:U", "khayrun", "good", 1),
    ("alef lam sad:sa lam:a alef tm:a", "as-salata", "prayer", 1),
    ("dhal:i kaf:o ra:U", "dhikrun", "remembrance", 1),
    ("alef lam:o ba:a ha:o ra:i", "al-bahri", "sea", 1),
    ("jim:a ba:a lam:I", "jabalin", "mountain", 1),
    ("alef lam lam:sa ya:o lam:i", "al-layli", "night", 1),
    ("alef lam nun:sa he:a alef ra:i", "an-nahari", "daytime", 1),
    ("ra:a sin:u waw lam:u", "rasulu", "messenger", 1),
    ("alow:i ya mim:a alef nun:U", "imanun", "faith", 1),
    ("alef lam:o qaf:a lam:a mim:i", "al-qalami", "pen", 1),
    ("shin:u kaf:o ra:A alef", "shukran", "gratitude", 1),
    ("alef lam:o ain:a dal:o lam:i", "al-adli", "justice", 1),
    ("fa:a dad:o lam:u", "fadlu", "bounty", 1),
    ("alef lam:o ha:i kaf:o mim:a tm:a", "al-hikmata", "wisdom", 1),
    ("amadda ya:a alef ta:I", "ayatin", "signs", 1),
    ("sin:a ba:i ya lam:i", "sabili", "way", 1),
    ("qaf:a waw:o mim:U", "qawmun", "nation", 1),
    ("ain:a dhal:a alef ba:U", "adhabun", "punishment", 1),
    ("ahamza:a jim:o ra:U", "ajrun", "reward", 1),
    ("ba:a ya:o ta:U", "baytun", "house", 1),
    ("nun:a fa:o sin:U", "nafsun", "soul", 1),
    ("mim:a lam:a kaf:U", "malakun", "angel", 1),
    ("shin:a ya:o hamza:I", "shayin", "thing", 1),
    ("ain:a mim:a lam:U", "amalun", "deed", 1),
    ("waw:a ain:o dal:U", "wadun", "promise", 1),
    ("ra:i zay:o qaf:U", "rizqun", "provision", 1),
    ("ba:a sad:i ya ra:U", "basirun", "all-seeing", 1),
    ("sin:a mim:i ya ain:U", "samiun", "all-hearing", 1),
    ("ain:a lam:i ya mim:U", "alimun", "all-knowing", 1),
    ("ghain:a fa:u waw ra:U", "ghafurun", "forgiving", 1),
    ("ha:a kaf:i ya mim:U", "hakimun", "wise", 1),
    ("qaf:a ra:o ya:a tm:I", "qaryatin", "town", 1),
    ("mim:a alef lam:U", "malun", "wealth", 1),
    ("waw:a lam:a dal:U", "waladun", "child", 1),
    ("ahamza:a he:o lam:i", "ahli", "family", 1),
    ("ha:a ya:a alef tm:i", "hayati", "life", 1),
    ("mim:a waw:o ta:i", "mawti", "death", 1),
    ("kha:a lam:o qaf:i", "khalqi", "creation", 1),
    ("ahamza:a mim:o ra:U", "amrun", "command", 1),
    ("taa:a ra:i ya qaf:I", "tariqin", "path", 1),
    ("sad:i ra:a alef taa:I", "siratin", "road", 1),
    ("zaa:u lam:o mim:U", "zulmun", "wrongdoing", 1),
    ("ba:a alef ba:I", "babin", "gate", 1),
    ("tha:a mim:a ra:a alef ta:i", "thamarati", "fruits", 1),
    ("zay:a kaf:a alef tm:a", "zakata", "charity", 1),
    ("ta:a waw:o ba:a tm:I", "tawbatin", "repentance", 1),
    ("qaf:u ra:o amadda nun:U", "quranun", "recitation", 1),
    ("ain:a ra:o shin:i", "arshi", "throne", 1),
    ("dal:i ya nun:i", "dini", "religion", 1),
    ("kaf:a ra:i ya mim:U", "karimun", "generous", 1),
]
N_FUNCTION = 10  # the first ten lemmas are function words


def spell(spec):
    """Returns (vowelled, plain) forms of a word spec."""
    full, plain = "", ""
    for tok in spec.split():
        name, _, marks = tok.partition(":")
        full += LETTERS[name] + "".join(MARKS[m] for m in marks)
        plain += LETTERS[name]
    return full, plain


class Lcg:
    """Small 64-bit LCG, so the output does not depend on the Python version."""

    def __init__(self, seed):
        self.x = seed & 0xFFFFFFFFFFFFFFFF

    def next(self, n):
        self.x = (self.x * 6364136223846793005 + 1442695040888963407) & 0xFFFFFFFFFFFFFFFF
        return (self.x >> 33) % n


def plain_safe(text):
    """True when MainActivity.decrypt returns this plain text unchanged.

    android.util.Base64 skips every character outside [A-Za-z0-9+/=]. With n alphabet
    characters, n % 4 == 1 makes the decoder fail; otherwise the decoded length must not be a
    multiple of the AES block (16), or decryption is attempted (and empty input, e.g. Arabic
    only, decrypts to an empty string).
    """
    n = sum(1 for c in text if c.isascii() and (c.isalnum() or c in "+/"))
    if "=" in text:
        return False
    if n % 4 == 1:
        return True
    length = (n // 4) * 3 + {0: 0, 2: 1, 3: 2}[n % 4]
    return length % 16 != 0


def make_safe(text, extras=(" in general", " and more", " (notes)")):
    for extra in ("",) + tuple(extras):
        if plain_safe(text + extra):
            return text + extra
    raise ValueError("cannot make text decrypt-safe: " + text)


# ---------------------------------------------------------------------------------------------
def build_corpus():
    """Returns (lemmas, verses). verses: list of (s, a, [lemma index, ...]) in mushaf order."""
    lemmas = []
    for i, (spec, latin, meaning, weight) in enumerate(LEMMAS):
        full, plain = spell(spec)
        lemmas.append({"i": i, "full": full, "plain": plain, "latin": latin,
                       "meaning": meaning, "weight": weight, "no": str(1001 + i)})
    pool = [l["i"] for l in lemmas for _ in range(l["weight"])]
    rnd = Lcg(20240314)
    verses = []
    for s, count in enumerate(AYAH_COUNTS, start=1):
        for a in range(1, count + 1):
            n = 2 + rnd.next(7)                      # 2..8 words
            words = [pool[rnd.next(len(pool))] for _ in range(n)]
            # every verse carries at least one content word
            if all(w < N_FUNCTION for w in words):
                words[rnd.next(n)] = N_FUNCTION + rnd.next(len(lemmas) - N_FUNCTION)
            verses.append((s, a, words))
    assert len(verses) == 6236
    return lemmas, verses


def open_db(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("PRAGMA page_size = 4096")
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    return db


def close_db(db):
    db.commit()
    db.execute("VACUUM")
    db.close()


def write_words_table(db, verses):
    """words(s, a, w, lemma, id): one row per word, w is 1-based within the verse."""
    db.execute("CREATE TABLE words (s INTEGER, a INTEGER, w INTEGER, lemma INTEGER, id INTEGER,"
               " PRIMARY KEY (s, a, w)) WITHOUT ROWID")
    rows, wid = [], 0
    for s, a, words in verses:
        for w, lem in enumerate(words, start=1):
            wid += 1
            rows.append((s, a, w, lem, wid))
    db.executemany("INSERT INTO words VALUES (?,?,?,?,?)", rows)


def write_lemmas_table(db, lemmas):
    db.execute("CREATE TABLE lemmas (i INTEGER PRIMARY KEY, kelime TEXT, meaning TEXT,"
               " kelime_no TEXT)")
    db.executemany("INSERT INTO lemmas VALUES (?,?,?,?)",
                   [(l["i"], l["full"], l["meaning"], l["no"]) for l in lemmas])


# ---------------------------------------------------------------------------------------------
def make_meal_db(path, lemmas, verses):
    db = open_db(path)
    db.execute("CREATE TABLE verses (id INTEGER PRIMARY KEY, s INTEGER, a INTEGER,"
               " harekeli TEXT, latin TEXT, en_words TEXT, en_content TEXT)")
    rows = []
    for idx, (s, a, words) in enumerate(verses):
        ls = [lemmas[w] for w in words]
        content = list(dict.fromkeys(l["meaning"] for l in ls if l["i"] >= N_FUNCTION))
        rows.append((idx, s, a,
                     " ".join(l["full"] for l in ls),
                     " ".join(l["latin"] for l in ls),
                     " ".join(l["meaning"] for l in ls),
                     ", ".join(content)))
    db.executemany("INSERT INTO verses VALUES (?,?,?,?,?,?,?)", rows)

    key = "s || '.' || a AS Field_1, '(' || s || '-' || a || ')' AS Field_2"
    # the plain text is the vowelled text with the marks removed
    plain = "harekeli"
    for mark in MARKS.values():
        plain = f"replace({plain}, '{mark}', '')"
    for table, column in (("arabic_harekeli", "harekeli"), ("arabic_tecvitli", "harekeli"),
                          ("arabic_harekesiz", plain), ("arabic_latin", "latin")):
        db.execute(f'CREATE VIEW "{table}" AS SELECT {key}, {column} AS Field_3'
                   f" FROM verses ORDER BY id")
    for n, (table, _full, short, _d, _s) in enumerate(MEALS):
        if table == "arabic_latin":
            continue
        column = "en_words" if n % 2 else "en_content"
        prefix = short.replace("'", "''")
        db.execute(f'CREATE VIEW "{table}" AS SELECT {key},'
                   f" '{prefix} ' || s || ':' || a || ' ' || {column} AS Field_3"
                   f" FROM verses ORDER BY id")

    db.execute("CREATE TABLE z_meal_infos (order_id TEXT, meal_id TEXT, lang TEXT,"
               " table_name TEXT, full_name TEXT, short_name TEXT, font_size TEXT,"
               " font_style TEXT, font_color TEXT, display_enabled TEXT, search_enabled TEXT)")
    infos = []
    for n, (table, full, short, disp, search) in enumerate(MEALS):
        lang = next((v for k, v in MEAL_LANGS.items() if table.startswith(k)), "tr")
        if table in ("thomas_b_\u0131rving", "wahiduddin_khan"):
            lang = "az"
        infos.append((str(n), str(n), lang, table, full, short, "20", "normal", "meal_black",
                      disp, search))
    db.executemany("INSERT INTO z_meal_infos VALUES (?,?,?,?,?,?,?,?,?,?,?)", infos)
    close_db(db)


def make_kelime_meali_db(path, lemmas, verses):
    db = open_db(path)
    write_words_table(db, verses)
    write_lemmas_table(db, lemmas)
    for s in range(1, 115):
        db.execute(f"CREATE VIEW table{s} AS SELECT w.id AS _id, w.s || '.' || w.a AS ayet_no,"
                   " CAST(w.w AS TEXT) AS kelime_sira, l.kelime AS kelime, l.meaning AS meal"
                   f" FROM words w JOIN lemmas l ON l.i = w.lemma WHERE w.s = {s}"
                   " ORDER BY w.a, w.w")
    close_db(db)


def occurrences(lemmas, verses):
    occ = {l["i"]: [] for l in lemmas}
    for s, a, words in verses:
        for w, lem in enumerate(words, start=1):
            occ[lem].append(f"{s}.{a}.{w}")
    return occ


def make_sozluk_db(path, lemmas, verses):
    db = open_db(path)
    write_words_table(db, verses)
    write_lemmas_table(db, lemmas)
    for s in range(1, 115):
        db.execute(f"CREATE VIEW table{s} AS SELECT w.id AS _id, CAST(w.id AS TEXT) AS id,"
                   " w.s || '.' || w.a || '.' || w.w AS kelime_id, l.kelime_no AS kelime_no"
                   f" FROM words w JOIN lemmas l ON l.i = w.lemma WHERE w.s = {s}"
                   " ORDER BY w.a, w.w")
    occ = occurrences(lemmas, verses)
    desc_rows, occ_rows = [], []
    for l in lemmas:
        items = list(occ[l["i"]])
        # the list is read through MainActivity.decrypt too: drop trailing entries until it
        # passes through unchanged (rarely more than one)
        while not plain_safe("|".join(items)):
            items.pop()
        n_verses = len({x.rsplit(".", 1)[0] for x in items})
        other = lemmas[(l["i"] * 7 + 3) % len(lemmas)]
        text = (f"{l['full']} ({l['latin']}): {l['meaning']}.\n"
                f"{' '.join(l['plain'])} - the plain letters of the word.\n"
                f"It occurs {len(items)} times in {n_verses} verses.\n"
                f"See also {other['full']} ({other['meaning']}).")
        text = make_safe(text, (" Used widely.", " Common word.", " Also a name."))
        n = l["i"] + 1
        desc_rows.append((n, str(n), l["no"], text))
        occ_rows.append((n, str(n), l["no"], "|".join(items)))
    db.execute("CREATE TABLE word_descriptions (_id INTEGER PRIMARY KEY, id TEXT,"
               " kelime_no TEXT, description TEXT)")
    db.executemany("INSERT INTO word_descriptions VALUES (?,?,?,?)", desc_rows)
    db.execute("CREATE TABLE gectigi_ayetler (_id INTEGER PRIMARY KEY, id TEXT,"
               " kelime_no TEXT, ayetler TEXT)")
    db.executemany("INSERT INTO gectigi_ayetler VALUES (?,?,?,?)", occ_rows)
    close_db(db)


def make_fihrist_db(path, lemmas, verses):
    """Main topics = content words; sub-topics list real verses that contain the word."""
    verse_sets = {l["i"]: [] for l in lemmas}
    for s, a, words in verses:
        for lem in dict.fromkeys(words):
            verse_sets[lem].append((s, a))
    topics = sorted((l for l in lemmas if l["i"] >= N_FUNCTION),
                    key=lambda l: l["meaning"].lower())
    codes = {}
    main_rows = []
    for n, l in enumerate(topics, start=1):
        title = l["meaning"][0].upper() + l["meaning"][1:]
        code = title[0].upper() + str(100 + n)
        codes[l["i"]] = code
        main_rows.append((n, code, title[0].upper(), make_safe(title)))

    def refs(pairs, limit=8):
        return " ".join(f"{s}.{a}" for s, a in pairs[:limit])

    sub_rows = []
    parts = (("in the early surahs", 1, 30), ("in the middle surahs", 31, 70),
             ("in the late surahs", 71, 114))
    for l in topics:
        title = l["meaning"][0].upper() + l["meaning"][1:]
        for label, lo, hi in parts:
            pairs = [p for p in verse_sets[l["i"]] if lo <= p[0] <= hi]
            if pairs:
                sub_rows.append((codes[l["i"]], make_safe(f"{title} {label}"), refs(pairs)))
    # a few sub-topics shared by two main topics
    for x, y in ((12, 13), (14, 16), (17, 18), (26, 27), (36, 37), (28, 29)):
        lx, ly = lemmas[x], lemmas[y]
        both = [p for p in verse_sets[x] if p in set(verse_sets[y])]
        if both:
            sub_rows.append((codes[x] + " " + codes[y],
                             make_safe(f"{lx['meaning'].capitalize()} and {ly['meaning']}"),
                             refs(both, 10)))
    db = open_db(path)
    db.execute("CREATE TABLE main_content (_id INTEGER PRIMARY KEY, code TEXT, harf TEXT,"
               " konu TEXT)")
    db.executemany("INSERT INTO main_content VALUES (?,?,?,?)", main_rows)
    db.execute("CREATE TABLE sub_content (_id INTEGER PRIMARY KEY, code TEXT, konu TEXT,"
               " ayetler TEXT)")
    db.executemany("INSERT INTO sub_content VALUES (?,?,?,?)",
                   [(n, c, t, r) for n, (c, t, r) in enumerate(sub_rows, start=1)])
    close_db(db)


def make_tafsir_db(path, lemmas, verses, author, seed, arabic):
    """table1..table114 (views over one table): (_id, ayetler "s.a s.a", meal "", metin).

    Rows cover every verse in groups of consecutive verses; metin has '\n'-separated
    paragraphs (Arabic quote lines and explanation lines) and never a '#'.
    """
    by_sura = {}
    for s, a, words in verses:
        by_sura.setdefault(s, []).append((a, words))
    rnd = Lcg(seed)
    db = open_db(path)
    db.execute("CREATE TABLE tafsir (_id INTEGER PRIMARY KEY, ayetler TEXT, meal TEXT,"
               " metin TEXT)")
    rid = 0
    for s in range(1, 115):
        items = by_sura[s]
        rows, i = [], 0
        while i < len(items):
            size = 1 + rnd.next(5 if arabic else 4)
            chunk = items[i:i + size]
            i += size
            rid += 1
            a1, a2 = chunk[0][0], chunk[-1][0]
            span = f"{s}:{a1}" if a1 == a2 else f"{s}:{a1}-{a2}"
            first = [lemmas[w] for w in chunk[0][1]]
            content = [lemmas[w] for _, ws in chunk for w in ws if w >= N_FUNCTION]
            content = list({l["i"]: l for l in content}.values())[:3]
            quote = " ".join(l["full"] for l in first[:3])
            if arabic:
                explain = " ".join(l["full"] for l in content) or quote
                text = f"({span})\n{quote}\n{explain} {lemmas[10]['full']}"
            else:
                topics = ", ".join(l["meaning"] for l in content) or "faith"
                text = (f"{author} on {span}.\n{quote}\n"
                        f"These verses speak of {topics}.")
            rows.append((rid, " ".join(f"{s}.{a}" for a, _ in chunk), "", text))
        db.executemany("INSERT INTO tafsir VALUES (?,?,?,?)", rows)
        # one view per surah over the rows of that surah, in row order
        db.execute(f"CREATE VIEW table{s} AS SELECT _id, ayetler, meal, metin FROM tafsir"
                   f" WHERE _id BETWEEN {rows[0][0]} AND {rows[-1][0]} ORDER BY _id")
    close_db(db)


# ---------------------------------------------------------------------------------------------
def write_lines(path, lines):
    with open(path, "wb") as f:
        f.write("".join(line + "\r\n" for line in lines).encode("utf-8"))


def make_bookmarks(assets):
    """Sample bookmarks; their clipped texts are taken from the generated verse tables."""
    meal = sqlite3.connect(os.path.join(assets, "daltafen_meal_db.db"))

    def text(table, s, a):
        return meal.execute(f'SELECT Field_3 FROM "{table}" WHERE Field_1 = ?',
                            (f"{s}.{a}",)).fetchone()[0]

    def arabic(s, a, n=4):
        return " ".join(text("arabic_tecvitli", s, a).split(" ")[:n])

    def english(s, a):
        # the Sahih Int. row as the reading page shows it: "s.a: text"
        return f"{s}.{a}: " + text("sahih_international", s, a)

    # date#s.a#page#juz#ArabicSuraName#SuraName#...clipped text...#list position
    write_lines(os.path.join(assets, "Hatimbookmark.txt"), [
        f"14/03/2024 21:05#24.35#354#18#\u0627\u0644\u0646\u0648\u0631#An-Nur#...{arabic(24, 35)}...#3",
        f"02/03/2024 08:30#2.255#42#3#\u0627\u0644\u0628\u0642\u0631\u0629#Al-Baqarah#...{arabic(2, 255)}...#2",
    ])
    write_lines(os.path.join(assets, "Mealbookmark.txt"), [
        f"10/03/2024 19:45#18.10#294#15#\u0627\u0644\u0643\u0647\u0641#Al-Kahf#...{english(18, 10)}...#36",
        f"01/03/2024 07:15#2.255#42#3#\u0627\u0644\u0628\u0642\u0631\u0629#Al-Baqarah#...{arabic(2, 255)}...#14",
    ])
    # date#tab name#type#pager index#order key#label# #pager index#tab file path
    temp = "/data/user/0/net.daltafen.quranresearchenglish/files/temp/"
    write_lines(os.path.join(assets, "MealSurebookmark.txt"), [
        "12/03/2024 20:10#Reading by surah (mushaf order)#RESULT_READ_MEAL_SURE#1"
        f"#meal_read_mushaf_order#Al-Baqarah 255# #1#{temp}1710270600000.txt",
    ])
    # title&RESULT_EZBER& &start&end&page
    write_lines(os.path.join(assets, "Ezberbookmark.txt"), [
        "Verse range memorisation Throne 2.255 - 2.256 verses&RESULT_EZBER& &2.255&2.256&42",
        "Verse range memorisation Cave 18.1 - 18.10 verses&RESULT_EZBER& &18.1&18.10&293",
    ])
    # title&RESULT_EZBER_SAYFA&page verses&first&last&page
    mulk = " ".join(f"67.{a}" for a in range(1, 13))
    fatiha = " ".join(f"1.{a}" for a in range(1, 8))
    write_lines(os.path.join(assets, "EzberSayfabookmark.txt"), [
        f"Page memorisation Mulk Page 562&RESULT_EZBER_SAYFA&{mulk}&67.1&67.12&562",
        f"Page memorisation Fatiha Page 1&RESULT_EZBER_SAYFA&{fatiha}&1.1&1.7&1",
    ])
    meal.close()


def main():
    root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else
                           os.path.join(os.path.dirname(__file__), ".."))
    assets = os.path.join(root, "src", "main", "assets")
    stubs = os.path.join(root, "stubs", "tafsir")
    os.makedirs(assets, exist_ok=True)
    os.makedirs(stubs, exist_ok=True)
    lemmas, verses = build_corpus()
    for l in lemmas:
        assert plain_safe(l["meaning"]), l["meaning"]
    make_meal_db(os.path.join(assets, "daltafen_meal_db.db"), lemmas, verses)
    make_kelime_meali_db(os.path.join(assets, "kelime_meali_db.db"), lemmas, verses)
    make_sozluk_db(os.path.join(assets, "kuran_sozluk_db.db"), lemmas, verses)
    make_fihrist_db(os.path.join(assets, "fihrist_db.db"), lemmas, verses)
    for n, (name, author) in enumerate(TAFSIRS_ENG):
        make_tafsir_db(os.path.join(assets, name), lemmas, verses, author, 7000 + n, False)
    for n, name in enumerate(TAFSIRS_ARB):
        make_tafsir_db(os.path.join(stubs, name), lemmas, verses, "", 8000 + n, True)
    make_bookmarks(assets)
    for folder in (assets, stubs):
        for name in sorted(os.listdir(folder)):
            p = os.path.join(folder, name)
            if os.path.isfile(p):
                print(f"{os.path.getsize(p):>9}  {os.path.relpath(p, root)}")


if __name__ == "__main__":
    main()
