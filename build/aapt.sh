#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into target/classes, test-only ones into
# target/test-libs) and runs aapt once over the app's res/ and every AAR's res/: it writes each
# R class under target/generated-sources/r and the resource apk target/resources.ap_, which also
# carries the assets (Robolectric reads them from there): those the jars bring, and the app's own.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-libs" "$t/generated-sources/r"

resources=(-S src/main/res)
packages=com.jaltalor.common:com.jaltalor.dialoguelibrary:com.jaltalor.imagepicker
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  classes="$t/classes"
  case "$name" in androidx.test.*) classes="$t/test-libs" ;; esac
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resources+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done

rm -rf "$t/assets" "$t/jar-assets"
mkdir -p "$t/assets" "$t/jar-assets"
for jar in "$t"/jars/*.jar; do
  unzip -qo "$jar" 'assets/*' -d "$t/jar-assets" 2>/dev/null || true
done
if [ -d "$t/jar-assets/assets" ]; then
  cp -r "$t/jar-assets/assets/." "$t/assets/"
fi
cp -r src/main/assets/. "$t/assets/"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${resources[@]}" -A "$t/assets" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$packages"
