#!/usr/bin/env bash
# Turns the AAR dependencies (copied to <builddir>/aar/*.aar by maven-dependency-plugin) into
#  - their classes, unpacked into <builddir>/classes (so javac, kotlinc, surefire and exec all see them)
#  - R.java for the app package, for every AAR package that has resources, and for extra packages
#  - <builddir>/resources.ap_ : compiled resources + binary manifest, which Robolectric loads
# Usage: android-res.sh <basedir> <builddir> [extra:packages]
set -euo pipefail
BASE=$1
OUT=$2
EXTRA=${3:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-$(dpkg -L android-framework-res | grep 'framework-res\.apk$' | head -n 1)}
AAPT=${AAPT:-aapt}

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
AAR=$OUT/aar
EXPLODED=$OUT/aar-exploded
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes

command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES"

res_args=()
packages=()
[ -n "$EXTRA" ] && packages+=("$EXTRA")
for aar in "$AAR"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # code: classes.jar and libs/*.jar, merged into target/classes
  stage=$dir/classes
  mkdir -p "$stage"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$stage"; fi
  done
  # kotlinc finds top-level functions through META-INF/*.kotlin_module, and two AARs may use the
  # same name (androidx.core and the youtube player both ship core_release.kotlin_module)
  for m in "$stage"/META-INF/*.kotlin_module; do
    if [ -f "$m" ]; then mv "$m" "$stage/META-INF/$name--$(basename "$m")"; fi
  done
  cp -a "$stage/." "$CLASSES/"
  # resources: only AARs that have some
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    # aapt (v1) knows neither aapt2's <id name=".."/> short form nor a format= on a reference
    # to an android: attribute inside <declare-styleable> (constraintlayout's Transform).
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
    # aapt (v1) does not resolve an @id/ that the same layout declares only further down
    find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    res_args+=(-S "$dir/res")
  fi
  # an R class for each AAR whose R.txt is not empty (its classes use <package>.R)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  fi
done

# multi-release / module descriptors make no sense in a plain classes dir
rm -rf "$CLASSES/module-info.class" "$CLASSES/META-INF/versions"

# Debian's framework-res.apk is API 29; androidx.core >= 1.7 declares <attr name="android:lStar"/>
# (API 31). Give aapt a one-attribute "android" package holding lStar at its real public id.
FWX=$OUT/aapt-framework-ext
mkdir -p "$FWX/res/values"
cat > "$FWX/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$FWX/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
"$AAPT" package -f -x -M "$FWX/AndroidManifest.xml" -S "$FWX/res" -F "$FWX/framework-ext.apk"

asset_args=()
if [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi
extra_args=()
if [ ${#packages[@]} -gt 0 ]; then extra_args=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi

# app res first: the first -S wins; the AAR res dirs are overlays (--auto-add-overlay adds their names)
rc=0
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" -I "$FWX/framework-ext.apk" \
  -J "$GEN" \
  "${extra_args[@]}" \
  -F "$OUT/resources.ap_" > "$OUT/aapt.log" 2>&1 || rc=$?
# the extension package makes aapt warn on every lookup of lStar: drop those lines
grep -v -e 'is beyond type entryCount' -e 'ResTable_typeSpec entry count inconsistent' "$OUT/aapt.log" >&2 || true
if [ "$rc" -ne 0 ]; then echo "android-res.sh: aapt failed ($rc)" >&2; exit "$rc"; fi
echo "android-res.sh: $(find "$GEN" -name R.java | wc -l) R classes; $OUT/resources.ap_"
