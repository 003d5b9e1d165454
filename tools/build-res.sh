#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (classes onto
# target/classes), runs Debian's aapt once over src/main/res and every AAR's res to make
# the R classes and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R packages the code imports, beside the app's own (com.lannonex.assassin)
EXTRA=com.renveza.common:com.xyz.sdk.e.core:com.xyz.sdk.ads.core:com.qq.e:com.norvolix.oclogin:com.my.sdk.stpush

mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES_ARGS=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1 || true
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1 || true; done
  fi
  # androidx resources clash with the support library's; the code uses only the latter, but
  # WorkManager and its startup read their own (a string and bools)
  case $name in androidx.startup.*|androidx.work.*) ;; androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && EXTRA="$EXTRA:$pkg"
  fi
done

RES_DIRS=()
ASSET_DIRS=()
[ -d "$ROOT/src/main/assets" ] && ASSET_DIRS+=(-A "$ROOT/src/main/assets")
[ -d "$ROOT/src/main/res" ] && RES_DIRS+=(-S "$ROOT/src/main/res")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -J "$T/generated-sources/r" -M "$ROOT/src/main/AndroidManifest.xml" \
  "${RES_DIRS[@]}" "${RES_ARGS[@]}" \
  "${ASSET_DIRS[@]}" \
  -I "$FRAMEWORK" --extra-packages "$EXTRA" -F "$T/resources.ap_"
# the R classes the tree holds itself keep their own ids (but the push SDK's, which the pom leaves out)
for r in $(cd "$ROOT/src/main/java" && find . -name R.java ! -path ./com/my/sdk/stpush/R.java); do rm -f "$T/generated-sources/r/$r"; done
# compiled here, so that the pom's list of files not in the build never catches them
javac -nowarn --release 17 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.lannonex.assassin
EOF
