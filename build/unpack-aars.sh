#!/bin/bash
# Unpacks each AAR copied to $1/aar-files: classes.jar and libs/*.jar into $1/classes,
# res/, AndroidManifest.xml and R.txt into $1/aar/<name>/ for the app module's resource step.
set -e
target="$1"
mkdir -p "$target/classes" "$target/aar"
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$target/aar/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$target/classes" -x 'META-INF/*' 'module-info.class' || [ $? -eq 11 ]
    # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module
    unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$target/classes" || [ $? -eq 11 ]
  done
  touch "$dir/.done"
done
# AARs built on the old support library (sliding-up-panel) get their androidx names, as Jetifier would
python3 "$(dirname "$0")/jetify.py" "$target/classes"
