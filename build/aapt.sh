#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into target/classes, test-only ones into
# target/test-libs) and runs aapt once over the app's res/ and every AAR's res/: it writes each
# R class under target/generated-sources/r and the resource apk target/resources.ap_.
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

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${resources[@]}" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$packages"
