#!/usr/bin/env bash
# The whole-tree check: compiles every first-commit source (the .java files with javac, the .kt
# files with the Kotlin compiler), whatever the build's list of left-out files says, and prints
# the number of compile errors per top folder, e.g. "duoban/ChattingRoom: 212".
# Usage: bash scripts/whole-tree-check.sh   (from the project root; needs aapt, as the build does)
set -uo pipefail
cd "$(dirname "$0")/.."
out=target/whole-tree
rm -rf "$out"; mkdir -p "$out/classes"
mvn -q -B generate-sources >"$out/generate.log" 2>&1 || { cat "$out/generate.log"; echo "generate-sources failed"; exit 1; }
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" -Dmdep.includeScope=compile >/dev/null 2>&1
cp="$(cat "$out/cp.txt"):target/classes"
# Kotlin: all .kt files, with the Java sources visible to it.
mvn -B -P whole-tree process-sources > "$out/kotlin.log" 2>&1
grep -E '^\[ERROR\] file:///|^e: file:///' "$out/kotlin.log" | sed -E 's#^(\[ERROR\] |e: )file://##' > "$out/errors.txt"
# Java: every .java file, plus R and the stand-ins in stubs/.
{ find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null; } > "$out/sources.txt"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$out/classes" -cp "$cp" @"$out/sources.txt" 2> "$out/javac.log"
grep -E '^[^ ]+\.java:[0-9]+: error' "$out/javac.log" >> "$out/errors.txt"
# Every source file counts its folder in (with 0 errors), then each error line adds one.
{ find src/main/java -name '*.java' -o -name '*.kt' | sed 's/$/: none/'; sed 's/$/ ERR/' "$out/errors.txt"; } |
awk '
  { f = $0; sub(/:[0-9]+(:[0-9]+)?:? .*/, "", f); sub(/.*src\/main\/java\//, "", f)
    if (f ~ /^stubs\// || f ~ /generated-sources/) { key = "stubs" }
    else {
      n = split(f, p, "/")
      if (f ~ /^com\/talsato\/gartarex\/duoban\//) { root = "duoban"; i = 5 }
      else if (f ~ /^com\/synoza\/pipi91\//) { root = "pipi91"; i = 4 }
      else if (f ~ /^com\/gartarex\/ksbk\/baseprojectlib\//) { root = "ksbk"; i = 5 }
      else if (f ~ /^com\/netease\/nrtc\//) { root = "nrtc"; i = 4 }
      else if (f ~ /^com\/sky\/common\//) { root = "sky"; i = 4 }
      else { root = p[1]; i = 2 }
      key = (i < n) ? root "/" p[i] : root "/(top)"
    }
    if ($0 ~ / ERR$/) { count[key]++; total++ } else if (!(key in count)) { count[key] = 0 } }
  END { for (k in count) print k ": " count[k] | "sort"; close("sort"); print "total: " total + 0 }
'
