#!/usr/bin/env bash
# Puts the AAR libraries on the class path and makes R and the resource apk with Debian's aapt.
# Called by Maven in generate-sources with the build folder (target) as its argument.
set -eu
target=$1
base=$(cd "$target/.." && pwd)
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$aars/assets"

unpack() { # unpack <aar> <classes folder>
  local aar=$1 out=$2 dir=$aars/x/$(basename "$1" .aar)
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x "META-INF/*" -d "$out" >/dev/null 2>&1 || [ $? -eq 11 ]   # 11: a jar with nothing outside META-INF
  done
}

res=() packages=()
for aar in "$aars"/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$aars/x/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$aars/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$aars"/test/*.aar; do
  [ -f "$aars/main/$(basename "$aar")" ] && continue
  [ -f "$aar" ] && unpack "$aar" "$target/test-classes"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$aars/assets/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" \
  -A "$aars/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.white.player
PROPS
