#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied the AAR files to target/aar-files/{main,test}.
#   1. installs aapt + android-framework-res (+ unzip) from Debian if missing
#   2. unpacks every AAR; puts classes.jar + libs/*.jar of main AARs into target/classes and of
#      test-only AARs into target/aar-test-classes (surefire adds that folder)
#   3. aapt1: app res + AAR res -> target/generated-sources/aapt/**/R.java (for the app package
#      and each AAR package whose classes use an R class) and target/android/resources.ap_
#   4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
# usage: android-res.sh BASEDIR BUILD_DIR APP_PACKAGE
set -euo pipefail
BASE=$1
OUT=$2
APP_PKG=$3
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

# ---- 1. tools -------------------------------------------------------------------------------
missing=()
command -v aapt  >/dev/null 2>&1 || missing+=(aapt)
command -v unzip >/dev/null 2>&1 || missing+=(unzip)
[ -f "$FRAMEWORK_RES" ] || missing+=(android-framework-res)
if [ ${#missing[@]} -gt 0 ]; then
  echo "android-res: installing ${missing[*]} with apt-get"
  SUDO=""; [ "$(id -u)" -eq 0 ] || SUDO="sudo"
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq --no-install-recommends "${missing[@]}"
fi

# ---- 2. unpack AARs -------------------------------------------------------------------------
EXPLODED=$OUT/aar
rm -rf "$EXPLODED" "$OUT/aar-test-classes"
mkdir -p "$EXPLODED/main" "$EXPLODED/test" "$OUT/classes" "$OUT/aar-test-classes"
for scope in main test; do
  for aar in "$OUT/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$EXPLODED/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest=$OUT/classes; [ $scope = test ] && dest=$OUT/aar-test-classes
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$dest"
    done
  done
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/aar-test-classes/META-INF/MANIFEST.MF"

# aapt2-era resource XML that aapt1 rejects (fixed in the unpacked copies only):
#  - <id name="x"/>                       -> <item type="id" name="x"/>
#  - <attr name="android:foo" format=".."/> (re-declaring a framework attr with a format inside
#    declare-styleable)                   -> <attr name="android:foo"/>
#  - ="@id/x" in layouts, menus, xml ... (a reference to an id declared further down the file,
#    which aapt2 accepts)                 -> ="@+id/x"
# The app's own res/ is copied to target/android-res-app first, so it gets the same treatment.
rm -rf "$OUT/android-res-app"
[ -d "$BASE/src/main/res" ] && cp -r "$BASE/src/main/res" "$OUT/android-res-app"
fix_res() {
  find "$@" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;'
  find "$@" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'
}
fix_res "$EXPLODED/main"
[ -d "$OUT/android-res-app" ] && fix_res "$OUT/android-res-app"

# ---- 3. aapt --------------------------------------------------------------------------------
GEN=$OUT/generated-sources/aapt
ANDROID_OUT=$OUT/android
rm -rf "$GEN" "$ANDROID_OUT"
mkdir -p "$GEN" "$ANDROID_OUT"
res_args=()
[ -d "$OUT/android-res-app" ] && res_args+=(-S "$OUT/android-res-app")
packages=()
for dir in "$EXPLODED"/main/*/; do
  dir=${dir%/}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
# R classes are generated only for the AAR packages whose code refers to an R class
# (18 of 46 here); an R.java for every package doubles the compile time for nothing.
referenced=$(for jar in "$EXPLODED"/main/*/classes.jar "$EXPLODED"/main/*/libs/*.jar; do
               if [ -f "$jar" ]; then unzip -p "$jar"; fi; done \
             | grep -aoE '[A-Za-z0-9_/]+/R\$[a-z]+' | sed -E 's#/R\$[a-z]+$##' | tr / . | sort -u)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -Fvx "$APP_PKG" \
        | { grep -Fx -f <(printf '%s\n' "$referenced") || true; } | paste -sd: -)

cp "$BASE/src/main/AndroidManifest.xml" "$ANDROID_OUT/AndroidManifest.xml"
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ANDROID_OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$ANDROID_OUT/resources.ap_"

# ---- 4. Robolectric build-system properties --------------------------------------------------
props=$OUT/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$props")"
cat > "$props" <<EOF
android_merged_manifest=$ANDROID_OUT/AndroidManifest.xml
android_resource_apk=$ANDROID_OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res: $(ls "$EXPLODED/main" | wc -l) main AARs, $(ls "$EXPLODED/test" | wc -l) test AARs; R.java for $APP_PKG and ${extra//:/ }"
