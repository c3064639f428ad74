#!/usr/bin/env python3
"""Rewrites the compiler's <excludes> in pom.xml from a list of source files that compile.

Usage: build/excludes.py GOOD_LIST   (paths under src/main/java, one a line)
Every other first-tree Java file is excluded, by folder (dir/**) where no file under it compiles.
"""
import os, re, sys

ROOT = "src/main/java/"
good = {l.strip().replace(ROOT, "") for l in open(sys.argv[1]) if l.strip()}
files = []
for d, _, fs in os.walk(ROOT):
    files += [os.path.join(d, f)[len(ROOT):] for f in fs if f.endswith(".java")]
files.sort()
bad = [f for f in files if f not in good]
out = []

def walk(prefix):
    under = [f for f in files if f.startswith(prefix)]
    if under and all(f not in good for f in under):
        out.append(prefix + "**"); return
    here = sorted(f for f in under if "/" not in f[len(prefix):])
    out.extend(f for f in here if f not in good)
    subs = sorted({f[len(prefix):].split("/")[0] for f in under if "/" in f[len(prefix):]})
    for s in subs:
        walk(prefix + s + "/")

walk("")
lines = "".join(f"            <exclude>{e}</exclude>\n" for e in out)
pom = open("pom.xml").read()
pom = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(len(out), "exclude lines for", len(bad), "files")
