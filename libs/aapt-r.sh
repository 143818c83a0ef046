#!/usr/bin/env bash
# Build step of the libs module (run by Maven): unpacks the AARs that Maven copied into <target>/aars, puts
# their classes into <target>/classes, then has Debian's aapt make R (for the app, com.hd.umefit and the
# libraries that read their own R) and the resource apk that Robolectric loads, named in test_config.properties.
# Usage: aapt-r.sh <target dir> <app src/main> <framework-res.apk>
set -euo pipefail
target=$1; main=$(cd "$2" && pwd); framework=$3
packages=androidx.appcompat:androidx.appcompat.resources:androidx.coordinatorlayout:androidx.core:androidx.drawerlayout
packages=$packages:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview
packages=$packages:androidx.savedstate:androidx.swiperefreshlayout:androidx.transition:androidx.viewpager2
packages=$packages:com.bumptech.glide:com.google.android.material:pub.devrel.easypermissions:com.hd.umefit
res=(-S "$main/res")
mkdir -p "$target/classes"
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  # androidx.test:monitor is for the tests alone: its classes stay out of the app's class path
  case $aar in */monitor-*.aar) cp "$dir/classes.jar" "$target/monitor-classes.jar"; continue;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt 10 takes ids in values only as <item type="id">
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
done
rm -rf "$target/generated-r" && mkdir -p "$target/generated-r" "$target/test-config/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$target/generated-r" --custom-package com.norrano.laucher --extra-packages "$packages" -F "$target/resources.apk"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.norrano.laucher
PROPS
