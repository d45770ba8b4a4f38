#!/bin/bash
# Usage: android-res.sh <basedir> <app-package> [<build directory>, default <basedir>/target]
# 1) unzips classes.jar (+ libs/*.jar) of every unpacked AAR into target/classes (test AARs -> target/test-classes)
# 2) runs aapt over app res + all AAR res -> R.java for app + every AAR package, and target/resources.ap_
set -euo pipefail
BASE=$1; APP_PKG=$2
T=${3:-$BASE/target}
GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes" "$GEN"
resargs=(); pkgs=()
# explode each AAR copied by maven-dependency-plugin:copy-dependencies
for kind in main test; do
  for a in "$T/aar-files/$kind"/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar); dir=$T/aars; [ $kind = test ] && dir=$T/test-aars
    rm -rf "$dir/$n"; mkdir -p "$dir/$n"; unzip -qo "$a" -d "$dir/$n"
  done
done
for kind in aars test-aars; do
  [ -d "$T/$kind" ] || continue
  dest=$T/classes; [ $kind = test-aars ] && dest=$T/test-classes
  for d in "$T/$kind"/*/; do
    d=${d%/}
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }  # 11: no META-INF to leave out
    done
    if [ $kind = aars ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      resargs+=(-S "$d/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
    fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"
