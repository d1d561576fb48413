#!/bin/bash
# Unpacks each AAR copied to $1/aar-files: classes.jar and libs/*.jar into $1/classes,
# res/, AndroidManifest.xml and R.txt into $1/aar/<name>/ for the app module's resource step;
# and Font Awesome 5's free fonts from $1/fontawesome5.jar into $1/fonts/font/ as the icon fonts.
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
# The free set has no light style, and its regular one lacks most of fa_icons.json's code points: light is the solid font
fa=META-INF/resources/fontawesome5/5.15.3/fonts
mkdir -p "$target/fonts/font"
for pair in icon_solid:solid-900 icon_light:solid-900 icon_brands:brands-400 fa_pro_solid_900:solid-900 fa_pro_light_300:solid-900 fa_brands_400:brands-400; do
  unzip -p "$target/fontawesome5.jar" "$fa/fa-${pair#*:}.ttf" > "$target/fonts/font/${pair%%:*}.ttf"
done
# AARs built on the old support library (sliding-up-panel) get their androidx names, as Jetifier would
python3 "$(dirname "$0")/jetify.py" "$target/classes"
