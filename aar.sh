#!/usr/bin/env bash
# Maven puts no AAR on a class path, so this unpacks the AARs that it copied into $1/main and $1/test:
# their classes go to $2/classes (main) or $1/test/classes (Surefire's extra class path entry), their
# res/ to aapt, which makes R and the resource package that Robolectric loads.
set -euo pipefail
aar=$1 target=$2
res=()
for f in "$aar"/main/*.aar "$aar"/test/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  case $f in "$aar"/main/*) out=$target/classes ;; *) out=$aar/test/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  case $f in */appcompat-*) res=(-S "$d/res" "${res[@]}") ;; "$aar"/main/*) res+=(-S "$d/res") ;; esac
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages androidx.appcompat:androidx.coordinatorlayout:com.bumptech.glide \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
