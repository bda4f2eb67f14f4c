#!/usr/bin/env bash
# Called by Maven in generate-sources: puts the classes of every AAR on the class path and makes
# R.java for the app and each library package, plus the resource APK that Robolectric reads.
set -e
gen=target/generated-sources/r
mkdir -p "$gen" target/classes target/test-classes target/aar
res=() packages=()
for aar in $(tr ':' ' ' < target/aar-test.txt); do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if grep -q "$aar" target/aar-compile.txt; then out=target/classes; else out=target/test-classes; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  [ "$out" = target/classes ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J "$gen" -F target/resources.ap_
