#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and runs aapt, which writes R.java for the app
# and its libraries and the compiled resource package that Robolectric reads.
# usage: android-build.sh <project.build.directory>
set -euo pipefail
T=$1
BASE=$(cd "$(dirname "$0")" && pwd)
MANIFEST=$BASE/src/main/AndroidManifest.xml
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
GEN=$T/generated-sources/r
rm -rf "$T/aar-unpacked" "$GEN"; mkdir -p "$T/aar-unpacked" "$GEN" "$T/classes" "$T/test-classes"
res_args=(); pkgs=()
for aar in "$T"/aar/*/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  out=$T/classes; [ "$(basename "$(dirname "$aar")")" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$out"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    res_args+=(-S "$d/res"); pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$(pkg_of "$MANIFEST")" | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch -M "$MANIFEST" \
  -S "$BASE/src/main/res" "${res_args[@]}" -I "$FRAMEWORK" \
  --extra-packages "$extra" -J "$GEN" -F "$T/app.ap_"
