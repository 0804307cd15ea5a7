#!/usr/bin/env python3
"""Builds the app's poem database (src/main/assets/poem.db.101..115) and the stub server's
data (stubs/poemdata.tsv.gz) from the npm package chinese-poetry@2.0.1 (MIT) and data/extras.json.

    python3 data/build_data.py [chinese-poetry-2.0.1.tgz]

Without an argument it runs `npm pack chinese-poetry@2.0.1` in a temporary folder.
Song ci: dist/songci/ci.song.<N>.json in order of N; only ci whose tune title, author and body
encode in GB2312 are kept (the server answers in GB2312). Poem ids run from 1 in that order,
then the extras; author ids likewise (Song authors in order of first appearance).
author_firstletter: GB2312 level 1 (0xB0A1-0xD7F9) is sorted by pinyin, so the code of the first
character gives its initial; SPECIAL maps other characters and surname readings that differ;
anything else goes under FALLBACK (reported on stderr).
"""
import gzip, json, os, re, sqlite3, subprocess, sys, tarfile, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ASSETS = os.path.join(ROOT, "src", "main", "assets")
STUB = os.path.join(ROOT, "stubs", "poemdata.tsv.gz")
EXTRAS = os.path.join(ROOT, "data", "extras.json")
PARTS = range(101, 116)
# Ids 1..14, named as in AuthorListTabsActivity.dynastyNames.
DYNASTIES = ["先秦", "汉代", "魏晋", "南北朝", "隋代", "唐代", "宋代", "辽代", "金代", "元代",
             "明代", "清代", "近现代", "不明"]
SONG = DYNASTIES.index("宋代") + 1

# First code of each initial in GB2312 level 1 (no I, U, V).
LEVEL1 = [(0xB0A1, "A"), (0xB0C5, "B"), (0xB2C1, "C"), (0xB4EE, "D"), (0xB6EA, "E"),
          (0xB7A2, "F"), (0xB8C1, "G"), (0xB9FE, "H"), (0xBBF7, "J"), (0xBFA6, "K"),
          (0xC0AC, "L"), (0xC2E8, "M"), (0xC4C3, "N"), (0xC5B6, "O"), (0xC5BE, "P"),
          (0xC6DA, "Q"), (0xC8BB, "R"), (0xC8F6, "S"), (0xCBFA, "T"), (0xCDDA, "W"),
          (0xCEF4, "X"), (0xD1B9, "Y"), (0xD4D1, "Z")]
SPECIAL = {"乩": "J", "晁": "C", "晏": "Y", "滕": "T", "禅": "C", "窦": "D", "臧": "Z", "芮": "R",
           "褚": "C", "覃": "T", "醴": "L", "锺": "Z", "佚": "Y",
           "乐": "Y", "仇": "Q", "查": "Z", "解": "X", "单": "S", "区": "O", "朴": "P"}
FALLBACK = "Z"
fallbacks = set()


def initial(name):
    c = name[0]
    if c in SPECIAL:
        return SPECIAL[c]
    if "A" <= c.upper() <= "Z":
        return c.upper()
    b = c.encode("gb2312")
    code = b[0] << 8 | b[1] if len(b) == 2 else 0
    if 0xB0A1 <= code <= 0xD7F9:
        return [l for start, l in LEVEL1 if code >= start][-1]
    fallbacks.add(c)
    return FALLBACK


def gb_ok(s):
    try:
        s.encode("gb2312")
        return True
    except UnicodeEncodeError:
        return False


def gb_clean(s):  # characters GB2312 lacks become □, the dataset's own mark for a missing one
    return "".join(c if gb_ok(c) else "□" for c in s)


def first_line(lines):
    s = lines[0].strip()
    m = re.search(r"[，。？！；：]", s)
    return (s[:m.end()] if m else s)[:20]


def esc(s):
    return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t")


def load_package():
    if len(sys.argv) > 1:
        return load_song(sys.argv[1])
    with tempfile.TemporaryDirectory() as tmp:
        subprocess.run(["npm", "pack", "--silent", "chinese-poetry@2.0.1"], cwd=tmp, check=True,
                       stdout=subprocess.DEVNULL)
        return load_song(os.path.join(tmp, "chinese-poetry-2.0.1.tgz"))


