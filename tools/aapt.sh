#!/bin/bash
# Generates R.java (app + library packages) and the binary resource apk with Debian's aapt v1,
# then writes Robolectric's com/android/tools/test_config.properties.
# Args: <basedir> <builddir> <app package>
set -euo pipefail
BASEDIR=$1; OUT=$2; PKG=$3
AARS=$OUT/aars
CLASSES=$OUT/classes

# 1. Unpack each AAR copied by maven-dependency-plugin (target/aars/X.aar -> target/aars/X/).
#    App AARs: classes.jar (+ libs/*.jar) are extracted into target/classes, which is on the compile
#    and test class paths (as in an APK, library classes ship with the app's own).
#    Test AARs (androidx.test:monitor, core): classes extracted into target/test-classes.
# AAR values.xml files are written for aapt2; rewrite the two aapt2-only spellings they use:
#  <id name="x"/>                               -> <item type="id" name="x"/>   (lifecycle, savedstate)
#  <attr format="dimension" name="android:x"/>  -> <attr name="android:x"/>      (constraintlayout: a
#     format on a framework attr inside declare-styleable means "redefine" to aapt v1)
fix_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  # aapt2 accepts @id/x before the @+id/x that declares it; aapt v1 does not: declare all of them up front.
  local declared ids
  declared=$(cat "$1"/values/*.xml 2>/dev/null | grep -oE '<item type="id" name="[^"]+"' | sed -E 's/.*name="([^"]+)"/\1/' | sort -u || true)
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$1" | sed 's#@+id/##' | sort -u | comm -23 - <(echo "$declared") || true)
  if [ -n "$ids" ]; then
    mkdir -p "$1/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      for i in $ids; do echo "  <item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$1/values/aapt1-ids.xml"
  fi
}
unpack() { # aar dir
  if [ ! -f "$2/.unpacked" ] || [ "$1" -nt "$2/.unpacked" ]; then
    rm -rf "$2"; mkdir -p "$2"; (cd "$2" && jar xf "$1")
    fix_res "$2/res"; touch "$2/.unpacked"
  fi
}
extract_classes() { # aar-dir classes-dir
  local j
  mkdir -p "$2"
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$j" && rm -f META-INF/MANIFEST.MF)
  done
  return 0
}
for aar in "$AARS"/*.aar; do
  unpack "$aar" "${aar%.aar}"; extract_classes "${aar%.aar}" "$CLASSES"
done
for aar in "$OUT"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "${aar%.aar}"; extract_classes "${aar%.aar}" "$OUT/test-classes"
done
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt not found: run setup.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# Resource precedence (aapt v1: first -S wins): app, then libraries from most to least dependent.
ORDER="material flexbox constraintlayout recyclerview swiperefreshlayout viewpager2 coordinatorlayout
 appcompat appcompat-resources fragment activity transition cardview drawerlayout dynamicanimation
 vectordrawable-animated vectordrawable customview core glide gifdecoder"
RES=(-S "$BASEDIR/src/main/res")
declare -A seen
for n in $ORDER; do
  if [ -d "$AARS/$n/res" ]; then RES+=(-S "$AARS/$n/res"); seen[$n]=1; fi
done
for d in "$AARS"/*/res; do
  [ -d "$d" ] || continue
  n=$(basename "$(dirname "$d")")
  [ -n "${seen[$n]:-}" ] || RES+=(-S "$d")
done
# R classes for every library package (library bytecode reads e.g. androidx.appcompat.R$styleable).
EXTRA=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$AARS"/*/AndroidManifest.xml | grep -vx "$PKG" | sort -u | paste -sd: -)

mkdir -p "$OUT/no-sourcepath"
GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/android"
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES[@]}" "${ASSETS[@]}" \
  --custom-package "$PKG" --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$OUT/android/resources.ap_"
set +x
CFG=$OUT/generated-test-resources/config/com/android/tools
mkdir -p "$CFG" "$OUT/android/assets"
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$OUT/android/assets/"
cat > "$CFG/test_config.properties" <<EOP
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$OUT/android/resources.ap_
android_merged_assets=$OUT/android/assets
android_custom_package=$PKG
EOP
