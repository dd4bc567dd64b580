#!/usr/bin/env bash
# Build step that Maven runs in generate-sources (exec-maven-plugin): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes (test-only
# AARs into target/test-classes), and makes R and the resource package with Debian's aapt.
# Usage: aapt.sh <target dir> <generated sources dir>
set -eu
cd "$(dirname "$0")"
target=$1 gen=$2
res=() pkgs=()
for aar in $(cd "$target/aar/all" && find . -name '*.aar' | sort); do
  dir=$target/aar/unpacked/${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$target/aar/all/$aar" -d "$dir"
  out=test-classes
  if [ -f "$target/aar/main/$aar" ]; then
    out=classes
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
  mkdir -p "$target/$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/$out"
  done
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
