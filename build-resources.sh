#!/usr/bin/env bash
# Run by Maven (generate-sources) after it copied the AARs to target/aar/{main,test}: unpacks their
# classes onto the compile and test classpaths, then runs Debian's aapt once for the final R of the
# app and every library package, and the resource apk (manifest, resources, assets) that
# Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar/unpacked $t/generated-sources/r
mkdir -p $t/aar/unpacked $t/generated-sources/r $t/classes $t/test-classes
res=() packages=()
# appcompat first: the left-most -S wins where resources overlap.
for aar in $(ls $t/aar/main/appcompat-v7-*.aar) $(ls $t/aar/main/*.aar | grep -v /appcompat-v7-) $t/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=$t/aar/unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case "$aar" in
    $t/aar/test/*) out=$t/test-classes ;;
    *) out=$t/classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  # androidx.core is there for its classes only: its res clash with support-compat's.
  case "$aar" in $t/aar/test/*|*/core-1.0.0.aar) continue ;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.apk
