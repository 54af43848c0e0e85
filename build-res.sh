#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the aar dependencies, puts their classes where
# javac and the tests see them, and runs aapt once over the app's and every aar's resources, making
# R for each package, a resources apk, and the Robolectric test config that points at both.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")" && pwd)
aars=$target/aars; out=$target/generated-res
rm -rf "$out"; mkdir -p "$out/r" "$out/test-config/com/android/tools" "$target/classes"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$out/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -I "$framework" ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.apk"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=cn.com.caldadex.ticwr
PROPS
