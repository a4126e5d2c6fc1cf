#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, resources beside them) and runs aapt
# over the app's and the libraries' resources to make R classes and the resource package.
set -euo pipefail
t=target; rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/generated-sources/r
res=(-S src/main/res); pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../../aar/$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../aar-x/$(basename "$d")/classes.jar")
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
rm -rf $t/classes/META-INF
# AARs only the tests use (Robolectric's androidx.test): their classes go to the test class path
mkdir -p $t/test-classes
for a in $t/aar-test/*.aar; do
  [ -f "$a" ] && [ ! -f "$t/aar/$(basename "$a")" ] || continue
  d=$t/aar-x/test-$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && unzip -qo "../../aar-test/$(basename "$a")" classes.jar || true)
  [ -f "$d/classes.jar" ] && (cd $t/test-classes && jar xf "../aar-x/$(basename "$d")/classes.jar")
done
rm -rf $t/test-classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --custom-package com.yolanda.foreign --extra-packages "$extra" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
