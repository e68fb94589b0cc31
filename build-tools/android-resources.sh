#!/usr/bin/env bash
# Runs in generate-sources, after dependency:copy-dependencies put every AAR file in
# target/aar/main (compile/runtime scope) and target/aar/test (test-only scope).
#  1. unzips each X.aar into X/ beside it
#  2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test):
#     javac, kotlinc and surefire all have those folders on their class paths
#  3. runs aapt over app res + every AAR's res: R.java for the app and for each AAR package,
#     and target/resources.ap_ (binary resources for Robolectric)
# Usage: android-resources.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
# (from the recipe in ../shared/recipe, with the project's module packages added)
set -euo pipefail
base=$1; target=$2; framework=$3
gen=$target/generated-sources/r
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$target/classes" "$target/test-classes" "$gen"
# unzip FILE DIR (unzip is ~20x faster than a JVM start per jar; jar xf is the fallback)
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

res_args=(); pkgs=()
for scope in main test; do
  classes=$target/classes; [ "$scope" = test ] && classes=$target/test-classes
  for f in "$target/aar/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d=${f%.aar}
    rm -rf "$d"; mkdir -p "$d"; x "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then x "$j" "$classes"; fi
    done
    if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
done
# the project's own modules read the app's resources through R classes of their own packages
pkgs+=(com.meltarix.portal.mail com.meltarix.portal.android.mail.compose com.meltarix.portal.android.rating
  com.meltarix.portal.android.onlinestorage.module com.meltarix.portal.android.onlinestorage.module.cloudcore
  com.meltarix.android.pgp com.meltarix.android.pcl com.meltarix.android.loginlogic)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# app res first: with several -S the leftmost wins; AAR res are overlays (--auto-add-overlay)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"
echo "aapt: ${#pkgs[@]} AARs, R.java for $(echo "$extra" | tr ':' '\n' | wc -l) library packages + the app -> $target/resources.ap_"
