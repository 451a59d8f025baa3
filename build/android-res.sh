#!/usr/bin/env bash
# Android resource step of the Maven build (run by maven-antrun-plugin in generate-sources).
# 1. Unpacks each AAR that Maven resolved: its classes into target/classes (test-only AARs into
#    target/test-classes), its res/ into target/aar/<name>/res, rewritten for Debian's aapt 1.
# 2. Cuts android-all 13's resources into a zip that serves as aapt's framework (-I).
# 3. Runs aapt: R.java for com.studio.weather and every library package (final ids), and the
#    resource apk that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" \
  "$target/test-config/com/android/tools"

unpack() { # aar, classes dir
  local aar=$1 classes=$2 name
  name=$(basename "$aar" .aar)
  local dir=$aars/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$dir/classes" 2>/dev/null || true; fi
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dir/classes" 2>/dev/null || true; done
    if [ -d "$dir/res" ]; then
      # aapt 1 reads neither <id name=".."/> nor format on android: attrs inside styleables,
      # and wants "@+id/" where an id is first named forward.
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#"@id/#"@+id/#g'
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/classes" ] && cp -r -u "$dir/classes/." "$classes/"
  return 0
}

main_names=()
for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/classes"
  main_names+=("$(basename "$aar" .aar)")
done
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$target/aars/main/$name.aar" ] || unpack "$aar" "$target/test-classes"
done

framework=$target/framework/framework-res.zip
if [ ! -f "$framework" ]; then
  fw=$target/framework/unpacked
  rm -rf "$fw"; mkdir -p "$fw"
  unzip -q "$target/framework/android-all-13.jar" 'resources.arsc' 'AndroidManifest.xml' 'res/*' -d "$fw"
  (cd "$fw" && zip -q -r -0 ../framework-res.zip .)
fi

res_args=(-S "$base/src/main/res")
packages=()
for name in "${main_names[@]}"; do
  dir=$aars/$name
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ "$pkg" != com.studio.weather ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.studio.weather
EOF
