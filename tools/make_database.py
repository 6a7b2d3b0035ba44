#!/usr/bin/env python3
"""Builds src/main/res/raw/database (SQLite) from src/main/res-src/database.sql. Run by hand after editing the SQL:
  python3 tools/make_database.py
"""
import os, sqlite3

SQL, OUT = "src/main/res-src/database.sql", "src/main/res/raw/database"

os.makedirs(os.path.dirname(OUT), exist_ok=True)
if os.path.exists(OUT):
	os.remove(OUT)
db = sqlite3.connect(OUT)
db.executescript(open(SQL, encoding="utf-8").read())
db.commit()
db.execute("VACUUM")
db.close()