def load_song(path):
    with tarfile.open(path) as tar:
        files = {}
        for m in tar.getmembers():
            r = re.fullmatch(r"package/dist/songci/ci\.song\.(\d+)\.json", m.name)
            if r:
                files[int(r.group(1))] = json.load(tar.extractfile(m))
        desc = {}
        for a in json.load(tar.extractfile("package/dist/songci/author.song.json")):
            desc.setdefault(a["name"], a["description"].strip().lstrip("-").strip() or None)
    ci = [p for n in sorted(files) for p in files[n]]
    return ci, desc


def main():
    ci, desc = load_package()
    with open(EXTRAS, encoding="utf-8") as f:
        extras = json.load(f)
    authors = []   # (name, dynasty id, intro)
    poems = []     # (title, lines, author id, notes)
    song_ids = {}
    for p in ci:
        title, name, lines = p["rhythmic"].strip(), p["author"].strip(), p["paragraphs"]
        if not lines or not gb_ok(title + name + "\n".join(lines)):
            continue
        if name not in song_ids:
            intro = desc.get(name)
            authors.append((name, SONG, gb_clean(intro) if intro else None))
            song_ids[name] = len(authors)
        poems.append((title, lines, song_ids[name], None))
    n_song = len(poems)
    extra_ids = {}
    for a in extras["authors"]:
        authors.append((a["name"], DYNASTIES.index(a["dynasty"]) + 1, a["intro"]))
        extra_ids[a["name"]] = len(authors)
    for p in extras["poems"]:
        poems.append((p["title"], p["lines"], extra_ids[p["author"]], p["notes"]))
    for title, lines, _, notes in poems[n_song:]:
        assert gb_ok(title + "".join(lines) + (notes or "")), title
    for a in authors[len(song_ids):]:
        assert gb_ok(a[0] + (a[2] or "")), a[0]

    fd, db = tempfile.mkstemp(suffix=".db")
    os.close(fd)
    os.remove(db)
    con = sqlite3.connect(db)
    con.executescript("""
        PRAGMA journal_mode=DELETE;
        CREATE TABLE dynasty (_id INTEGER PRIMARY KEY, dynasty_name TEXT);
        CREATE TABLE author (_id INTEGER PRIMARY KEY, author_name TEXT, dynasty_id INT,
            author_firstletter TEXT, author_info TEXT);
        CREATE TABLE poem (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, firstline TEXT,
            title_firstletter TEXT, author_id INT, goover INT, favorites INT, annosign INT);
        CREATE INDEX author_dynasty ON author (dynasty_id);
        CREATE INDEX poem_author ON poem (author_id);
    """)
    con.executemany("INSERT INTO dynasty VALUES (?, ?)",
                    [(i + 1, n) for i, n in enumerate(DYNASTIES)])
    con.executemany("INSERT INTO author VALUES (?, ?, ?, ?, ?)",
                    [(i + 1, n, d, initial(n), intro) for i, (n, d, intro) in enumerate(authors)])
    con.executemany("INSERT INTO poem VALUES (?, ?, ?, '', ?, 0, 0, ?)",
                    [(i + 1, t, first_line(l), a, 1 if notes else 0)
                     for i, (t, l, a, notes) in enumerate(poems)])
    con.commit()
    con.execute("PRAGMA user_version = 1")
    con.execute("VACUUM")
    con.close()
    with open(db, "rb") as f:
        data = f.read()
    os.remove(db)

    os.makedirs(ASSETS, exist_ok=True)
    size = -(-len(data) // len(PARTS))
    for k, part in enumerate(PARTS):
        assert data[k * size:(k + 1) * size], "empty part"
        with open(os.path.join(ASSETS, "poem.db.%d" % part), "wb") as f:
            f.write(data[k * size:(k + 1) * size])

    out = ["P\t%d\t%s\t%s\t%s\n" % (i + 1, esc(t), esc("\n".join(l)), esc(notes or ""))
           for i, (t, l, _, notes) in enumerate(poems)]
    out += ["A\t%d\t%s\n" % (i + 1, esc(intro)) for i, (_, _, intro) in enumerate(authors) if intro]
    os.makedirs(os.path.dirname(STUB), exist_ok=True)
    with open(STUB, "wb") as f:
        with gzip.GzipFile(filename="", mode="wb", fileobj=f, mtime=0, compresslevel=9) as z:
            z.write("".join(out).encode("utf-8"))

    if fallbacks:
        print("initial %s for: %s" % (FALLBACK, "".join(sorted(fallbacks))), file=sys.stderr)
    print("%d poems (%d Song ci), %d authors, db %d bytes in %d parts"
          % (len(poems), n_song, len(authors), len(data), len(PARTS)))


if __name__ == "__main__":
    main()
