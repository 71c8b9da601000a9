#!/usr/bin/env bash
# Unpacks each AAR in $1 into a folder of its own and its classes into $4, then compiles
# src/main/res with the AARs' res folders against Debian's framework-res.apk: R.java for the app,
# com.tfl.alrc and every AAR package into $2, and the resource package Robolectric loads into $3.
set -euo pipefail
aars=$1 gen=$2 out=$3 classes=$4
cd "$(dirname "$0")/.."
mkdir -p "$classes"
args=() pkgs=com.tfl.alrc
for f in "$aars"/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$classes" && jar xf "$j")
  done
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
rm -rf "$classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$pkgs" -F "$out"
