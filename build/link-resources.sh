#!/usr/bin/env bash
# Build step run by the pom (generate-sources): puts the classes of every unpacked AAR on the
# class path (target/classes, target/test-classes for the test AARs), compiles the res/ of the
# AARs and of the app with Debian's aapt2 and links them against framework-res.apk into the
# resource package Robolectric loads. aapt2 writes the R class of every library package and of
# com.tencent.recommendspot; the app's own R is src/main/java/com/velsabex/android/R.java.
set -euo pipefail
base=$1 target=$2 framework=$3
out=$target/android-res gen=$target/generated-sources/r
mkdir -p "$out/flat" "$target/classes" "$target/test-classes"
rm -rf "$gen" && mkdir -p "$gen"
libs=() pkgs=(com.tencent.recommendspot)
for scope in main test; do
  [ -d "$target/aar/$scope" ] || continue
  [ $scope = main ] && classes=$target/classes || classes=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar) d=$target/aar/$scope/$name/
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d" && unzip -qo "$aar" -d "$d"; fi
    for jar in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$jar" ] && (cd "$classes" && unzip -qo "$jar")
    done
    [ $scope = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
    if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
      [ "$out/flat/$name.zip" -nt "$aar" ] || aapt2 compile --dir "$d"res -o "$out/flat/$name.zip"
      libs+=(-R "$out/flat/$name.zip")
    fi
  done
done
rm -f "$out/flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$out/flat/app.zip"
aapt2 link -o "$out/resources.apk" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${libs[@]}" -R "$out/flat/app.zip" --java "$gen" --non-final-ids \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm "$gen/com/velsabex/android/R.java"
mkdir -p "$out/assets"
